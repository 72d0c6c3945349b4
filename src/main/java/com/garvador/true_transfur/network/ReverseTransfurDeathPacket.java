/*
 * Empty signal handled only on the client: on arrival, the ReverseTransfurClientState flag is set
 * to true on the main thread. No bytes are written or read.
 */
package com.garvador.true_transfur.network;

import com.garvador.true_transfur.client.ReverseTransfurClientState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

// Tells the client that its player is dying a reverse transfur death.
public final class ReverseTransfurDeathPacket {
    public static void encode(ReverseTransfurDeathPacket packet, FriendlyByteBuf buffer) {
    }

    public static ReverseTransfurDeathPacket decode(FriendlyByteBuf buffer) {
        return new ReverseTransfurDeathPacket();
    }

    public static void handle(ReverseTransfurDeathPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // The nested supplier lambdas are the form unsafeRunWhenOn takes, so the client-only
        // ReverseTransfurClientState class is only touched when running on the client
        // distribution.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ReverseTransfurClientState.setReverseDeath(true)));
        context.setPacketHandled(true);
    }
}
