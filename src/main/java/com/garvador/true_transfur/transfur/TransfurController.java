/*
 * Answers questions about a server player's transfur state by combining the Changed mod's variant
 * lookup with the TransfurData capability, and switches the player between PLAYER and INSTINCT
 * control. Mode changes go through InstinctRuntime to enter or exit instinct control and are sent
 * to the client through TrueTransfurNetwork.syncMode. Most checks call isTrueTransfurActive first,
 * which can write to the capability as a side effect.
 */
package com.garvador.true_transfur.transfur;

import com.garvador.true_transfur.network.TrueTransfurNetwork;

import java.util.Optional;

import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.ltxprogrammer.changed.entity.variant.TransfurVariantInstance;
import net.ltxprogrammer.changed.process.ProcessTransfur;
import net.minecraft.server.level.ServerPlayer;

public final class TransfurController {
    private TransfurController() {
    }

    public static Optional<TransfurVariantInstance<?>> getVariant(ServerPlayer player) {
        return ProcessTransfur.getPlayerTransfurVariantSafe(player);
    }

    public static Optional<ChangedEntity> getChangedEntity(ServerPlayer player) {
        return getVariant(player).map(TransfurVariantInstance::getChangedEntity);
    }

    /**
     * While instinct controls the player, the entity comes from InstinctRuntime instead of from
     * the variant.
     */
    public static Optional<ChangedEntity> getActiveChangedEntity(ServerPlayer player) {
        if (isInstinctControlled(player)) {
            return InstinctRuntime.getControlledEntity(player);
        }
        return getChangedEntity(player);
    }

    public static boolean isChangedTransfurred(ServerPlayer player) {
        return getVariant(player).isPresent();
    }

    public static boolean isTrueTransfurActive(ServerPlayer player) {
        boolean changedActive = isChangedTransfurred(player);
        // With no capability attached, only Changed's answer counts.
        return player.getCapability(TransfurCapabilities.TRANSFUR_DATA).map(data -> {
            // Adopt a variant that Changed reports but the capability has not recorded yet.
            if (changedActive && !data.isTransfurred()) {
                data.setTransfurred(true);
                data.setControlMode(ControlMode.PLAYER);
            }
            // A capability still marked transfurred keeps this true even after Changed reports no
            // variant.
            return changedActive || data.isTransfurred();
        }).orElse(changedActive);
    }

    /**
     * Players without the capability default to PLAYER.
     */
    public static ControlMode getControlMode(ServerPlayer player) {
        return player.getCapability(TransfurCapabilities.TRANSFUR_DATA)
                .map(TransfurData::getControlMode)
                .orElse(ControlMode.PLAYER);
    }

    public static void setControlMode(ServerPlayer player, ControlMode mode) {
        player.getCapability(TransfurCapabilities.TRANSFUR_DATA)
                .ifPresent(data -> data.setControlMode(mode));
        TrueTransfurNetwork.syncMode(player, mode);
    }

    public static boolean switchControlMode(ServerPlayer player, ControlMode mode) {
        if (mode == null) {
            return false;
        }

        if (!isTrueTransfurActive(player)) {
            return false;
        }

        ControlMode currentMode = getControlMode(player);
        // Re-selecting the current mode resends it to the client, but INSTINCT fails if no
        // controlled entity exists.
        if (currentMode == mode) {
            if (mode == ControlMode.INSTINCT && InstinctRuntime.getControlledEntity(player).isEmpty()) {
                return false;
            }
            TrueTransfurNetwork.syncMode(player, mode);
            return true;
        }

        if (mode == ControlMode.INSTINCT) {
            // The mode is stored without a client sync before enter runs; if enter fails, it is
            // reset to PLAYER and that reset is synced.
            player.getCapability(TransfurCapabilities.TRANSFUR_DATA)
                    .ifPresent(data -> data.setControlMode(ControlMode.INSTINCT));
            if (!InstinctRuntime.enter(player)) {
                setControlMode(player, ControlMode.PLAYER);
                return false;
            }
            TrueTransfurNetwork.syncMode(player, ControlMode.INSTINCT);
            return true;
        } else {
            // If exit fails, the stored mode is left unchanged and nothing is synced.
            if (!InstinctRuntime.exit(player)) {
                return false;
            }
            setControlMode(player, ControlMode.PLAYER);
            return true;
        }
    }

    public static boolean isPlayerControlled(ServerPlayer player) {
        return isTrueTransfurActive(player) && getControlMode(player) == ControlMode.PLAYER;
    }

    public static boolean isInstinctControlled(ServerPlayer player) {
        return isTrueTransfurActive(player) && getControlMode(player) == ControlMode.INSTINCT;
    }
}
