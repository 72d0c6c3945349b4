/*
 * Sets up the mod's single network channel and the helpers the server uses to push state to
 * clients. On common setup, eight message types are registered in a fixed order, with ids taken
 * from a counter, so both sides must share that order for ids to match. Each sync method builds a
 * packet from current server state. It sends the packet either to one player or to that player
 * plus every client tracking them.
 */
package com.garvador.true_transfur.network;

import com.garvador.true_transfur.transfur.ControlMode;

import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod.EventBusSubscriber(modid = "true_transfur", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class TrueTransfurNetwork {
    /**
     * The client and server version checks both compare against this string, so the channel
     * refuses a peer that reports any other value.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("true_transfur", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );
    /**
     * Starts at 0 and rises by one per registration, giving ids 0 through 7 in the order below;
     * reordering the calls changes every later id.
     */
    private static int packetId;

    private TrueTransfurNetwork() {
    }

    @SubscribeEvent
    public static void registerPackets(FMLCommonSetupEvent event) {
        // Registration is queued onto the main thread because setup events can run in parallel
        // across mods.
        event.enqueueWork(() -> {
            CHANNEL.registerMessage(packetId++, ToggleControlModePacket.class, ToggleControlModePacket::encode,
                    ToggleControlModePacket::decode, ToggleControlModePacket::handle);
            CHANNEL.registerMessage(packetId++, ControlModeSyncPacket.class, ControlModeSyncPacket::encode,
                    ControlModeSyncPacket::decode, ControlModeSyncPacket::handle);
            CHANNEL.registerMessage(packetId++, TransfurPosePacket.class, TransfurPosePacket::encode,
                    TransfurPosePacket::decode, TransfurPosePacket::handle);
            CHANNEL.registerMessage(packetId++, ReverseTransfurDeathPacket.class, ReverseTransfurDeathPacket::encode,
                    ReverseTransfurDeathPacket::decode, ReverseTransfurDeathPacket::handle);
            CHANNEL.registerMessage(packetId++, RebornStatePacket.class, RebornStatePacket::encode,
                    RebornStatePacket::decode, RebornStatePacket::handle);
            CHANNEL.registerMessage(packetId++, RebornPressPacket.class, RebornPressPacket::encode,
                    RebornPressPacket::decode, RebornPressPacket::handle);
            CHANNEL.registerMessage(packetId++, RebornPosePacket.class, RebornPosePacket::encode,
                    RebornPosePacket::decode, RebornPosePacket::handle);
            CHANNEL.registerMessage(packetId++, RebornGiveUpPacket.class, RebornGiveUpPacket::encode,
                    RebornGiveUpPacket::decode, RebornGiveUpPacket::handle);
        });
    }

    public static void syncReverseDeath(ServerPlayer player) {
        // Goes only to this player, and the packet carries no fields.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ReverseTransfurDeathPacket());
    }

    public static void syncMode(ServerPlayer player, ControlMode mode) {
        // The enum collapses to a boolean: INSTINCT sends true and any other mode sends false.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ControlModeSyncPacket(mode == ControlMode.INSTINCT));
    }

    public static void syncPose(ServerPlayer player, ChangedEntity entity, boolean instinct) {
        // Goes to the player and every client tracking them. Position comes from the player, the
        // rotation values come from the ChangedEntity, and the last two values are the player's
        // f_20911_ and f_20913_.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new TransfurPosePacket(player.m_19879_(), true, instinct, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        entity.m_146908_(), entity.m_146909_(), entity.f_20885_, entity.f_20883_, player.f_20911_, player.f_20913_));
    }

    public static void clearPose(ServerPlayer player) {
        // Same audience as syncPose, but with the second argument false and every number zeroed,
        // so receivers get a cleared pose for the player's id.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new TransfurPosePacket(player.m_19879_(), false, false, 0.0D, 0.0D, 0.0D, 0.0F, 0.0F, 0.0F, 0.0F, false, 0));
    }

}
