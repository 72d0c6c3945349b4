// Stand-in for Blaze3D's input constants.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_V = 86;

    public enum Type { KEYSYM }

    private InputConstants() {
    }
}
