// Stand-in for Minecraft's client-side player: same id and UUID as its server player (integrated client).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.m_36316_());
        this.serverPlayer = serverPlayer;
        setId(serverPlayer.m_19879_());
        m_6034_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_());
    }

    /**
     * Reads state from the wrapped server player; Minecraft's client player keeps its own
     * network-synced copy.
     */
    @Override
    public boolean m_6084_() {
        return serverPlayer.m_6084_();
    }

    @Override
    public boolean m_7500_() {
        return serverPlayer.m_7500_();
    }

    @Override
    public boolean m_5833_() {
        return serverPlayer.m_5833_();
    }
}
