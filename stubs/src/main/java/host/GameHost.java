// The host facade: plays what a person and the game do around the mod (load it, run a server, join, leave and
// respawn players, tick, run commands, press keys and draw frames on the client, read what a player was sent).
// It decides nothing the mod decides.
package host;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoader;

public final class GameHost {
    private static GameHost instance;

    private final Dist dist;
    private MinecraftServer server;
    private CompoundTag save;

    private GameHost(Dist dist) {
        this.dist = dist;
    }

    /** Loads the mods once per run, on the client (with an integrated client) or the dedicated-server side. */
    public static synchronized GameHost load(Dist dist) {
        if (instance == null) {
            if (dist.isClient()) {
                Minecraft.start();
            }
            ModLoader.load(dist);
            instance = new GameHost(dist);
        } else if (instance.dist != dist) {
            throw new IllegalStateException("Already loaded on " + instance.dist);
        }
        return instance;
    }

    public Minecraft client() {
        return Minecraft.m_91087_();
    }

    public MinecraftServer server() {
        return server;
    }

    /** Starts a server on the world an earlier stop saved (a new world the first time). */
    public MinecraftServer startServer() {
        server = new MinecraftServer();
        if (client() != null) {
            client().setSingleplayerServer(server);
        }
        server.start(save);
        return server;
    }

    public void stopServer() {
        save = server.stop();
        server = null;
    }

    /** Forgets the saved world, so the next start makes a new one. */
    public void newWorld() {
        save = null;
    }

    public ServerPlayer join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return server.m_6846_().placeNewPlayer(new GameProfile(uuid, name));
    }

    public void leave(ServerPlayer player) {
        server.m_6846_().remove(player);
    }

    /** An entity goes through a portal: it leaves its level and a copy with its UUID joins the destination. */
    public Entity portal(Entity entity, ServerLevel destination) {
        Entity copy = EntityType.loadEntity(entity.save(new CompoundTag()), destination);
        entity.setRemoved(Entity.RemovalReason.CHANGED_DIMENSION);
        destination.m_7967_(copy);
        return copy;
    }

    public ServerPlayer respawn(ServerPlayer player) {
        return server.m_6846_().respawn(player, false);
    }

    /** One game tick: the server, then the client. */
    public void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            server.tickServer();
            if (client() != null) {
                tickClient();
            }
        }
    }

    public void tickClient() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (client().f_91080_ != null) {
            client().f_91080_.m_86600_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public int runCommand(ServerPlayer player, String command) {
        return server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    public int runConsoleCommand(String command) {
        return server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), command);
    }

    /** A key goes down on the client: an open screen takes it, else the key bindings do. */
    public void pressKey(int key) {
        if (client().f_91080_ != null) {
            client().f_91080_.m_7933_(key, 0, 0);
        } else {
            KeyMapping.click(key);
        }
    }

    /** The player drops one item of the selected stack, as the drop key does. */
    public void dropSelected(ServerPlayer player) {
        ItemStack selected = player.m_150109_().getSelected();
        ItemStack one = selected.m_41777_();
        one.m_41764_(1);
        selected.m_41774_(1);
        player.m_36176_(one, true);
    }

    public static List<String> text(List<Component> messages) {
        List<String> lines = new ArrayList<>();
        messages.forEach(message -> lines.add(message.getString()));
        return lines;
    }

    public List<String> chat(ServerPlayer player) {
        return text(player.getChat());
    }

    /** The name tag the client would draw over an entity, or null when it is hidden. */
    public Component nameTag(Entity entity) {
        RenderNameTagEvent event = new RenderNameTagEvent(entity, entity.m_5446_());
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult() == Event.Result.DENY ? null : event.getContent();
    }

    /** The client draws one frame: camera angles, the HUD and its overlays, then the open screen. */
    public Frame renderFrame(float partialTick) {
        Minecraft client = client();
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(partialTick,
                client.f_91074_.m_5675_(partialTick), client.f_91074_.m_5686_(partialTick), 0.0F);
        MinecraftForge.EVENT_BUS.post(angles);
        GuiGraphics graphics = new GuiGraphics();
        List<NamedGuiOverlay> drawn = new ArrayList<>();
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(graphics));
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(overlay.type()))) {
                drawn.add(overlay.type());
            }
        }
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        if (client.f_91080_ != null) {
            client.f_91080_.m_88315_(graphics, 0, 0, partialTick);
        }
        return new Frame(angles.getYaw(), angles.getPitch(), drawn, graphics);
    }

    public record Frame(float yaw, float pitch, List<NamedGuiOverlay> overlays, GuiGraphics graphics) {
    }
}
