// Stand-in for Minecraft's chat click actions (net.minecraft.network.chat.ClickEvent).
package net.minecraft.network.chat;

import java.util.Objects;

public final class ClickEvent {
    /**
     * Only OPEN_URL here; Minecraft also has RUN_COMMAND, SUGGEST_COMMAND, COPY_TO_CLIPBOARD and
     * others.
     */
    public enum Action {
        OPEN_URL
    }

    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = Objects.requireNonNull(action, "action");
        this.value = Objects.requireNonNull(value, "value");
    }

    public Action getAction() {
        return action;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClickEvent other && action == other.action && value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return 31 * action.hashCode() + value.hashCode();
    }

    @Override
    public String toString() {
        return "ClickEvent{action=" + action + ", value='" + value + "'}";
    }
}
