/*
 * Copies the swing state of the entity the camera follows onto the local player. With no player,
 * outside instinct mode, or with the camera on the player itself or on a non-living entity,
 * nothing changes.
 */
package com.garvador.true_transfur.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;

public final class InstinctHandView {
    private InstinctHandView() {}

    // In instinct mode the first-person hand swings when the controlled body swings
    public static void tick() {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || !TransfurClientState.isInstinct())
            return;
        if (!(mc.m_91288_() instanceof LivingEntity body) || body == player)
            return;
        player.f_20911_ = body.f_20911_;
        player.f_20913_ = body.f_20913_;
    }
}
