/*
 * Registers TransfurLootOrbRenderer for the TRANSFUR_LOOT_ORB entity type, on the client only and
 * through the mod event bus. The registry entry is resolved with get() when the
 * renderer-registration event fires.
 */
package com.garvador.true_transfur.client;

import com.garvador.true_transfur.loot.TrueTransfurEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "true_transfur", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class TransfurClientRegistration {
    private TransfurClientRegistration() {}

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(TrueTransfurEntities.TRANSFUR_LOOT_ORB.get(), TransfurLootOrbRenderer::new);
    }
}
