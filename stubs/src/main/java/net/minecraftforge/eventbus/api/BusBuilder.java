// Stand-in for Forge's event bus: a plain bus that calls listeners by priority.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

/**
 * Builds a bus that keeps its listeners in one list sorted by priority, and each post works on a
 * copy of that list; unlike Forge's BusBuilder, it takes no options such as an exception handler.
 */
public final class BusBuilder {
    private BusBuilder() {
    }

    public static IEventBus build() {
        return new Bus();
    }

    private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Type generic,
                            Consumer<Event> action) {
    }

    private static final class Bus implements IEventBus {
        private final List<Listener> listeners = new ArrayList<>();

        @Override
        public void register(Object target) {
            boolean isClass = target instanceof Class<?>;
            Class<?> owner = isClass ? (Class<?>) target : target.getClass();
            for (Method method : owner.getDeclaredMethods()) {
                SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
                // A method whose parameter count is not one is skipped here, where Forge's bus
                // throws.
                if (subscribe == null || Modifier.isStatic(method.getModifiers()) != isClass
                        || method.getParameterCount() != 1) {
                    continue;
                }
                method.setAccessible(true);
                Type parameter = method.getGenericParameterTypes()[0];
                Type generic = parameter instanceof ParameterizedType parameterized
                        ? parameterized.getActualTypeArguments()[0] : null;
                Object receiver = isClass ? null : target;
                add(new Listener(subscribe.priority(), subscribe.receiveCanceled(), method.getParameterTypes()[0], generic,
                        event -> {
                            try {
                                method.invoke(receiver, event);
                            } catch (ReflectiveOperationException exception) {
                                Throwable cause = exception.getCause() == null ? exception : exception.getCause();
                                if (cause instanceof RuntimeException runtime) {
                                    throw runtime;
                                }
                                if (cause instanceof Error error) {
                                    throw error;
                                }
                                throw new IllegalStateException(cause);
                            }
                        }));
            }
        }

        @Override
        public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type,
                                                  Consumer<T> listener) {
            add(new Listener(priority, receiveCanceled, type, null, event -> listener.accept(type.cast(event))));
        }

        private synchronized void add(Listener listener) {
            listeners.add(listener);
            listeners.sort(Comparator.comparing(Listener::priority));
        }

        @Override
        public boolean post(Event event) {
            List<Listener> snapshot;
            synchronized (this) {
                snapshot = new ArrayList<>(listeners);
            }
            for (Listener listener : snapshot) {
                if (!listener.type().isInstance(event)) {
                    continue;
                }
                if (listener.generic() != null && event instanceof GenericEvent<?> generic
                        && !listener.generic().equals(generic.getGenericType())) {
                    continue;
                }
                if (event.isCanceled() && !listener.receiveCanceled()) {
                    continue;
                }
                listener.action().accept(event);
            }
            return event.isCanceled();
        }
    }
}
