/*
 * Empty packet handled on the server. On arrival, the sender's control mode is flipped on the main
 * thread: it is read from TransfurController and written back through TransfurEvents.setMode.
 */
package com.garvador.true_transfur.network;

import com.garvador.true_transfur.transfur.ControlMode;
import com.garvador.true_transfur.transfur.TransfurController;
import com.garvador.true_transfur.transfur.TransfurEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

// Sent by the toggle key: switches the sender between PLAYER and INSTINCT like /tt_debug mode.
public final class ToggleControlModePacket {
    public static void encode(ToggleControlModePacket packet, FriendlyByteBuf buffer) {
    }

    public static ToggleControlModePacket decode(FriendlyByteBuf buffer) {
        return new ToggleControlModePacket();
    }

    public static void handle(ToggleControlModePacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                // Toggle rule: INSTINCT becomes PLAYER, and every other mode, PLAYER included,
                // becomes INSTINCT.
                boolean instinct = TransfurController.getControlMode(player) == ControlMode.INSTINCT;
                TransfurEvents.setMode(player, instinct ? ControlMode.PLAYER : ControlMode.INSTINCT);
            }
        });
        context.setPacketHandled(true);
    }
}
