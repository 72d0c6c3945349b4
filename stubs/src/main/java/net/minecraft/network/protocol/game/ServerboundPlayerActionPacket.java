// Stand-in for Minecraft's player action packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public final class ServerboundPlayerActionPacket implements Packet<ServerGamePacketListener> {
    /**
     * Minecraft also has three block-breaking actions.
     */
    public enum Action {
        DROP_ALL_ITEMS, DROP_ITEM, RELEASE_USE_ITEM, SWAP_ITEM_WITH_OFFHAND
    }

    private final Action action;

    public ServerboundPlayerActionPacket(Action action) {
        this.action = action;
    }

    public Action m_134285_() {
        return action;
    }
}
