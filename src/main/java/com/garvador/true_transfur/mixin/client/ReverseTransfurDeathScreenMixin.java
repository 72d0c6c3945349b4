/*
 * Draws two extra translated lines on top of the death screen when ReverseTransfurClientState
 * reports a reverse death. Injecting at the TAIL of render paints the text after the vanilla
 * screen on every frame, so it overlays it.
 */
package com.garvador.true_transfur.mixin.client;

import com.garvador.true_transfur.client.ReverseTransfurClientState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DeathScreen.class)
public abstract class ReverseTransfurDeathScreenMixin {
    @Inject(method = "render", at = @At("TAIL"))
    private void trueTransfur$renderReverseDeath(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!ReverseTransfurClientState.isReverseDeath()) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        int width = minecraft.m_91268_().m_85445_();
        // Both lines sit at x = width / 2, 15 pixels apart at y 78 and 93, in white. With a width
        // of 427, integer division puts them at x 213.
        guiGraphics.m_280653_(minecraft.f_91062_, Component.m_237115_("death.true_transfur.reverse_screen"), width / 2, 78, 0xFFFFFF);
        guiGraphics.m_280653_(minecraft.f_91062_, Component.m_237115_("death.true_transfur.reverse_screen_2"), width / 2, 93, 0xFFFFFF);
    }
}
