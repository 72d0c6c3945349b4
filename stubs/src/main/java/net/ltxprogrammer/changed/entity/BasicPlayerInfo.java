// Stand-in for Changed's player appearance info (size and colours shown on a latex form).
package net.ltxprogrammer.changed.entity;

import java.util.Objects;

public class BasicPlayerInfo {
    private float size = 1.0F;
    private int primaryColor = 0x222222;
    private int eyeColor = 0xFFFFFF;

    public void copyFrom(BasicPlayerInfo other) {
        this.size = other.size;
        this.primaryColor = other.primaryColor;
        this.eyeColor = other.eyeColor;
    }

    public int getEyeColor() {
        return eyeColor;
    }

    public void setEyeColor(int eyeColor) {
        this.eyeColor = eyeColor;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BasicPlayerInfo info && info.size == size && info.primaryColor == primaryColor
                && info.eyeColor == eyeColor;
    }

    @Override
    public int hashCode() {
        return Objects.hash(size, primaryColor, eyeColor);
    }
}
