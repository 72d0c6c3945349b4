// Stand-in for Minecraft's plain particle types.
package net.minecraft.core.particles;

public final class SimpleParticleType implements ParticleOptions {
    private final String name;

    public SimpleParticleType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
