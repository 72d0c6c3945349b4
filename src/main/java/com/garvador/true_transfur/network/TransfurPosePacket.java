/*
 * Carries one entity's position, look angles and swing state plus two flags. handle passes every
 * field unchanged to TransfurClientPoseState.receive on the client main thread. The buffer holds
 * no field names, so encode and decode must use the same field order. Adding a field means
 * changing the constructor, both methods and receive together.
 */
package com.garvador.true_transfur.network;

import com.garvador.true_transfur.client.TransfurClientPoseState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class TransfurPosePacket {
    private final int entityId;
    private final boolean hasVariant;
    private final boolean instinct;
    private final double x;
    private final double y;
    private final double z;
    private final float yaw;
    private final float pitch;
    private final float headYaw;
    private final float bodyYaw;
    private final boolean swinging;
    private final int swingTime;

    public TransfurPosePacket(int entityId, boolean hasVariant, boolean instinct, double x, double y, double z,
                              float yaw, float pitch, float headYaw, float bodyYaw, boolean swinging, int swingTime) {
        this.entityId = entityId;
        this.hasVariant = hasVariant;
        this.instinct = instinct;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        this.headYaw = headYaw;
        this.bodyYaw = bodyYaw;
        this.swinging = swinging;
        this.swingTime = swingTime;
    }

    /**
     * This order is the wire format. The fixed part is 2 booleans, 3 doubles, 4 floats and 1
     * boolean, which is 2 + 24 + 16 + 1 = 43 bytes, plus the two ints written with m_130130_.
     */
    public static void encode(TransfurPosePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.entityId);
        buffer.writeBoolean(packet.hasVariant);
        buffer.writeBoolean(packet.instinct);
        buffer.writeDouble(packet.x);
        buffer.writeDouble(packet.y);
        buffer.writeDouble(packet.z);
        buffer.writeFloat(packet.yaw);
        buffer.writeFloat(packet.pitch);
        buffer.writeFloat(packet.headYaw);
        buffer.writeFloat(packet.bodyYaw);
        buffer.writeBoolean(packet.swinging);
        buffer.m_130130_(packet.swingTime);
    }

    public static TransfurPosePacket decode(FriendlyByteBuf buffer) {
        // Java evaluates arguments left to right, so the reads happen in the order encode wrote
        // them, and the constructor's parameter order must match that order.
        return new TransfurPosePacket(buffer.m_130242_(), buffer.readBoolean(), buffer.readBoolean(),
                buffer.readDouble(), buffer.readDouble(), buffer.readDouble(), buffer.readFloat(), buffer.readFloat(),
                buffer.readFloat(), buffer.readFloat(), buffer.readBoolean(), buffer.m_130242_());
    }

    public static void handle(TransfurPosePacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // DistExecutor keeps the client-only TransfurClientPoseState from being touched outside
        // the client distribution.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> TransfurClientPoseState.receive(packet.entityId, packet.hasVariant, packet.instinct,
                        packet.x, packet.y, packet.z, packet.yaw, packet.pitch, packet.headYaw, packet.bodyYaw,
                        packet.swinging, packet.swingTime)));
        context.setPacketHandled(true);
    }
}
