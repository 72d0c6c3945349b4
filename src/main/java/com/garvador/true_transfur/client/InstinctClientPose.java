package com.garvador.true_transfur.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

public final class InstinctClientPose {
    private InstinctClientPose() {}

    // In instinct mode the local player takes the pose of the body it controls (the camera entity)
    public static Pose getObservedPose(Player player) {
        Minecraft mc = Minecraft.m_91087_();
        if (player != mc.f_91074_ || !TransfurClientState.isInstinct())
            return null;
        Entity cameraEntity = mc.m_91288_();
        if (cameraEntity == null || cameraEntity == player)
            return null;
        return cameraEntity.m_20089_();
    }
}
