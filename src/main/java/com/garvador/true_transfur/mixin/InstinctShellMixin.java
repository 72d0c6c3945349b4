/*
 * Makes an instinct-controlled ServerPlayer non-pickable and not seen as an enemy by answering
 * false at the head of isPickable and canBeSeenAsEnemy. Both hooks apply the same test, and any
 * other LivingEntity, or a player not under instinct control, gets the vanilla result.
 */
package com.garvador.true_transfur.mixin;

import com.garvador.true_transfur.transfur.TransfurController;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class InstinctShellMixin {
    @Inject(method = "isPickable", at = @At("HEAD"), cancellable = true)
    private void trueTransfur$hideFromPicking(CallbackInfoReturnable<Boolean> cir) {
        LivingEntity entity = (LivingEntity) (Object) this;
        if (!(entity instanceof ServerPlayer player) || !TransfurController.isInstinctControlled(player)) {
            return;
        }
        cir.setReturnValue(false);
    }

    /**
     * Each hook casts and tests on its own, so changing the control test means editing both.
     */
    @Inject(method = "canBeSeenAsEnemy", at = @At("HEAD"), cancellable = true)
    private void trueTransfur$hideFromEnemyTargeting(CallbackInfoReturnable<Boolean> cir) {
        LivingEntity entity = (LivingEntity) (Object) this;
        if (!(entity instanceof ServerPlayer player) || !TransfurController.isInstinctControlled(player)) {
            return;
        }
        cir.setReturnValue(false);
    }
}
