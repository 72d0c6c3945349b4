/*
 * Each tick, for a player whose transfur is player-controlled, copies the player's position,
 * motion and rotation fields onto the form entity and picks the entity's f_20885_ either from
 * movement or from the player. It then runs the entity's body rotation control, copies the
 * resulting body rotation back to the player and syncs the pose. A missing control flag, variant
 * or entity ends the tick with nothing changed.
 */
package com.garvador.true_transfur.transfur;

import com.garvador.true_transfur.mixin.MobBodyRotationControlAccessor;
import com.garvador.true_transfur.network.TrueTransfurNetwork;

import java.util.Optional;

import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.ltxprogrammer.changed.entity.variant.TransfurVariantInstance;
import net.ltxprogrammer.changed.process.ProcessTransfur;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;

public final class TransfurRotationController {
    private TransfurRotationController() {
    }

    public static void tick(final ServerPlayer player) {
        if (!TransfurController.isPlayerControlled(player)) {
            return;
        }
        Optional<TransfurVariantInstance<?>> optional = ProcessTransfur.getPlayerTransfurVariantSafe(player);
        if (optional.isEmpty()) {
            return;
        }
        ChangedEntity entity = optional.get().getChangedEntity();
        if (entity == null) {
            return;
        }

        // Mirror the player's position and motion onto the form entity
        entity.f_19854_ = player.f_19854_;
        entity.f_19855_ = player.f_19855_;
        entity.f_19856_ = player.f_19856_;
        entity.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        entity.m_20256_(player.m_20184_());
        entity.m_146922_(player.m_146908_());
        entity.f_20883_ = player.f_20883_;

        // Motion whose m_165925_ is at or below 2.5E-7 counts as standing still, so the entity
        // keeps the player's own f_20885_.
        boolean moving = player.m_20184_().m_165925_() > 2.5E-7D;
        if (moving) {
            entity.f_20885_ = getMovementRotation(player);
        } else {
            entity.f_20885_ = player.f_20885_;
        }
        // Let the entity's body rotation control turn the body, then copy it back to the player
        ((MobBodyRotationControlAccessor) entity).trueTransfur$getBodyRotationControl().m_8121_();
        // Copied back only after the control has run, so the player shows the same body rotation
        // the entity computed.
        player.f_20883_ = entity.f_20883_;

        TrueTransfurNetwork.syncPose(player, entity, false);
    }

    private static float getMovementRotation(final ServerPlayer player) {
        double dx = player.m_20185_() - player.f_19854_;
        double dz = player.m_20189_() - player.f_19856_;
        // A displacement of 0.01 or less (1.0E-4 squared) falls back to the player's f_20885_.
        if (dx * dx + dz * dz <= 1.0E-4D) {
            return player.f_20885_;
        }
        // Converts the result from radians to degrees; for example, π/2 becomes 90.
        return (float) (Mth.m_14136_(-dx, dz) * (180.0D / Math.PI));
    }
}
