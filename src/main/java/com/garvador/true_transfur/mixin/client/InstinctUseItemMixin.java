/*
 * Replaces the use-item action in instinct mode with a restricted one. The vanilla startUseItem
 * body is skipped, and only held stacks that InstinctItemUse.canUse accepts are offered to the
 * game mode, one hand at a time. Outside instinct mode the vanilla method runs as usual.
 */
package com.garvador.true_transfur.mixin.client;

import com.garvador.true_transfur.client.TransfurClientState;
import com.garvador.true_transfur.transfur.InstinctItemUse;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class InstinctUseItemMixin {
    @Shadow private int f_91011_;

    @Inject(method = "startUseItem", at = @At("HEAD"), cancellable = true)
    private void trueTransfur$useOnlyFoodAndThrowables(CallbackInfo ci) {
        if (!TransfurClientState.isInstinct()) {
            return;
        }

        // Cancelled before the null checks, so in instinct mode the vanilla body never runs, even
        // when there is no player or game mode.
        ci.cancel();
        Minecraft minecraft = (Minecraft) (Object) this;
        LocalPlayer player = minecraft.f_91074_;
        MultiPlayerGameMode gameMode = minecraft.f_91072_;
        if (player == null || gameMode == null || player.m_5833_()) {
            return;
        }

        // The shadowed f_91011_ is set to 4 once an attempt proceeds, whether or not any hand
        // succeeds.
        this.f_91011_ = 4;
        // Hands are tried in InteractionHand.values() order. The first hand whose result passes
        // m_19077_() triggers m_109320_(hand) and ends the loop. For example, if both hands hold
        // usable items and the first succeeds, the second is never tried.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.m_21120_(hand);
            if (!InstinctItemUse.canUse(stack)) {
                continue;
            }

            InteractionResult result = gameMode.m_233721_(player, hand);
            if (result.m_19077_()) {
                minecraft.f_91063_.f_109055_.m_109320_(hand);
                return;
            }
        }
    }
}
