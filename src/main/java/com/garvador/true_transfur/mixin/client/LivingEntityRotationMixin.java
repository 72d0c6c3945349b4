/*
 * Lets the client adjust player rotation around LivingEntity's head-turn tick. The body state is
 * captured at the start of each tick, and at the end the rotation controller either ticks with it
 * or discards it when the player is in an instinct pose. Only non-local players then get their
 * remote pose applied.
 */
package com.garvador.true_transfur.mixin.client;

import com.garvador.true_transfur.client.TransfurClientPoseState;
import com.garvador.true_transfur.client.TransfurClientRotationController;
import com.garvador.true_transfur.client.TransfurClientState;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityRotationMixin {
    @Inject(method = "tickHeadTurn", at = @At("HEAD"))
    private void trueTransfur$captureBody(float bodyRotation, float headRotation, CallbackInfoReturnable<Float> cir) {
        // Non-player living entities skip both hooks.
        if ((Object) this instanceof Player player) {
            TransfurClientRotationController.captureBody(player);
        }
    }

    @Inject(method = "tickHeadTurn", at = @At("TAIL"))
    private void trueTransfur$updateRotation(float bodyRotation, float headRotation, CallbackInfoReturnable<Float> cir) {
        if ((Object) this instanceof Player player) {
            // The local player's instinct flag comes from TransfurClientState; other players are
            // looked up in TransfurClientPoseState by player.m_19879_().
            boolean instinctPose = player instanceof LocalPlayer
                    ? TransfurClientState.isInstinct()
                    : TransfurClientPoseState.isInstinct(player.m_19879_());
            if (!instinctPose) {
                TransfurClientRotationController.tick(player);
            } else {
                // The capture taken at HEAD is dropped rather than used.
                TransfurClientRotationController.discardCapture();
            }

            // The local player returns here, so only other players reach applyRemote.
            if (player instanceof LocalPlayer) {
                return;
            }

            TransfurClientPoseState.applyRemote(player);
        }
    }
}
