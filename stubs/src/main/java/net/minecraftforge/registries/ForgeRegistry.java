// Stand-in for Forge's registry: ids to objects, both ways.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    public ForgeRegistry(ResourceLocation name) {
        this.name = name;
    }

    /**
     * Never freezes, so register works at any time; Forge refuses it once registration has ended.
     */
    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (values.containsKey(key)) {
            throw new IllegalStateException("Duplicate registration of " + key + " in " + name);
        }
        values.put(key, value);
        keys.put(value, key);
    }

    @Override
    public synchronized V getValue(ResourceLocation key) {
        return values.get(key);
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        return keys.get(value);
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation key) {
        return values.containsKey(key);
    }
}
