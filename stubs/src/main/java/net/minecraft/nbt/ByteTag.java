// Stand-in for the Minecraft NBT library (net.minecraft.nbt): byte tag.
package net.minecraft.nbt;

public final class ByteTag implements Tag {
    private final byte value;

    public ByteTag(byte value) {
        this.value = value;
    }

    public byte getAsByte() {
        return value;
    }

    @Override
    public ByteTag m_6426_() {
        return this;
    }

    @Override
    public byte getId() {
        return 1;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteTag other && value == other.value;
    }

    @Override
    public int hashCode() {
        return Byte.hashCode(value);
    }

    @Override
    public String toString() {
        return value + "b";
    }
}
