/*
 * Makes Gui.getCameraPlayer return the local player during instinct mode, so HUD code using it
 * reads the player's own state instead of the camera target's. When instinct is off, no player
 * exists or its m_5833_() is true, the vanilla lookup runs unchanged.
 */
package com.garvador.true_transfur.mixin.client;

import com.garvador.true_transfur.client.TransfurClientState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Gui.class)
public abstract class InstinctHudMixin {
    /**
     * The call is cancelled only through setReturnValue, so vanilla runs whenever no value is set.
     */
    @Inject(method = "getCameraPlayer", at = @At("HEAD"), cancellable = true)
    private void trueTransfur$useLocalPlayerForHud(CallbackInfoReturnable<Player> cir) {
        if (!TransfurClientState.isInstinct()) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player != null && !player.m_5833_()) {
            cir.setReturnValue(player);
        }
    }
}
