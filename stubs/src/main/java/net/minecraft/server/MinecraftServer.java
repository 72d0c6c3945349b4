// Stand-in for Minecraft's server: two levels, players, game rules, loot data and commands; start, tick and stop
// with the Forge server events, and a plain save of players and entities between runs.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final GameRules gameRules = new GameRules();
    private final LootDataManager lootData = new LootDataManager();
    private final Commands commands = new Commands();
    private final List<Component> consoleMessages = new ArrayList<>();
    /**
     * The thread that constructs the server counts as its thread, unlike Minecraft, whose server
     * loop runs on a thread of its own.
     */
    private final Thread thread = Thread.currentThread();

    public MinecraftServer() {
        // Only the overworld and the nether exist here; Minecraft also creates the end.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
    }

    /** BlockableEventLoop.isSameThread: whether the caller runs on the thread that runs this server. */
    public boolean m_18695_() {
        return Thread.currentThread() == thread;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public LootDataManager m_278653_() {
        return lootData;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null);
    }

    public void sendSystemMessage(Component message) {
        // Messages are kept in memory to be read back, not written to the server log as in
        // Minecraft.
        consoleMessages.add(message);
    }

    public List<Component> getConsoleMessages() {
        return List.copyOf(consoleMessages);
    }

    /** Starts the server, loading what an earlier run saved (null for a new world). */
    public void start(CompoundTag save) {
        if (save != null) {
            CompoundTag players = save.m_128469_("Players");
            for (String uuid : players.getAllKeys()) {
                playerList.getSavedPlayers().put(UUID.fromString(uuid), players.m_128469_(uuid));
            }
            CompoundTag entities = save.m_128469_("Entities");
            for (ServerLevel level : levels.values()) {
                ListTag list = entities.m_128437_(level.m_46472_().m_135782_().toString(), 10);
                for (int index = 0; index < list.size(); index++) {
                    Entity entity = EntityType.loadEntity(list.m_128728_(index), level);
                    if (entity != null) {
                        level.loadSavedEntity(entity);
                    }
                }
            }
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent());
    }

    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        levels.values().forEach(ServerLevel::tick);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** Stops the server: logs every player out and returns the save of players and entities. */
    public CompoundTag stop() {
        // Saving goes into one returned tag instead of world files on disk, and player entities
        // are left out of the entity lists.
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
        for (ServerPlayer player : playerList.getPlayers()) {
            playerList.remove(player);
        }
        CompoundTag save = new CompoundTag();
        CompoundTag players = new CompoundTag();
        playerList.getSavedPlayers().forEach((uuid, tag) -> players.m_128365_(uuid.toString(), tag));
        save.m_128365_("Players", players);
        CompoundTag entities = new CompoundTag();
        for (ServerLevel level : levels.values()) {
            ListTag list = new ListTag();
            List<Entity> saved = new ArrayList<>(level.getEntityList());
            saved.addAll(level.getUnloadedEntities());
            for (Entity entity : saved) {
                if (!(entity instanceof ServerPlayer)) {
                    list.add(entity.save(new CompoundTag()));
                }
            }
            entities.m_128365_(level.m_46472_().m_135782_().toString(), list);
        }
        save.m_128365_("Entities", entities);
        return save;
    }
}
