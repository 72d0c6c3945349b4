// Stand-in for Minecraft's client level: answers entity ids with the integrated server's entities.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkSource;

public class ClientLevel extends Level {
    private final Minecraft minecraft;
    private final GameRules gameRules = new GameRules();

    public ClientLevel(Minecraft minecraft) {
        super(Level.OVERWORLD, true);
        this.minecraft = minecraft;
    }

    /**
     * Returns server-side objects for all but the local player; Minecraft returns client copies.
     */
    @Override
    public Entity m_6815_(int id) {
        if (minecraft.f_91074_ != null && minecraft.f_91074_.m_19879_() == id) {
            return minecraft.f_91074_;
        }
        MinecraftServer server = minecraft.getSingleplayerServer();
        if (server == null) {
            return null;
        }
        for (ServerLevel level : server.m_129785_()) {
            Entity entity = level.m_6815_(id);
            if (entity != null) {
                return entity;
            }
        }
        return null;
    }

    @Override
    public GameRules m_46469_() {
        return gameRules;
    }

    @Override
    public MinecraftServer m_7654_() {
        return null;
    }

    /**
     * Null in this stub; Minecraft returns its client chunk cache.
     */
    @Override
    public ChunkSource m_7726_() {
        return null;
    }
}
