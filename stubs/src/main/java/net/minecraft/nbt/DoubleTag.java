// Stand-in for the Minecraft NBT library (net.minecraft.nbt): double tag.
package net.minecraft.nbt;

public final class DoubleTag implements Tag {
    private final double value;

    /**
     * Public here, while Minecraft's DoubleTag hides its constructor behind valueOf.
     */
    public DoubleTag(double value) {
        this.value = value;
    }

    public double getAsDouble() {
        return value;
    }

    @Override
    public DoubleTag m_6426_() {
        return this;
    }

    @Override
    public byte getId() {
        return 6;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DoubleTag other && Double.compare(value, other.value) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(value);
    }

    @Override
    public String toString() {
        return value + "d";
    }
}
