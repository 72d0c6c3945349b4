// Stand-in for Minecraft's ServerboundPlayerInputPacket (only named by a mixin handler here).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public final class ServerboundPlayerInputPacket implements Packet<ServerGamePacketListener> {
}
