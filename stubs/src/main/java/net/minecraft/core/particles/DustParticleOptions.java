// Stand-in for Minecraft's coloured dust particles.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public final class DustParticleOptions implements ParticleOptions {
    public static final DustParticleOptions f_123656_ = new DustParticleOptions(new Vector3f(1.0F, 0.0F, 0.0F), 1.0F);

    /**
     * Ignores colour and scale, which Minecraft's class keeps.
     */
    public DustParticleOptions(Vector3f color, float scale) {
    }
}
