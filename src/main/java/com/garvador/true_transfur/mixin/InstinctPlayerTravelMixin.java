/*
 * Freezes instinct-controlled server players in place by cancelling LivingEntity.travel at its
 * head, so none of the vanilla movement step runs for them while control lasts.
 */
package com.garvador.true_transfur.mixin;

import com.garvador.true_transfur.transfur.TransfurController;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class InstinctPlayerTravelMixin {
    @Inject(method = "travel", at = @At("HEAD"), cancellable = true)
    private void trueTransfur$blockServerPlayerTravel(Vec3 travelVector, CallbackInfo ci) {
        if (!((Object) this instanceof ServerPlayer player) || !TransfurController.isInstinctControlled(player)) {
            return;
        }

        // These writes repeat on each blocked call, so the three float fields stay at zero and the
        // boolean field at false throughout control, unless other code sets them between calls.
        player.f_20900_ = 0.0F;
        player.f_20901_ = 0.0F;
        player.f_20902_ = 0.0F;
        player.f_19812_ = false;
        ci.cancel();
    }
}
