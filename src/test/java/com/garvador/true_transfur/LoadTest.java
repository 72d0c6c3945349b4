/*
 * Loads the mod on the client and checks that each piece of content it declares is registered: the
 * loot orb entity type and its renderer, the pickup sound, the common config, the capability, the
 * network messages, the event subscribers and the toggle key. It needs no world or server.
 */
package com.garvador.true_transfur;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;

import com.garvador.true_transfur.client.TransfurClientEvents;
import com.garvador.true_transfur.client.TransfurKeyMappings;
import com.garvador.true_transfur.loot.TransfurLootEvents;
import com.garvador.true_transfur.loot.TrueTransfurEntities;
import com.garvador.true_transfur.network.TrueTransfurNetwork;
import com.garvador.true_transfur.transfur.TransfurCapabilities;
import host.GameHost;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

// Loading the mod on the client registers everything it declares.
class LoadTest {
    @Test
    void loadingTheModOnTheClientRegistersItsContent() {
        GameHost.load(Dist.CLIENT);

        assertEquals(TrueTransfurEntities.TRANSFUR_LOOT_ORB.get(),
                ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("true_transfur", "transfur_loot_orb")));
        assertTrue(ForgeRegistries.SOUND_EVENTS.containsKey(new ResourceLocation("true_transfur", "transfur_loot_orb_pickup")));
        List<ForgeConfigSpec.ConfigValue<?>> values = ModLoadingContext.get().getConfig(ModConfig.Type.COMMON).getValues();
        // The common config must hold exactly these three paths in this order, each with true as
        // its default value.
        assertEquals(List.of("gameplay.transfurredPlayerNeutrality", "gameplay.hideTransfurredPlayerName",
                "gameplay.enableReverseTransfurDeath"), values.stream().map(ForgeConfigSpec.ConfigValue::getPath).toList());
        assertTrue(values.stream().allMatch(value -> Boolean.TRUE.equals(value.get())));
        assertTrue(TransfurCapabilities.TRANSFUR_DATA.isRegistered());
        // Counting distinct ids through a set checks that the channel holds 8 messages with no id
        // shared.
        assertEquals(8, new HashSet<>(TrueTransfurNetwork.CHANNEL.getMessageIds().values()).size());
        // The network class listens on the mod bus, while the loot and client event classes listen
        // on the Forge bus.
        assertEquals(Mod.EventBusSubscriber.Bus.MOD, ModLoader.getSubscribers().get(TrueTransfurNetwork.class));
        assertEquals(Mod.EventBusSubscriber.Bus.FORGE, ModLoader.getSubscribers().get(TransfurLootEvents.class));
        assertEquals(Mod.EventBusSubscriber.Bus.FORGE, ModLoader.getSubscribers().get(TransfurClientEvents.class));
        assertTrue(KeyMapping.getAll().contains(TransfurKeyMappings.TOGGLE_CONTROL_MODE));
        // Creating the renderer for the loot orb type must return an object, which requires a
        // renderer provider registered for that type.
        assertTrue(EntityRenderers.create(TrueTransfurEntities.TRANSFUR_LOOT_ORB.get()) != null);
    }
}
