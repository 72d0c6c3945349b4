// Stand-in for Minecraft's chunk ticket types.
package net.minecraft.server.level;

import java.util.Comparator;

public final class TicketType<T> {
    private final String name;

    private TicketType(String name) {
        this.name = name;
    }

    /**
     * Ignores the comparator, unlike Minecraft.
     */
    public static <T> TicketType<T> m_9462_(String name, Comparator<T> comparator) {
        return new TicketType<>(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
