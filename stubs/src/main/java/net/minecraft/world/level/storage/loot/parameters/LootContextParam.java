// Stand-in for Minecraft's loot parameter keys.
package net.minecraft.world.level.storage.loot.parameters;

public record LootContextParam<T>(String name) {
}
