// Stand-in for Forge's SimpleChannel: every message is encoded and decoded, then handled on the receiving side
// (the integrated client of this JVM, or the server for messages from that client).
package net.minecraftforge.network.simple;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Encodes each message, then at once decodes and handles it in this JVM on the calling thread,
 * where Forge sends the bytes over a connection. send only delivers when a target is the client of
 * this JVM, and hands the handler a context with a null sender. sendToServer needs the integrated
 * server and acts as that client's server player. Without a client, neither call delivers
 * anything.
 */
public final class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, Codec<?>> codecs = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        for (Codec<?> codec : codecs.values()) {
            if (codec.index == index && codec.type != messageType) {
                throw new IllegalStateException("Packet id " + index + " used twice on " + name);
            }
        }
        codecs.put(messageType, new Codec<>(index, messageType, encoder, decoder, messageConsumer));
    }

    /** Message class to packet id, in registration order. */
    public Map<Class<?>, Integer> getMessageIds() {
        Map<Class<?>, Integer> ids = new LinkedHashMap<>();
        codecs.forEach((type, codec) -> ids.put(type, codec.index));
        return Collections.unmodifiableMap(ids);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Codec<M> codec = codec(message);
        FriendlyByteBuf buffer = codec.write(message);
        Minecraft client = Minecraft.m_91087_();
        if (client == null || client.f_91074_ == null) {
            return;
        }
        for (ServerPlayer player : target.players().get()) {
            if (player.m_20148_().equals(client.f_91074_.m_20148_())) {
                codec.handle(codec.decoder.apply(buffer), null);
                return;
            }
        }
    }

    public <M> void sendToServer(M message) {
        Codec<M> codec = codec(message);
        FriendlyByteBuf buffer = codec.write(message);
        Minecraft client = Minecraft.m_91087_();
        if (client == null || client.f_91074_ == null || client.getSingleplayerServer() == null) {
            return;
        }
        ServerPlayer sender = client.getSingleplayerServer().m_6846_().m_11259_(client.f_91074_.m_20148_());
        if (sender != null) {
            codec.handle(codec.decoder.apply(buffer), sender);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> Codec<M> codec(M message) {
        Codec<M> codec = (Codec<M>) codecs.get(message.getClass());
        if (codec == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        }
        return codec;
    }

    private record Codec<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                            Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        FriendlyByteBuf write(M message) {
            FriendlyByteBuf buffer = new FriendlyByteBuf();
            encoder.accept(message, buffer);
            return buffer;
        }

        void handle(M message, ServerPlayer sender) {
            NetworkEvent.Context context = new NetworkEvent.Context(sender);
            handler.accept(message, () -> context);
        }
    }
}
