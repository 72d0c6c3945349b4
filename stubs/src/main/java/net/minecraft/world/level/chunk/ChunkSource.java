// Stand-in for Minecraft's chunk source.
package net.minecraft.world.level.chunk;

public abstract class ChunkSource {
}
