/*
 * Mod entry point: Forge constructs this class once while loading the mod, and the constructor
 * hooks the entity and sound registers, two static event-handler classes and the common config
 * into Forge.
 */
package com.garvador.true_transfur;

import com.garvador.true_transfur.config.TrueTransfurConfig;
import com.garvador.true_transfur.loot.TransfurLootOrbSound;
import com.garvador.true_transfur.loot.TrueTransfurEntities;
import com.garvador.true_transfur.transfur.TransfurCapabilities;
import com.garvador.true_transfur.transfur.TransfurEvents;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("true_transfur")
public final class TrueTransfur {
    public static final Logger LOGGER = LoggerFactory.getLogger("true_transfur");

    public TrueTransfur() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        TrueTransfurEntities.ENTITIES.register(modBus);
        TransfurLootOrbSound.SOUNDS.register(modBus);
        // Passing a class subscribes its static handlers: TransfurCapabilities listens on the mod
        // bus, while TransfurEvents listens on the game-wide Forge bus.
        modBus.register(TransfurCapabilities.class);
        MinecraftForge.EVENT_BUS.register(TransfurEvents.class);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, TrueTransfurConfig.COMMON_SPEC);
    }
}
