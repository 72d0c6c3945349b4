/*
 * Carries an entity id and a lying flag to the client, where RebornClientPose.set records that
 * pose for the entity. Encoding and decoding must keep the same field order, id first and then the
 * boolean.
 */
package com.garvador.true_transfur.network;

import com.garvador.true_transfur.client.RebornClientPose;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class RebornPosePacket {
    private final int entityId;
    private final boolean lying;

    public RebornPosePacket(int entityId, boolean lying) {
        this.entityId = entityId;
        this.lying = lying;
    }

    public static void encode(RebornPosePacket packet, FriendlyByteBuf buffer) {
        // The id is written with m_130130_ and read back with m_130242_, the same pair used for
        // ints in the other packets here.
        buffer.m_130130_(packet.entityId);
        buffer.writeBoolean(packet.lying);
    }

    public static RebornPosePacket decode(FriendlyByteBuf buffer) {
        return new RebornPosePacket(buffer.m_130242_(), buffer.readBoolean());
    }

    public static void handle(RebornPosePacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // Applied on the main thread and only on the client dist; the id is passed as is, with no
        // check here that the entity exists.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> RebornClientPose.set(packet.entityId, packet.lying)));
        context.setPacketHandled(true);
    }
}
