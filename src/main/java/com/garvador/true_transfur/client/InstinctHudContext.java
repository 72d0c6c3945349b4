package com.garvador.true_transfur.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// True while the HUD is drawn in instinct mode, so the HUD reads the player instead of the camera entity
@Mod.EventBusSubscriber(modid = "true_transfur", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class InstinctHudContext {
    public static boolean active;

    private InstinctHudContext() {}

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void beforeHud(RenderGuiEvent.Pre event) {
        active = TransfurClientState.isInstinct();
    }

    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void afterHud(RenderGuiEvent.Post event) {
        active = false;
    }
}
