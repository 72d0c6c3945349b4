// Stand-in for Minecraft's effect instances.
package net.minecraft.world.effect;

public final class MobEffectInstance {
    private final MobEffect effect;

    public MobEffectInstance(MobEffect effect) {
        this.effect = effect;
    }

    public MobEffect m_19544_() {
        return effect;
    }
}
