/*
 * Registers the orb pickup sound event through a deferred register in the true_transfur namespace,
 * and plays it at a player's position. SOUNDS must be registered with Forge before
 * TRANSFUR_LOOT_ORB_PICKUP.get() can return the event. The orb calls playPickup after items move
 * into its owner's inventory.
 */
package com.garvador.true_transfur.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class TransfurLootOrbSound {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "true_transfur");

    public static final RegistryObject<SoundEvent> TRANSFUR_LOOT_ORB_PICKUP =
            SOUNDS.register(
                    "transfur_loot_orb_pickup",
                    () -> SoundEvent.m_262824_(
                            ResourceLocation.fromNamespaceAndPath("true_transfur", "transfur_loot_orb_pickup")
                    )
            );

    private TransfurLootOrbSound() {
    }

    public static void playPickup(ServerPlayer player) {
        // Does nothing when the player is not in a server level.
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        // Plays at the player's own coordinates in the PLAYERS category, with volume and pitch
        // both 1.0 and null as the first argument.
        level.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                TRANSFUR_LOOT_ORB_PICKUP.get(),
                SoundSource.PLAYERS,
                1.0F,
                1.0F
        );
    }
}
