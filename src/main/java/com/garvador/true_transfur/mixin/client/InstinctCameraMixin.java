/*
 * During instinct mode, keeps the camera where Camera.setup places it but turns it to face where
 * the local player looks. It rewrites the yaw and pitch passed to the first setRotation call in
 * setup and leaves position and the rest of setup untouched.
 */
package com.garvador.true_transfur.mixin.client;

import com.garvador.true_transfur.client.TransfurClientState;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Mixin(Camera.class)
public abstract class InstinctCameraMixin {
    @ModifyArgs(
        method = "setup",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/Camera;setRotation(FF)V",
            ordinal = 0
        )
    )
    private void trueTransfur$usePlayerViewForInstinctCamera(Args args) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // Returning without touching args keeps vanilla's rotation; that happens with no player,
        // with instinct mode off or when the player's m_5833_() is true.
        if (player == null || !TransfurClientState.isInstinct() || player.m_5833_()) {
            return;
        }
        Entity cameraEntity = minecraft.m_91288_();
        // Only a camera attached to some other entity needs the swap; when the player is the
        // camera entity, the vanilla angles already come from it.
        if (cameraEntity == null || cameraEntity == player) {
            return;
        }
        // Indexes 0 and 1 are the two float parameters of setRotation(FF), filled with the
        // player's m_146908_() and m_146909_().
        args.set(0, player.m_146908_());
        args.set(1, player.m_146909_());
    }
}
