/*
 * An empty packet whose arrival alone asks RebornHandler.giveUp to act for the sending player;
 * nothing is written or read, and a missing sender is ignored.
 */
package com.garvador.true_transfur.network;

import com.garvador.true_transfur.transfur.RebornHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

// The "Give up" button of the Re-Born struggle screen.
public final class RebornGiveUpPacket {
    public static void encode(RebornGiveUpPacket packet, FriendlyByteBuf buffer) {
    }

    public static RebornGiveUpPacket decode(FriendlyByteBuf buffer) {
        return new RebornGiveUpPacket();
    }

    public static void handle(RebornGiveUpPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // enqueueWork moves the call onto the main thread, because network handlers run off it.
        context.enqueueWork(() -> {
            if (context.getSender() != null) {
                RebornHandler.giveUp(context.getSender());
            }
        });
        context.setPacketHandled(true);
    }
}
