// Stand-in for the Minecraft NBT library (net.minecraft.nbt): string tag.
package net.minecraft.nbt;

import java.util.Objects;

public final class StringTag implements Tag {
    private final String value;

    public StringTag(String value) {
        this.value = Objects.requireNonNull(value, "value");
    }

    public String getAsString() {
        return value;
    }

    @Override
    public StringTag m_6426_() {
        return this;
    }

    @Override
    public byte getId() {
        return 8;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTag other && value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return quote(value);
    }

    /**
     * Always uses double quotes, whereas Minecraft picks single quotes when the first quote mark
     * inside is a double one.
     */
    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.append('"').toString();
    }
}
