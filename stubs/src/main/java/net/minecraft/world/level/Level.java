// Stand-in for Minecraft's Level: entities, a block map (air by default), game rules, sounds heard; no chunks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * Keeps entities in a list and non-air blocks in a position map, with air elsewhere, and records
 * sounds instead of playing them; with no chunks, positions are not limited to the build height as
 * in the game.
 */
public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "the_nether"));

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final DamageSources damageSources = new DamageSources();
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<PlayedSound> sounds = new ArrayList<>();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public long m_46467_() {
        return gameTime;
    }

    public abstract GameRules m_46469_();

    public abstract MinecraftServer m_7654_();

    public abstract ChunkSource m_7726_();

    public DamageSources damageSources() {
        return damageSources;
    }

    public ChunkAccess m_6325_(int x, int z) {
        // Returns a fresh empty ChunkAccess on every call, where the game returns the chunk loaded
        // at those coordinates.
        return new ChunkAccess();
    }

    // Entities

    public boolean m_7967_(Entity entity) {
        if (entities.contains(entity) || MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false))) {
            return false;
        }
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    /** Adds an entity read from the save, as chunk loading does. */
    public boolean addLoadedEntity(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, true)) || entity.m_213877_()) {
            return false;
        }
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getEntityList() {
        entities.removeIf(Entity::m_213877_);
        return List.copyOf(entities);
    }

    public Entity m_6815_(int id) {
        for (Entity entity : entities) {
            if (entity.m_19879_() == id && !entity.m_213877_()) {
                return entity;
            }
        }
        return null;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : List.copyOf(entities)) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().intersects(area)
                    && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    // Blocks

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.m_49966_());
    }

    /**
     * Flags are ignored and the result is always true, so no neighbour updates happen as they do
     * in the game.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (state.m_60795_()) {
            blocks.remove(pos.m_7949_());
        } else {
            blocks.put(pos.m_7949_(), state);
        }
        return true;
    }

    /**
     * Ignores drop: nothing drops and no break effect plays, unlike the game.
     */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        if (m_8055_(pos).m_60795_()) {
            return false;
        }
        return m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    // Sounds

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        sounds.add(new PlayedSound(sound, source, x, y, z));
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, sound, source, volume, pitch);
    }

    public List<PlayedSound> getSounds() {
        return List.copyOf(sounds);
    }

    public record PlayedSound(SoundEvent sound, SoundSource source, double x, double y, double z) {
    }
}
