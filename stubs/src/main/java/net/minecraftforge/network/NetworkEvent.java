// Stand-in for Forge's network event context handed to packet handlers.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

/**
 * enqueueWork runs work at once instead of queueing it.
 */
public final class NetworkEvent {
    private NetworkEvent() {
    }

    public static final class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        public void enqueueWork(Runnable work) {
            work.run();
        }

        public void setPacketHandled(boolean handled) {
        }
    }
}
