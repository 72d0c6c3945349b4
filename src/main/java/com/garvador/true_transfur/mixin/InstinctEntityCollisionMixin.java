package com.garvador.true_transfur.mixin;

import com.garvador.true_transfur.transfur.InstinctRuntime;

import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Injecting at HEAD of {@link Entity#canCollideWith(Entity)} and short-
 * circuiting to {@code false} when either side is currently being driven by
 * the instinct runtime.
 */
@Mixin(Entity.class)
public abstract class InstinctEntityCollisionMixin {

    @Inject(method = "canCollideWith", at = @At("HEAD"), cancellable = true)
    private void trueTransfur$disableShadowEntityCollision(Entity other, CallbackInfoReturnable<Boolean> cir) {
        Entity self = (Entity) (Object) this;
        if (self instanceof ChangedEntity c && InstinctRuntime.isExecuting(c)) {
            cir.setReturnValue(false);
            return;
        }
        if (other instanceof ChangedEntity c && InstinctRuntime.isExecuting(c)) {
            cir.setReturnValue(false);
        }
    }
}
