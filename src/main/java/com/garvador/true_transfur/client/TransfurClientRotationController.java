/*
 * Before each tick, turns a transfurred player's body by running the transfur entity's own body
 * rotation control on a copy of the player's position, motion and rotation, then writes the
 * resulting body yaw back to the player. captureBody may store the body yaw first; tick then uses
 * that stored value instead of the current one. Each path through tick removes the capture, so a
 * stored value never outlives one tick call.
 */
package com.garvador.true_transfur.client;

import com.garvador.true_transfur.mixin.MobBodyRotationControlAccessor;

import java.util.Optional;

import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.ltxprogrammer.changed.entity.variant.TransfurVariantInstance;
import net.ltxprogrammer.changed.process.ProcessTransfur;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

public final class TransfurClientRotationController {
    /**
     * Per-thread so a capture made on one thread is never read by a tick on another.
     */
    private static final ThreadLocal<Float> CAPTURED_BODY_YAW = new ThreadLocal<>();

    private TransfurClientRotationController() {}

    public static void captureBody(Player player) {
        CAPTURED_BODY_YAW.set(player.f_20883_);
    }

    public static void discardCapture() {
        CAPTURED_BODY_YAW.remove();
    }

    public static void tick(Player player) {
        Optional<TransfurVariantInstance<?>> optionalVariant = ProcessTransfur.getPlayerTransfurVariantSafe(player);
        if (optionalVariant.isEmpty()) {
            discardCapture();
            return;
        }

        ChangedEntity transfurEntity = optionalVariant.get().getChangedEntity();
        if (transfurEntity == null) {
            discardCapture();
            return;
        }

        Float captured = CAPTURED_BODY_YAW.get();
        // Falls back to the current body yaw when captureBody was not called first.
        float vanillaBodyYaw = captured == null ? player.f_20883_ : captured;
        // The entity receives the player's previous-position fields too, keeping its own motion
        // checks consistent with the player.
        transfurEntity.f_19854_ = player.f_19854_;
        transfurEntity.f_19855_ = player.f_19855_;
        transfurEntity.f_19856_ = player.f_19856_;
        transfurEntity.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        transfurEntity.m_20256_(player.m_20184_());
        transfurEntity.m_146922_(player.m_146908_());
        transfurEntity.f_20883_ = vanillaBodyYaw;

        // Let the entity's own body rotation control turn the body, then copy the result back to the player
        boolean moving = isMoving(player);
        transfurEntity.f_20885_ = moving ? getMovementRotation(player) : player.f_20885_;
        ((MobBodyRotationControlAccessor) transfurEntity).trueTransfur$getBodyRotationControl().m_8121_();

        player.f_20883_ = transfurEntity.f_20883_;
        // The player's f_20884_ holds the body yaw from before the control ran, while f_20883_
        // gets the new one.
        player.f_20884_ = vanillaBodyYaw;
        discardCapture();
    }

    private static boolean isMoving(Player player) {
        double dx = player.m_20185_() - player.f_19854_;
        double dz = player.m_20189_() - player.f_19856_;
        // Moving is a squared horizontal step or horizontal velocity above 2.5E-7, about 0.0005
        // blocks.
        return dx * dx + dz * dz > 2.5E-7D || player.m_20184_().m_165925_() > 2.5E-7D;
    }

    private static float getMovementRotation(Player player) {
        double dx = player.m_20185_() - player.f_19854_;
        double dz = player.m_20189_() - player.f_19856_;
        // Small steps give no reliable direction: a 0.001-block step counts as moving (1.0E-6 >
        // 2.5E-7) but is under 1.0E-4 here, so the current f_20885_ is kept.
        if (dx * dx + dz * dz <= 1.0E-4D)
            return player.f_20885_;
        // Yaw in degrees of the horizontal movement direction
        return (float) (Mth.m_14136_(-dx, dz) * (180.0D / Math.PI));
    }
}
