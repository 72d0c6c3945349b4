// Stand-in for Minecraft's ServerboundPlayerCommandPacket (only named by a mixin handler here).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public final class ServerboundPlayerCommandPacket implements Packet<ServerGamePacketListener> {
}
