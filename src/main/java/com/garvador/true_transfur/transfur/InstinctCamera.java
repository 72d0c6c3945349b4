/*
 * Keeps the server-side camera and the client view in step. setCamera writes the camera through a
 * mixin accessor and then sends a set-camera packet, so both sides change together. A null entity,
 * or reset, points the camera back at the player.
 */
package com.garvador.true_transfur.transfur;

import com.garvador.true_transfur.mixin.ServerPlayerCameraAccessor;

import net.minecraft.network.protocol.game.ClientboundSetCameraPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

// Switches a player's camera to another entity (or back to the player)
// and tells the owning client.
public final class InstinctCamera {
    private InstinctCamera() {
    }

    public static void setCamera(ServerPlayer player, Entity entity) {
        // When f_8906_ is null nothing changes, so the server never records a camera that the
        // client was not told about.
        if (player.f_8906_ == null) {
            return;
        }
        Entity camera = entity == null ? player : entity;
        ((ServerPlayerCameraAccessor) player).trueTransfur$setCamera(camera);
        player.f_8906_.m_9829_(new ClientboundSetCameraPacket(camera));
    }

    public static boolean isCamera(ServerPlayer player, Entity entity) {
        if (entity == null) {
            return false;
        }
        return player.m_8954_() == entity;
    }

    public static void reset(ServerPlayer player) {
        setCamera(player, player);
    }
}
