/*
 * Keeps a controlled ChangedEntity from targeting its own controller: setTarget is cancelled at
 * its head when the new target is the entity's controlled owner, so whatever target was set before
 * stays in place.
 */
package com.garvador.true_transfur.mixin;

import com.garvador.true_transfur.transfur.InstinctRuntime;

import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Mob.class)
public abstract class InstinctOwnerTargetMixin {
    @Inject(method = "setTarget", at = @At("HEAD"), cancellable = true)
    private void trueTransfur$blockOwnerTarget(LivingEntity target, CallbackInfo ci) {
        Mob mob = (Mob) (Object) this;
        if (!(mob instanceof ChangedEntity entity) || !InstinctRuntime.isControlledEntity(entity)) {
            return;
        }

        // A null target clears the target and is never blocked.
        if (target != null && InstinctRuntime.isControlledOwner(entity, target)) {
            ci.cancel();
        }
    }
}
