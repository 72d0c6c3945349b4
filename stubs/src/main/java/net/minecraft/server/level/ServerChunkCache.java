// Stand-in for Minecraft's server chunk cache: keeps the chunk tickets (Forge's region-ticket methods).
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkSource;

public final class ServerChunkCache extends ChunkSource {
    private final Set<Ticket> tickets = new LinkedHashSet<>();

    /**
     * Only records the ticket; Minecraft also loads chunks around pos, which this stub never does.
     */
    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value, boolean forceTicks) {
        tickets.add(new Ticket(type, pos, distance, value, forceTicks));
    }

    public <T> void removeRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value, boolean forceTicks) {
        tickets.remove(new Ticket(type, pos, distance, value, forceTicks));
    }

    public Set<Ticket> getTickets() {
        return Set.copyOf(tickets);
    }

    public record Ticket(TicketType<?> type, ChunkPos pos, int distance, Object value, boolean forceTicks) {
    }
}
