// Stand-in for Minecraft's set-camera packet: tells a client which entity its camera follows.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public final class ClientboundSetCameraPacket implements Packet<ClientGamePacketListener> {
    private final int cameraId;

    public ClientboundSetCameraPacket(Entity entity) {
        this.cameraId = entity.m_19879_();
    }

    public int getCameraId() {
        return cameraId;
    }
}
