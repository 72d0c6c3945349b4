// Stand-in for Minecraft's client: one instance per JVM (the integrated client), its player, level, camera entity,
// open screen and options.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    private static Minecraft instance;

    private final Window window = new Window();
    private MinecraftServer singleplayerServer;
    private Entity cameraEntity;

    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer();
    public final Options f_91066_ = new Options();
    public MultiPlayerGameMode f_91072_;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;

    /**
     * Null before start in this stub; Minecraft sets it when constructing the client.
     */
    public static Minecraft m_91087_() {
        return instance;
    }

    public static Minecraft start() {
        instance = new Minecraft();
        return instance;
    }

    public Window m_91268_() {
        return window;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void setSingleplayerServer(MinecraftServer server) {
        this.singleplayerServer = server;
    }

    /** The client joins the world as this server player. */
    public void connect(ServerPlayer player) {
        f_91073_ = new ClientLevel(this);
        f_91074_ = new LocalPlayer(f_91073_, player);
        f_91072_ = new MultiPlayerGameMode(this);
        cameraEntity = f_91074_;
    }

    public void disconnect() {
        f_91074_ = null;
        f_91073_ = null;
        f_91072_ = null;
        cameraEntity = null;
        f_91080_ = null;
    }

    public boolean isLocal(ServerPlayer player) {
        return f_91074_ != null && f_91074_.m_20148_().equals(player.m_20148_());
    }

    public Entity m_91288_() {
        return cameraEntity;
    }

    public void setCameraEntity(Entity entity) {
        this.cameraEntity = entity;
    }

    /**
     * Minecraft also calls removed on the old screen and may replace null with a title or death
     * screen; this stub just stores the screen.
     */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }
}
