/*
 * Holds the Forge capability handle for TransfurData and registers that class when the capability
 * registration event fires, so player.getCapability lookups elsewhere can resolve it.
 */
package com.garvador.true_transfur.transfur;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class TransfurCapabilities {
    /**
     * Resolved from the anonymous token's generic type.
     */
    public static final Capability<TransfurData> TRANSFUR_DATA = CapabilityManager.get(new CapabilityToken<>() {
    });

    private TransfurCapabilities() {
    }

    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(TransfurData.class);
    }
}
