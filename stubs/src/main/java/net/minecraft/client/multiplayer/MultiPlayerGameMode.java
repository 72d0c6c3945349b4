// Stand-in for Minecraft's client game-mode controller.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public boolean m_105205_() {
        return minecraft.f_91074_ != null && !minecraft.f_91074_.m_7500_() && !minecraft.f_91074_.m_5833_();
    }

    /** Right click with the item in that hand: the server player starts using it. */
    public InteractionResult m_233721_(Player player, InteractionHand hand) {
        ServerPlayer serverPlayer = minecraft.getSingleplayerServer().m_6846_().m_11259_(player.m_20148_());
        if (serverPlayer == null) {
            return InteractionResult.PASS;
        }
        // Starts using any item directly; Minecraft calls the item's own use and sends the server
        // a packet.
        serverPlayer.m_6672_(hand);
        return serverPlayer.m_6117_() ? InteractionResult.CONSUME : InteractionResult.PASS;
    }
}
