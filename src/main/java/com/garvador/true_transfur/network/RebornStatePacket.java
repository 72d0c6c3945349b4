/*
 * Sends a four-part snapshot (phase, progress, ticksLeft, totalTicks) to the client, where
 * RebornClientState.apply takes all four at once. The write order in encode fixes the read order
 * in decode. Adding or reordering a field means changing encode, decode and the constructor
 * together.
 */
package com.garvador.true_transfur.network;

import com.garvador.true_transfur.client.RebornClientState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class RebornStatePacket {
    private final int phase;
    private final float progress;
    private final int ticksLeft;
    private final int totalTicks;

    public RebornStatePacket(int phase, float progress, int ticksLeft, int totalTicks) {
        this.phase = phase;
        this.progress = progress;
        this.ticksLeft = ticksLeft;
        this.totalTicks = totalTicks;
    }

    /**
     * The ints use m_130130_ and the float uses writeFloat; decode must call the matching readers
     * in exactly this sequence.
     */
    public static void encode(RebornStatePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.phase);
        buffer.writeFloat(packet.progress);
        buffer.m_130130_(packet.ticksLeft);
        buffer.m_130130_(packet.totalTicks);
    }

    public static RebornStatePacket decode(FriendlyByteBuf buffer) {
        // Java evaluates these arguments left to right, so the four reads happen in the same order
        // as the writes and land in the matching constructor parameters.
        return new RebornStatePacket(buffer.m_130242_(), buffer.readFloat(), buffer.m_130242_(), buffer.m_130242_());
    }

    public static void handle(RebornStatePacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // Runs on the client's main thread only; the values are passed through without range
        // checks.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> RebornClientState.apply(packet.phase, packet.progress, packet.ticksLeft, packet.totalTicks)));
        context.setPacketHandled(true);
    }
}
