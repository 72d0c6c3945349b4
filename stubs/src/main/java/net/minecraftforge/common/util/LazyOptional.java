// Stand-in for Forge's LazyOptional: a value that may be absent or invalidated.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Calls the supplier on every check and read, unlike Forge's, which resolves it once and caches
 * it; there is no invalidate.
 */
public final class LazyOptional<T> {
    private static final LazyOptional<?> EMPTY = new LazyOptional<>(null);
    private Supplier<T> supplier;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    public boolean isPresent() {
        return supplier != null && supplier.get() != null;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (isPresent()) {
            consumer.accept(supplier.get());
        }
    }

    public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) {
        if (!isPresent()) {
            return empty();
        }
        U value = mapper.apply(supplier.get());
        return value == null ? empty() : of(() -> value);
    }

    public T orElse(T other) {
        return isPresent() ? supplier.get() : other;
    }

    public Optional<T> resolve() {
        return isPresent() ? Optional.of(supplier.get()) : Optional.empty();
    }

    public <X> LazyOptional<X> cast() {
        @SuppressWarnings("unchecked")
        LazyOptional<X> result = (LazyOptional<X>) this;
        return result;
    }
}
