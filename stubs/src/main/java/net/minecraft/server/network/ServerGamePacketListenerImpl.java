// Stand-in for Minecraft's server play connection of one player: sends to the client and teleports the player.
package net.minecraft.server.network;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetCameraPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.RelativeMovement;

public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    public ServerPlayer f_9743_;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.f_9743_ = player;
    }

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

    public void m_9780_(double x, double y, double z, float yRot, float xRot, Set<RelativeMovement> relative) {
        f_9743_.m_6034_(x, y, z);
        f_9743_.m_146922_(yRot);
        f_9743_.m_146926_(xRot);
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.isLocal(f_9743_)) {
            client.f_91074_.m_6034_(x, y, z);
            client.f_91074_.m_146922_(yRot);
            client.f_91074_.m_146926_(xRot);
        }
    }
}
