/*
 * Server-to-client message carrying one flag that says whether the player is in instinct mode. It
 * is written and read as a single boolean, and on arrival the value is applied to
 * TransfurClientState on the client's main thread.
 */
package com.garvador.true_transfur.network;

import com.garvador.true_transfur.client.TransfurClientState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class ControlModeSyncPacket {
    private final boolean instinct;

    public ControlModeSyncPacket(boolean instinct) {
        this.instinct = instinct;
    }

    public static void encode(ControlModeSyncPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.instinct);
    }

    public static ControlModeSyncPacket decode(FriendlyByteBuf buffer) {
        return new ControlModeSyncPacket(buffer.readBoolean());
    }

    public static void handle(ControlModeSyncPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // enqueueWork moves the update off the network thread onto the main thread. DistExecutor
        // limits it to the client dist, so a server never touches the client state class.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> TransfurClientState.setInstinct(packet.instinct)));
        // Marks the message handled once the work is queued, before it has actually run.
        context.setPacketHandled(true);
    }
}
