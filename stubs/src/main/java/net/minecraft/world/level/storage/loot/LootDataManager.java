// Stand-in for Minecraft's loot data: tables by id (mods add theirs when loaded).
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class LootDataManager {
    private static final Map<ResourceLocation, LootTable> TABLES = new HashMap<>();

    public static synchronized void register(ResourceLocation id, LootTable table) {
        TABLES.put(id, table);
    }

    public synchronized LootTable m_278676_(ResourceLocation id) {
        return TABLES.getOrDefault(id, LootTable.EMPTY);
    }
}
