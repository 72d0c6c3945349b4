/*
 * Empty packet: each arrival calls RebornHandler.handlePress once for the sender, so repeated
 * packets count as repeated presses, and no bytes are written or read.
 */
package com.garvador.true_transfur.network;

import com.garvador.true_transfur.transfur.RebornHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

// A key press on the Re-Born struggle screen.
public final class RebornPressPacket {
    public static void encode(RebornPressPacket packet, FriendlyByteBuf buffer) {
    }

    public static RebornPressPacket decode(FriendlyByteBuf buffer) {
        return new RebornPressPacket();
    }

    public static void handle(RebornPressPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            // getSender is null when the packet did not come from a player, and the press is then
            // dropped.
            if (context.getSender() != null) {
                RebornHandler.handlePress(context.getSender());
            }
        });
        context.setPacketHandled(true);
    }
}
