// Stand-in for Minecraft's loot parameter sets: the parameters a table kind requires.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public record LootContextParamSet(Set<LootContextParam<?>> required) {
}
