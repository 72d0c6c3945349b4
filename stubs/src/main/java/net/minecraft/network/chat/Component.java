// Stand-in for Minecraft's chat text tree (net.minecraft.network.chat.Component).
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** Plain text of this component and all its siblings, with translations resolved. */
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    /** literal */
    static MutableComponent m_237113_(String text) {
        return MutableComponent.literal(text);
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return MutableComponent.translatable(key, new Object[0]);
    }

    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.translatable(key, args == null ? new Object[0] : args.clone());
    }
}
