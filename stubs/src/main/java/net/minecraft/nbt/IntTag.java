// Stand-in for the Minecraft NBT library (net.minecraft.nbt): int tag.
package net.minecraft.nbt;

public final class IntTag implements Tag {
    private final int value;

    public IntTag(int value) {
        this.value = value;
    }

    public int getAsInt() {
        return value;
    }

    @Override
    public IntTag m_6426_() {
        return this;
    }

    @Override
    public byte getId() {
        return 3;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntTag other && value == other.value;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
