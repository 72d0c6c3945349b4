// Stand-in for Minecraft's chunks (nothing of them is read).
package net.minecraft.world.level.chunk;

public class ChunkAccess {
}
