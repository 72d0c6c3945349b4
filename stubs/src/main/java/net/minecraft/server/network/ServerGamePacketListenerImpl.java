// Stand-in for Minecraft's server play connection of one player: sends to the client and teleports the player.
package net.minecraft.server.network;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetCameraPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.RelativeMovement;

public class ServerGamePacketListenerImpl {
    public ServerPlayer f_9743_;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.f_9743_ = player;
    }

    /**
     * Acts only on camera packets for the local client's player, and drops any other packet, where
     * Minecraft sends every packet over the connection.
     */
    public void m_9829_(Packet<?> packet) {
        Minecraft client = Minecraft.m_91087_();
        if (client == null || !client.isLocal(f_9743_)) {
            return;
        }
        if (packet instanceof ClientboundSetCameraPacket camera) {
            client.setCameraEntity(client.f_91073_.m_6815_(camera.getCameraId()));
        }
    }

    public void m_9774_(double x, double y, double z, float yRot, float xRot) {
        m_9780_(x, y, z, yRot, xRot, EnumSet.noneOf(RelativeMovement.class));
    }

    // A relative rotation reaches the client as the change from the player's own, which the client adds to its own.
    public void m_9780_(double x, double y, double z, float yRot, float xRot, Set<RelativeMovement> relative) {
        boolean relativeYRot = relative.contains(RelativeMovement.Y_ROT);
        boolean relativeXRot = relative.contains(RelativeMovement.X_ROT);
        float sentYRot = relativeYRot ? yRot - f_9743_.m_146908_() : yRot;
        float sentXRot = relativeXRot ? xRot - f_9743_.m_146909_() : xRot;
        f_9743_.m_6034_(x, y, z);
        f_9743_.m_146922_(yRot);
        f_9743_.m_146926_(xRot);
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.isLocal(f_9743_)) {
            client.f_91074_.m_6034_(x, y, z);
            client.f_91074_.m_146922_(relativeYRot ? client.f_91074_.m_146908_() + sentYRot : sentYRot);
            client.f_91074_.m_146926_(relativeXRot ? client.f_91074_.m_146909_() + sentXRot : sentXRot);
        }
    }
}
