package com.garvador.true_transfur.transfur;

import com.garvador.true_transfur.config.TrueTransfurConfig;
import com.garvador.true_transfur.network.TrueTransfurNetwork;

import net.ltxprogrammer.changed.process.ProcessTransfur;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Reverse transfur: the player is killed on purpose and the death is marked, so that other
 * handlers can tell it apart from a normal death.
 */
@Mod.EventBusSubscriber(modid = "true_transfur", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ReverseTransfurHandler {

    /** Persistent-data key marking a reverse death. */
    private static final String REVERSE_DEATH_MARKER = "TrueTransfurReverseDeath";

    private ReverseTransfurHandler() {}

    /**
     * Kills the player as a reverse transfur, if true transfur is active and he is alive.
     */
    public static void trigger(ServerPlayer player) {
        if (!TransfurController.isTrueTransfurActive(player)) {
            return;
        }
        if (player.m_21224_()) {
            return;
        }

        // Set before the damage so RebornHandler.interceptDeath sees the mark and lets this death
        // through.
        player.getPersistentData().m_128379_(REVERSE_DEATH_MARKER, true);
        // Sync the marker to the client.
        TrueTransfurNetwork.syncReverseDeath(player);
        player.f_19802_ = 0;
        player.m_6469_(player.m_269291_().m_269264_(), Float.MAX_VALUE);
        // After damage of Float.MAX_VALUE, health is forced to 0 if it is not finite.
        if (!Float.isFinite(player.m_21223_())) {
            player.m_21153_(0.0f);
        }
    }

    /** A cure reverting a player: with the setting on he keeps his form and dies a reverse death instead. */
    @SubscribeEvent
    public static void onVariantAssigned(ProcessTransfur.EntityVariantAssigned event) {
        if (event.variant == null && event.previousVariant != null && event.livingEntity instanceof ServerPlayer player
                && TrueTransfurConfig.ENABLE_REVERSE_TRANSFUR_DEATH.get()) {
            // Restoring the previous variant keeps his form while the reverse death is triggered.
            event.variant = event.previousVariant;
            trigger(player);
            // If trigger returned early or he survived, the marker is removed so a later death is
            // not taken as a reverse death.
            if (!player.m_21224_()) {
                clear(player);
            }
        }
    }

    /** True if the player is marked for a reverse death. */
    public static boolean isReverseDeath(ServerPlayer player) {
        // The marker stays in persistent data until clear() removes it.
        return player.getPersistentData().m_128471_(REVERSE_DEATH_MARKER);
    }

    // -------------------------------------------------------------------------
    // Death message
    // -------------------------------------------------------------------------

    /** Death message with the player's name. */
    public static Component getDeathMessage(ServerPlayer player) {
        return Component.m_237110_("death.true_transfur.reverse", Component.m_237113_(player.m_36316_().getName()));
    }

    /** Clears the marker. */
    public static void clear(ServerPlayer player) {
        player.getPersistentData().m_128473_(REVERSE_DEATH_MARKER);
    }
}
