// Stand-in for Minecraft's loot tables: each entry gives an item in a random count.
package net.minecraft.world.level.storage.loot;

import java.util.List;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());

    private final List<Entry> entries;

    public LootTable(List<Entry> entries) {
        this.entries = List.copyOf(entries);
    }

    public ObjectArrayList<ItemStack> m_287195_(LootParams params) {
        ObjectArrayList<ItemStack> stacks = new ObjectArrayList<>();
        for (Entry entry : entries) {
            // Each entry rolls a uniform count here; Minecraft instead rolls pools with conditions
            // and functions.
            int count = entry.min() + params.getLevel().f_46441_.m_188503_(entry.max() - entry.min() + 1);
            if (count > 0) {
                stacks.add(new ItemStack(entry.item(), count));
            }
        }
        return stacks;
    }

    public record Entry(Item item, int min, int max) {
    }
}
