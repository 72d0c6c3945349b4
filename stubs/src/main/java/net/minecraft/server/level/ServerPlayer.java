// Stand-in for Minecraft's ServerPlayer: connection, game mode, camera, chat and action bar it was sent,
// teleports across levels and the death message. Implements the mod's camera accessor as Mixin makes it do.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.garvador.true_transfur.mixin.ServerPlayerCameraAccessor;
import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.CombatTracker;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player implements ServerPlayerCameraAccessor {
    private final MinecraftServer server;
    private final CombatTracker combatTracker = new CombatTracker(this);
    private final List<Component> chat = new ArrayList<>();
    private final List<Component> actionBar = new ArrayList<>();
    private Entity camera;
    private GameType gameMode = GameType.SURVIVAL;
    public ServerGamePacketListenerImpl f_8906_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    @Override
    public MinecraftServer m_20194_() {
        return server;
    }

    public GameType getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    @Override
    public boolean m_7500_() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }

    public Entity m_8954_() {
        return camera == null ? this : camera;
    }

    @Override
    public Entity trueTransfur$getCamera() {
        return camera;
    }

    @Override
    public void trueTransfur$setCamera(Entity camera) {
        this.camera = camera;
    }

    /**
     * The message is kept in a list read by getChat, where Minecraft sends it to the client.
     */
    @Override
    public void m_213846_(Component message) {
        chat.add(message);
    }

    /**
     * Messages go into the chat or action-bar list here rather than to the client as a packet.
     */
    @Override
    public void m_5661_(Component message, boolean onActionBar) {
        (onActionBar ? actionBar : chat).add(message);
    }

    public List<Component> getChat() {
        return List.copyOf(chat);
    }

    public List<Component> getActionBar() {
        return List.copyOf(actionBar);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this);
    }

    public void m_8999_(ServerLevel destination, double x, double y, double z, float yRot, float xRot) {
        ServerLevel origin = m_284548_();
        if (destination != origin) {
            origin.removeEntity(this);
            destination.m_7967_(this);
        }
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        if (destination != origin) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
        }
    }

    @Override
    protected void afterDeath(DamageSource source) {
        Component message = combatTracker.m_19293_();
        server.m_6846_().getPlayers().forEach(player -> player.m_213846_(message));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("Dimension", m_9236_().m_46472_().m_135782_().toString());
        // The game mode is written by enum name under GameMode, where Minecraft writes a numeric
        // id under playerGameType.
        tag.m_128359_("GameMode", gameMode.name());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        gameMode = GameType.valueOf(tag.m_128461_("GameMode"));
    }
}
