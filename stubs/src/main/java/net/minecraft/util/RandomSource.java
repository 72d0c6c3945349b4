// Stand-in for Minecraft's random number source (net.minecraft.util.RandomSource), backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** nextDouble in [0, 1). */
    double m_188500_();

    /** nextInt in [0, bound). */
    int m_188503_(int bound);

    /** A float in [0, 1). */
    float nextFloat();

    static RandomSource create() {
        return wrap(new Random());
    }

    private static RandomSource wrap(Random random) {
        return new RandomSource() {
            @Override
            public double m_188500_() {
                return random.nextDouble();
            }

            @Override
            public int m_188503_(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public float nextFloat() {
                return random.nextFloat();
            }
        };
    }
}
