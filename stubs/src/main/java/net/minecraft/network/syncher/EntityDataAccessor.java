// Stand-in for Minecraft's synced-data slot handle.
package net.minecraft.network.syncher;

/**
 * A record compares id and serializer; Minecraft's accessor compares by id only.
 */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
