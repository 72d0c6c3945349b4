/*
 * Stops a controlled ChangedEntity from landing a melee hit on a living target by returning false
 * from doHurtTarget before its body runs, when InstinctRuntime neither accepts that target nor
 * marks it for retaliation. Entities that are not controlled, and targets that are not
 * LivingEntity, fall through to the normal attack.
 */
package com.garvador.true_transfur.mixin;

import com.garvador.true_transfur.transfur.InstinctRuntime;

import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChangedEntity.class)
public abstract class InstinctAttackGuardMixin {
    @Inject(method = "doHurtTarget(Lnet/minecraft/world/entity/Entity;)Z", at = @At("HEAD"), cancellable = true)
    private void trueTransfur$blockForbiddenInstinctAttack(Entity target, CallbackInfoReturnable<Boolean> cir) {
        ChangedEntity self = (ChangedEntity) (Object) this;
        if (!InstinctRuntime.isControlledEntity(self)) {
            return;
        }

        if (target instanceof LivingEntity living) {
            // A target passes if either check holds, so a retaliation target is hit even when
            // canAcceptTarget refuses it.
            if (!InstinctRuntime.canAcceptTarget(self, living) && !InstinctRuntime.isRetaliationTarget(self, living)) {
                cir.setReturnValue(false);
            }
        }
    }
}
