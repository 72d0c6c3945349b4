// Stand-in for Minecraft's chat text style (net.minecraft.network.chat.Style): immutable.
package net.minecraft.network.chat;

import java.util.Objects;
import net.minecraft.ChatFormatting;

public final class Style {
    /** EMPTY: nothing set. */
    public static final Style f_131099_ = new Style(null, null, null, null);

    private final ChatFormatting color;
    private final Boolean bold;
    private final Boolean underlined;
    private final ClickEvent clickEvent;

    private Style(ChatFormatting color, Boolean bold, Boolean underlined, ClickEvent clickEvent) {
        this.color = color;
        this.bold = bold;
        this.underlined = underlined;
        this.clickEvent = clickEvent;
    }

    /** The colour, or null when none is set. */
    public ChatFormatting getColor() {
        return color;
    }

    public boolean isUnderlined() {
        return Boolean.TRUE.equals(underlined);
    }

    /** The click action, or null when none is set. */
    public ClickEvent getClickEvent() {
        return clickEvent;
    }

    /** withColor: copy with that colour (null or a non-colour code clears it). */
    public Style m_131140_(ChatFormatting newColor) {
        ChatFormatting c = newColor != null && newColor.isColor() ? newColor : null;
        return new Style(c, bold, underlined, clickEvent);
    }

    /** withUnderlined: copy with underline on/off (null = unset). */
    public Style m_131162_(Boolean newUnderlined) {
        return new Style(color, bold, newUnderlined, clickEvent);
    }

    /** withClickEvent: copy with that click action (null clears it). */
    public Style m_131142_(ClickEvent newClickEvent) {
        return new Style(color, bold, underlined, newClickEvent);
    }

    /** Copy with one formatting code applied: colours set the colour, BOLD and UNDERLINE turn those on, RESET clears all. */
    public Style applyFormat(ChatFormatting format) {
        if (format.isColor()) {
            return new Style(format, bold, underlined, clickEvent);
        }
        switch (format) {
            case BOLD:
                return new Style(color, Boolean.TRUE, underlined, clickEvent);
            case UNDERLINE:
                return new Style(color, bold, Boolean.TRUE, clickEvent);
            case RESET:
                return f_131099_;
            default:
                return this;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style other
                && color == other.color
                && Objects.equals(bold, other.bold)
                && Objects.equals(underlined, other.underlined)
                && Objects.equals(clickEvent, other.clickEvent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, underlined, clickEvent);
    }

    @Override
    public String toString() {
        return "Style{color=" + (color == null ? null : color.name()) + ", bold=" + bold
                + ", underlined=" + underlined + ", clickEvent=" + clickEvent + "}";
    }
}
