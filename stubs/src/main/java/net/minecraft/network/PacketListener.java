// Stand-in for Minecraft's packet listener marker.
package net.minecraft.network;

public interface PacketListener {
}
