// Stand-in for Minecraft's ServerLevel: ticks its entities, finds them by UUID, keeps particles sent; saved entities
// outside the spawn chunks join a tick after something loads their chunk, as the host loads them after the chunk.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final List<SentParticles> particles = new ArrayList<>();
    private static final int SPAWN_CHUNKS = 10;
    private final List<Entity> unloaded = new ArrayList<>();
    private final List<Entity> loading = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public GameRules m_46469_() {
        return server.getGameRules();
    }

    @Override
    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    /** Takes an entity from the save: the spawn chunks load with the server, the others when something asks. */
    public void loadSavedEntity(Entity entity) {
        ChunkPos chunk = entity.m_146902_();
        if (Math.abs(chunk.f_45578_) <= SPAWN_CHUNKS && Math.abs(chunk.f_45579_) <= SPAWN_CHUNKS) {
            addLoadedEntity(entity);
        } else {
            unloaded.add(entity);
        }
    }

    /** Loads a chunk; its saved entities join on the next tick. */
    @Override
    public ChunkAccess m_6325_(int x, int z) {
        ChunkPos chunk = new ChunkPos(x, z);
        List<Entity> here = unloaded.stream().filter(entity -> entity.m_146902_().equals(chunk)).toList();
        unloaded.removeAll(here);
        loading.addAll(here);
        return super.m_6325_(x, z);
    }

    /** Saved entities that have not joined yet; a stop saves them again. */
    public List<Entity> getUnloadedEntities() {
        List<Entity> waiting = new ArrayList<>(unloaded);
        waiting.addAll(loading);
        return waiting;
    }

    public void tick() {
        List<Entity> joining = List.copyOf(loading);
        loading.clear();
        joining.forEach(this::addLoadedEntity);
        gameTime++;
        for (Entity entity : getEntityList()) {
            if (entity.m_213877_() || entity.m_9236_() != this) {
                continue;
            }
            entity.setOldPosAndRot();
            entity.f_19797_++;
            entity.m_8119_();
        }
        entities.removeIf(entity -> entity.m_213877_() || entity.m_9236_() != this);
    }

    public Iterable<Entity> m_8583_() {
        return getEntityList();
    }

    public Entity m_8791_(UUID uuid) {
        for (Entity entity : entities) {
            if (entity.m_20148_().equals(uuid) && !entity.m_213877_()) {
                return entity;
            }
        }
        return null;
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof ServerPlayer player && !player.m_213877_()) {
                players.add(player);
            }
        }
        return players;
    }

    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count,
                                                 double dx, double dy, double dz, double speed) {
        particles.add(new SentParticles(null, options, x, y, z, count));
        // Counts every player in this level regardless of distance; Minecraft counts only the
        // players close enough to be sent the particles.
        return players().size();
    }

    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T options, boolean force, double x,
                                                     double y, double z, int count, double dx, double dy, double dz,
                                                     double speed) {
        particles.add(new SentParticles(player, options, x, y, z, count));
        // Always true here; Minecraft returns false when the player is too far away to be sent the
        // particles.
        return true;
    }

    public List<SentParticles> getParticles() {
        return List.copyOf(particles);
    }

    /** Particles sent to one player (target set) or to everyone near (target null). */
    public record SentParticles(ServerPlayer target, ParticleOptions options, double x, double y, double z, int count) {
    }
}
