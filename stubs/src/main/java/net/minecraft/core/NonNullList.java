// Stand-in for Minecraft's fixed-size list without nulls.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Objects;

public final class NonNullList<E> extends AbstractList<E> {
    private final Object[] values;
    private final E defaultValue;

    private NonNullList(int size, E defaultValue) {
        this.values = new Object[size];
        this.defaultValue = defaultValue;
        Arrays.fill(values, defaultValue);
    }

    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        return new NonNullList<>(size, Objects.requireNonNull(defaultValue));
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int index) {
        return (E) values[index];
    }

    @Override
    public E set(int index, E value) {
        E previous = get(index);
        values[index] = Objects.requireNonNull(value);
        return previous;
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public void clear() {
        Arrays.fill(values, defaultValue);
    }
}
