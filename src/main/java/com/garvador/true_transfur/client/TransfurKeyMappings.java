/*
 * Declares one key mapping and registers it on the mod event bus, client side only. It defaults to
 * V, is active only in game and is grouped under the mod's own category.
 */
package com.garvador.true_transfur.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "true_transfur", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class TransfurKeyMappings {
    /**
     * Public and static so other client code can poll this one instance. The two strings are
     * translation keys for its label and category.
     */
    public static final KeyMapping TOGGLE_CONTROL_MODE = new KeyMapping(
            "key.true_transfur.toggle_control_mode",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_V,
            "key.categories.true_transfur"
    );

    private TransfurKeyMappings() {}

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(TOGGLE_CONTROL_MODE);
    }
}
