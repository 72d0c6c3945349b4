// Stand-in for Minecraft's particle types (the ones the mod sends).
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_123765_ = new SimpleParticleType("squid_ink");
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("end_rod");

    private ParticleTypes() {
    }
}
