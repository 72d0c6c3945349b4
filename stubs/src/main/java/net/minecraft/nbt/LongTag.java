// Stand-in for the Minecraft NBT library (net.minecraft.nbt): long tag.
package net.minecraft.nbt;

public final class LongTag implements Tag {
    private final long value;

    public LongTag(long value) {
        this.value = value;
    }

    public long getAsLong() {
        return value;
    }

    @Override
    public LongTag m_6426_() {
        return this;
    }

    @Override
    public byte getId() {
        return 4;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LongTag other && value == other.value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return value + "L";
    }
}
