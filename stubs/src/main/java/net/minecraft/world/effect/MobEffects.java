// Stand-in for Minecraft's built-in status effects (those food can give).
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect HUNGER = new MobEffect(MobEffectCategory.HARMFUL);
    public static final MobEffect REGENERATION = new MobEffect(MobEffectCategory.BENEFICIAL);

    private MobEffects() {
    }
}
