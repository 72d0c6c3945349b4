/*
 * Cancels LivingEntity.pushEntities at its start for a ChangedEntity while InstinctRuntime reports
 * it as executing, so it skips the pushing step.
 */
package com.garvador.true_transfur.mixin;

import com.garvador.true_transfur.transfur.InstinctRuntime;

import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Disables {@code LivingEntity.pushEntities} for ChangedEntities currently
 * being driven by the instinct runtime.
 */
@Mixin(LivingEntity.class)
public abstract class InstinctPushEntitiesMixin {

    /**
     * Injecting at HEAD with cancellable set lets ci.cancel() skip the entire original body.
     */
    @Inject(method = "pushEntities", at = @At("HEAD"), cancellable = true)
    private void trueTransfur$disableShadowPushes(CallbackInfo ci) {
        // The cast goes through Object because the mixin class is not a LivingEntity at compile
        // time.
        LivingEntity self = (LivingEntity) (Object) this;
        // Any other LivingEntity, or a ChangedEntity not executing, falls through to normal
        // pushing.
        if (self instanceof ChangedEntity c && InstinctRuntime.isExecuting(c)) {
            ci.cancel();
        }
    }
}
