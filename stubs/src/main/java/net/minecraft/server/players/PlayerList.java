// Stand-in for Minecraft's player list: login, logout (with saving), respawn with Forge's clone and respawn events.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private static final String PERSISTED = "PlayerPersisted";
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, CompoundTag> saved = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return List.copyOf(players);
    }

    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    public Map<UUID, CompoundTag> getSavedPlayers() {
        return saved;
    }

    public ServerPlayer placeNewPlayer(GameProfile profile) {
        CompoundTag data = saved.get(profile.getId());
        ServerLevel level = server.overworld();
        if (data != null) {
            ResourceLocation dimension = ResourceLocation.m_135820_(data.m_128461_("Dimension"));
            ServerLevel savedLevel = dimension == null ? null : server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dimension));
            level = savedLevel == null ? level : savedLevel;
        }
        ServerPlayer player = new ServerPlayer(server, level, profile);
        if (data != null) {
            player.load(data);
        } else {
            // New players start at this fixed point, where Minecraft places them at the level's
            // spawn.
            player.m_6034_(0.5D, 64.0D, 0.5D);
        }
        player.f_8906_ = new ServerGamePacketListenerImpl(player);
        players.add(player);
        level.m_7967_(player);
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.f_91074_ == null) {
            client.connect(player);
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void remove(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        // Saved data stays in this in-memory map, where Minecraft writes it to the player data
        // files.
        saved.put(player.m_20148_(), player.save(new CompoundTag()));
        player.m_284548_().removeEntity(player);
        players.remove(player);
        player.setRemoved(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.isLocal(player)) {
            client.disconnect();
        }
    }

    public ServerPlayer respawn(ServerPlayer old, boolean keepEverything) {
        boolean local = Minecraft.m_91087_() != null && Minecraft.m_91087_().isLocal(old);
        players.remove(old);
        old.m_284548_().removeEntity(old);
        old.setRemoved(Entity.RemovalReason.DISCARDED);
        ServerLevel level = keepEverything ? old.m_284548_() : server.overworld();
        ServerPlayer player = new ServerPlayer(server, level, old.m_36316_());
        player.setGameMode(old.getGameMode());
        if (old.getPersistentData().m_128441_(PERSISTED)) {
            player.getPersistentData().m_128365_(PERSISTED, old.getPersistentData().m_128469_(PERSISTED).m_6426_());
        }
        if (keepEverything || level.m_46469_().m_46207_(GameRules.f_46133_)) {
            for (int slot = 0; slot < old.m_150109_().m_6643_(); slot++) {
                player.m_150109_().m_6836_(slot, old.m_150109_().m_8020_(slot));
            }
        }
        if (keepEverything) {
            player.m_6034_(old.m_20185_(), old.m_20186_(), old.m_20189_());
        } else {
            // Without keepEverything the player lands at this fixed point, ignoring beds and the
            // world spawn that Minecraft would use.
            player.m_6034_(0.5D, 64.0D, 0.5D);
        }
        player.f_8906_ = old.f_8906_;
        player.f_8906_.f_9743_ = player;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, !keepEverything));
        players.add(player);
        level.m_7967_(player);
        if (local) {
            Minecraft.m_91087_().connect(player);
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

}
