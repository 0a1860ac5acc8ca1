/*
 * Null-tolerant helpers: random returns a uniformly chosen element, or null for a null or empty
 * list, and forEach does nothing for a null collection.
 */
package com.obvavo.core.tool;

import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

public final class Enhance {

    private static final Random RANDOM = new Random();

    public static <T> T random(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(RANDOM.nextInt(list.size()));
    }

    public static <T> void forEach(Collection<T> collection, Consumer<T> consumer) {
        if (collection != null) {
            collection.forEach(consumer);
        }
    }
}
