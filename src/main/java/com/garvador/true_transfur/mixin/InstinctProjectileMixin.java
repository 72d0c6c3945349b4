/*
 * Lets a projectile pass through the controlled ChangedEntity of whoever fired it: canHitEntity
 * returns false when the target is a controlled entity and the projectile's m_19749_() is a
 * LivingEntity that InstinctRuntime reports as that entity's owner.
 */
package com.garvador.true_transfur.mixin;

import com.garvador.true_transfur.transfur.InstinctRuntime;

import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Projectile.class)
public abstract class InstinctProjectileMixin {
    @Inject(method = "canHitEntity", at = @At("HEAD"), cancellable = true)
    private void trueTransfur$ignoreOwnControlledMob(Entity target, CallbackInfoReturnable<Boolean> cir) {
        if (!(target instanceof ChangedEntity entity) || !InstinctRuntime.isControlledEntity(entity)) {
            return;
        }

        Projectile projectile = (Projectile) (Object) this;
        // An owner that is null or not a LivingEntity fails the pattern match, so the normal hit
        // check applies.
        if (projectile.m_19749_() instanceof LivingEntity owner && InstinctRuntime.isControlledOwner(entity, owner)) {
            cir.setReturnValue(false);
        }
    }
}
