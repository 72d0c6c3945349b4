// Stand-in for Minecraft's game rules: registered rule types and the values of one world.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Rule values of a world are made on first read from the type's factory; only keepInventory is
 * registered, whereas the game registers many rules.
 */
public final class GameRules {
    private static final Map<Key<?>, Type<?>> TYPES = new LinkedHashMap<>();

    public static final Key<BooleanValue> f_46133_ = register("keepInventory", BooleanValue.create(false));

    private final Map<Key<?>, Value<?>> values = new HashMap<>();

    public static synchronized <T extends Value<T>> Key<T> register(String name, Type<T> type) {
        Key<T> key = new Key<>(name);
        if (TYPES.containsKey(key)) {
            throw new IllegalStateException("Duplicate game rule registration for " + name);
        }
        TYPES.put(key, type);
        return key;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static synchronized void m_46164_(GameRuleTypeVisitor visitor) {
        TYPES.forEach((key, type) -> visitor.m_6889_((Key) key, (Type) type));
    }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) {
        Type<T> type = (Type<T>) TYPES.get(key);
        // An unregistered key throws a NullPointerException here, while the game's lookup returns
        // null.
        return (T) values.computeIfAbsent(key, missing -> type.factory.get());
    }

    public boolean m_46207_(Key<BooleanValue> key) {
        return m_46170_(key).m_46223_();
    }

    public static final class Key<T extends Value<T>> {
        private final String id;

        private Key(String id) {
            this.id = id;
        }

        public String m_46328_() {
            return id;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Key<?> key && key.id.equals(id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }
    }

    public static final class Type<T extends Value<T>> {
        private final Supplier<T> factory;

        private Type(Supplier<T> factory) {
            this.factory = factory;
        }
    }

    public abstract static class Value<T extends Value<T>> {
    }

    public static final class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        private BooleanValue(boolean value) {
            this.value = value;
        }

        public static Type<BooleanValue> create(boolean defaultValue) {
            return new Type<>(() -> new BooleanValue(defaultValue));
        }

        public boolean m_46223_() {
            return value;
        }

        /**
         * Takes no server and runs no change callback, unlike the game's set(boolean,
         * MinecraftServer).
         */
        public void set(boolean value) {
            this.value = value;
        }
    }

    public interface GameRuleTypeVisitor {
        default <T extends Value<T>> void m_6889_(Key<T> key, Type<T> type) {
        }
    }
}
