/*
 * Replaces the player's pose update with a copied pose. When m_9236_().m_5776_() holds, the pose
 * comes from RebornClientPose and InstinctClientPose; otherwise it comes from the RebornHandler
 * phase or, for an instinct-controlled ServerPlayer, from the controlled ChangedEntity's
 * m_20089_(). Whenever a pose is chosen the vanilla update is cancelled, and require = 0 lets the
 * game load even if the injection finds no target method.
 */
package com.garvador.true_transfur.mixin;

import com.garvador.true_transfur.client.InstinctClientPose;
import com.garvador.true_transfur.client.RebornClientPose;
import com.garvador.true_transfur.transfur.InstinctRuntime;
import com.garvador.true_transfur.transfur.RebornHandler;
import com.garvador.true_transfur.transfur.RebornPhase;
import com.garvador.true_transfur.transfur.TransfurController;

import java.util.Optional;

import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class InstinctPlayerPoseMixin {
    @Inject(method = "updatePlayerPose", at = @At("HEAD"), cancellable = true, require = 0)
    private void trueTransfur$copyObservedPose(CallbackInfo ci) {
        Player self = (Player) (Object) this;
        // Reborn lying is checked first and wins over any instinct pose; on the other side it
        // holds only while RebornHandler reports FIGHTING, and then SWIMMING is forced.
        boolean rebornLying = self.m_9236_().m_5776_()
                ? RebornClientPose.isLying(self)
                : self instanceof ServerPlayer rebornPlayer && RebornHandler.getPhase(rebornPlayer) == RebornPhase.FIGHTING;
        if (rebornLying) {
            self.m_20124_(Pose.SWIMMING);
            ci.cancel();
            return;
        }

        Pose pose = null;
        if (self.m_9236_().m_5776_()) {
            pose = InstinctClientPose.getObservedPose(self);
        } else if (self instanceof ServerPlayer serverPlayer && TransfurController.isInstinctControlled(serverPlayer)) {
            Optional<ChangedEntity> controlled = InstinctRuntime.getControlledEntity(serverPlayer);
            if (controlled.isPresent()) {
                pose = controlled.get().m_20089_();
            }
        }

        // No observed pose, no control, or an empty Optional leaves the vanilla pose logic to run.
        if (pose == null) {
            return;
        }
        self.m_20124_(pose);
        ci.cancel();
    }
}
