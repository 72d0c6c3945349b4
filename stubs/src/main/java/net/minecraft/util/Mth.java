// Stand-in for Minecraft's math helpers (net.minecraft.util.Mth).
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** sin of an angle in radians. */
    public static float m_14031_(float radians) {
        return (float) Math.sin(radians);
    }

    /** atan2(y, x) in radians. */
    public static double m_14136_(double y, double x) {
        return Math.atan2(y, x);
    }

    /** lerp: start + delta * (end - start). */
    public static float m_14189_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** The same angle in degrees, brought into [-180, 180). */
    public static float wrapDegrees(float degrees) {
        float f = degrees % 360.0F;
        if (f >= 180.0F) {
            f -= 360.0F;
        }
        if (f < -180.0F) {
            f += 360.0F;
        }
        return f;
    }
}
