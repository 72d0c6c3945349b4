/*
 * Injects at the start of CombatTracker's getDeathMessage. When the tracked entity is a server
 * player that ReverseTransfurHandler counts as dying a reverse death, the handler's message is
 * returned and the normal message building is skipped. For any other entity the method runs
 * unchanged.
 */
package com.garvador.true_transfur.mixin;

import com.garvador.true_transfur.transfur.ReverseTransfurHandler;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.CombatTracker;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CombatTracker.class)
public abstract class ReverseTransfurDeathMessageMixin {
    /**
     * Shadows the tracker's own LivingEntity field so the injected code can read it.
     */
    @Shadow @Final private LivingEntity f_19277_;

    @Inject(method = "getDeathMessage", at = @At("HEAD"), cancellable = true)
    private void trueTransfur$reverseDeathMessage(CallbackInfoReturnable<Component> cir) {
        if (f_19277_ instanceof ServerPlayer player && ReverseTransfurHandler.isReverseDeath(player)) {
            cir.setReturnValue(ReverseTransfurHandler.getDeathMessage(player));
        }
    }
}
