// Stand-in for the Minecraft NBT library (net.minecraft.nbt): float tag.
package net.minecraft.nbt;

public final class FloatTag implements Tag {
    private final float value;

    /**
     * Public here, while Minecraft's FloatTag hides its constructor behind valueOf.
     */
    public FloatTag(float value) {
        this.value = value;
    }

    public float getAsFloat() {
        return value;
    }

    @Override
    public FloatTag m_6426_() {
        return this;
    }

    @Override
    public byte getId() {
        return 5;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FloatTag other && Float.compare(value, other.value) == 0;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(value);
    }

    @Override
    public String toString() {
        return value + "f";
    }
}
