// Stand-in for Minecraft's built-in sound events (the ones the mod plays).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_12392_ = create("block.slime_block.place");
    public static final SoundEvent f_144242_ = create("block.amethyst_block.break");
    public static final SoundEvent f_215762_ = create("entity.warden.heartbeat");
    // The official name of this one is not identified (see SRG.md); its id says so.
    public static final SoundEvent f_276532_ = create("unidentified.f_276532_");

    private SoundEvents() {
    }

    private static SoundEvent create(String path) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", path));
    }
}
