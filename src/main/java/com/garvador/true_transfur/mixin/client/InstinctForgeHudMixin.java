/*
 * Keeps Forge's health, food and air HUD parts drawn for the local player in instinct mode. The
 * first hook forces shouldDrawSurvivalElements to true when the game mode's m_105205_() agrees.
 * The redirect makes the three render methods read the player instead of the camera entity, so the
 * bars show the player even when the view sits on another entity.
 */
package com.garvador.true_transfur.mixin.client;

import com.garvador.true_transfur.client.TransfurClientState;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.gui.overlay.ForgeGui;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ForgeGui.class)
public abstract class InstinctForgeHudMixin {
    /**
     * remap = false because shouldDrawSurvivalElements is Forge's own method, not a remapped
     * vanilla one.
     */
    @Inject(method = "shouldDrawSurvivalElements", at = @At("HEAD"), cancellable = true, remap = false)
    private void trueTransfur$allowSurvivalHud(CallbackInfoReturnable<Boolean> cir) {
        if (!TransfurClientState.isInstinct()) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91072_ == null) {
            return;
        }
        // When m_105205_() is false no value is set, so Forge's own check decides.
        if (minecraft.f_91072_.m_105205_()) {
            cir.setReturnValue(true);
        }
    }

    @Redirect(
        method = {"renderHealth", "renderFood", "renderAir"},
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/Minecraft;getCameraEntity()Lnet/minecraft/world/entity/Entity;")
    )
    private Entity trueTransfur$usePlayerForSurvivalHud(Minecraft minecraft) {
        if (TransfurClientState.isInstinct() && minecraft.f_91074_ != null) {
            return minecraft.f_91074_;
        }
        return minecraft.m_91288_();
    }
}
