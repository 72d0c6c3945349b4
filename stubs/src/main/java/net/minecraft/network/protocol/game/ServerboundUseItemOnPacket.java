// Stand-in for Minecraft's ServerboundUseItemOnPacket (only named by a mixin handler here).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public final class ServerboundUseItemOnPacket implements Packet<ServerGamePacketListener> {
}
