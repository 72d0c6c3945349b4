// Stand-in for the Minecraft NBT library (net.minecraft.nbt): int array tag.
package net.minecraft.nbt;

import java.util.Arrays;

public final class IntArrayTag implements Tag {
    private final int[] value;

    public IntArrayTag(int[] value) {
        // Copies the array, whereas Minecraft's IntArrayTag keeps the caller's array and returns
        // that same array from getAsIntArray.
        this.value = value.clone();
    }

    /** A copy of the stored ints. */
    public int[] getAsIntArray() {
        return value.clone();
    }

    public int size() {
        return value.length;
    }

    @Override
    public IntArrayTag m_6426_() {
        return new IntArrayTag(value);
    }

    @Override
    public byte getId() {
        return 11;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntArrayTag other && Arrays.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[I;");
        for (int i = 0; i < value.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(value[i]);
        }
        return sb.append(']').toString();
    }
}
