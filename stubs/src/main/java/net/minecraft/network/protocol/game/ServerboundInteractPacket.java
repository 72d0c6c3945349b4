// Stand-in for Minecraft's interact packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/**
 * Holds only the entity id; Minecraft's also holds an action.
 */
public final class ServerboundInteractPacket implements Packet<ServerGamePacketListener> {
    private final int entityId;

    public ServerboundInteractPacket(int entityId) {
        this.entityId = entityId;
    }

    public Entity m_179603_(ServerLevel level) {
        return level.m_6815_(entityId);
    }
}
