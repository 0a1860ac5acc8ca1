/*
 * Wraps a value that may be null so null checks can be chained: the presence methods run a side
 * effect and return this same wrapper, map makes a new one, and orElse unwraps with a fallback.
 */
package com.obvavo.core.tool;

import java.util.function.Consumer;
import java.util.function.Function;

public final class ObjEmptySafety<T> {

    private final T value;

    private ObjEmptySafety(T value) {
        this.value = value;
    }

    public static <T> ObjEmptySafety<T> ofNullable(T value) {
        return new ObjEmptySafety<>(value);
    }

    public ObjEmptySafety<T> ifPresent(Consumer<? super T> consumer) {
        if (value != null) {
            consumer.accept(value);
        }
        return this;
    }

    public ObjEmptySafety<T> ifNotPresent(Runnable runnable) {
        if (value == null) {
            runnable.run();
        }
        return this;
    }

    /**
     * With an empty wrapper the mapper is never called, and a mapper that returns null also gives
     * an empty wrapper.
     */
    public <R> ObjEmptySafety<R> map(Function<? super T, ? extends R> mapper) {
        return ofNullable(value == null ? null : mapper.apply(value));
    }

    public T orElse(T other) {
        return value == null ? other : value;
    }
}
