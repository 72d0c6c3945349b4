// Stand-in for Minecraft's use-item packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.InteractionHand;

public final class ServerboundUseItemPacket implements Packet<ServerGamePacketListener> {
    /**
     * Holds only the hand; Minecraft's packet also carries a sequence number.
     */
    private final InteractionHand hand;

    public ServerboundUseItemPacket(InteractionHand hand) {
        this.hand = hand;
    }

    public InteractionHand m_134717_() {
        return hand;
    }
}
