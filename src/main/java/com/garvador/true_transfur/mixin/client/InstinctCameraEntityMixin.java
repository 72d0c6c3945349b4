/*
 * Makes Minecraft.getCameraEntity return the local player while InstinctHudContext.active is set,
 * so code asking for the camera entity in that window sees the player instead of the entity the
 * view is attached to.
 */
package com.garvador.true_transfur.mixin.client;

import com.garvador.true_transfur.client.InstinctHudContext;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Minecraft.class)
public abstract class InstinctCameraEntityMixin {
    @Shadow public LocalPlayer f_91074_;

    @Inject(method = "getCameraEntity", at = @At("HEAD"), cancellable = true)
    private void trueTransfur$hudCameraIsPlayer(CallbackInfoReturnable<Entity> cir) {
        // The override applies only when the flag is set, a player exists and its m_5833_() is
        // false; in every other case nothing is set and the vanilla method runs unchanged.
        if (InstinctHudContext.active && this.f_91074_ != null && !this.f_91074_.m_5833_()) {
            cir.setReturnValue(this.f_91074_);
        }
    }
}
