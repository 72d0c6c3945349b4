// Stand-in for Forge's packet targets: which players a server packet goes to.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Resolves a target's receivers only when its supplier is read. Unlike Forge,
 * TRACKING_ENTITY_AND_SELF takes every player of the entity's ServerLevel, not only those tracking
 * it.
 */
public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(entity -> {
        List<ServerPlayer> players = new ArrayList<>();
        if (entity instanceof ServerPlayer self) {
            players.add(self);
        }
        if (entity.m_9236_() instanceof ServerLevel level) {
            for (ServerPlayer player : level.players()) {
                if (player != entity) {
                    players.add(player);
                }
            }
        }
        return players;
    });

    private final Function<T, List<ServerPlayer>> receivers;

    private PacketDistributor(Function<T, List<ServerPlayer>> receivers) {
        this.receivers = receivers;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> receivers.apply(input.get()));
    }

    public record PacketTarget(Supplier<List<ServerPlayer>> players) {
    }
}
