// Stand-in for Minecraft's editable chat text (net.minecraft.network.chat.MutableComponent).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    /** Literal text, or null for a translatable component. */
    private final String text;
    /** Translation key, or null for a literal component. */
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    private MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(Objects.requireNonNull(text, "text"), null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object[] args) {
        return new MutableComponent(null, Objects.requireNonNull(key, "key"), args);
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    /** setStyle */
    public MutableComponent m_6270_(Style newStyle) {
        this.style = Objects.requireNonNull(newStyle, "style");
        return this;
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(Objects.requireNonNull(sibling, "sibling"));
        return this;
    }

    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting format) {
        this.style = style.applyFormat(format);
        return this;
    }

    /** withStyle(ChatFormatting...) */
    public MutableComponent m_130944_(ChatFormatting... formats) {
        for (ChatFormatting format : formats) {
            this.style = style.applyFormat(format);
        }
        return this;
    }

    /** Text of this component alone (no siblings). */
    private String ownText() {
        if (text != null) {
            return text;
        }
        Language language = Language.getInstance();
        if (!language.has(key)) {
            return key;
        }
        String format = language.getOrDefault(key);
        String result = format(format);
        return result == null ? format : result;
    }

    /** Fills %s and %n$s markers with the argument texts; null if a marker is malformed or out of range. */
    private String format(String format) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        int i = 0;
        while (i < format.length()) {
            char c = format.charAt(i);
            if (c != '%') {
                out.append(c);
                i++;
                continue;
            }
            if (i + 1 >= format.length()) {
                return null;
            }
            char d = format.charAt(i + 1);
            if (d == '%') {
                out.append('%');
                i += 2;
            } else if (d == 's') {
                if (next >= args.length) {
                    return null;
                }
                out.append(argText(args[next++]));
                i += 2;
            } else {
                int j = i + 1;
                while (j < format.length() && Character.isDigit(format.charAt(j))) {
                    j++;
                }
                if (j == i + 1 || j + 1 >= format.length() || format.charAt(j) != '$' || format.charAt(j + 1) != 's') {
                    return null;
                }
                int index = Integer.parseInt(format.substring(i + 1, j)) - 1;
                if (index < 0 || index >= args.length) {
                    return null;
                }
                out.append(argText(args[index]));
                i = j + 2;
            }
        }
        return out.toString();
    }

    private static String argText(Object arg) {
        return arg instanceof Component component ? component.getString() : String.valueOf(arg);
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(ownText());
        for (Component sibling : siblings) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent other
                && Objects.equals(text, other.text)
                && Objects.equals(key, other.key)
                && Arrays.equals(args, other.args)
                && style.equals(other.style)
                && siblings.equals(other.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, Arrays.hashCode(args), style, siblings);
    }

    @Override
    public String toString() {
        // Gives the resolved plain text, unlike Minecraft, whose toString shows the component's
        // contents, siblings and style rather than its text.
        return getString();
    }
}
