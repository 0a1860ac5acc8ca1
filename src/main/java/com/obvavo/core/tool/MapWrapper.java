/*
 * String-keyed parameter map with chained put and an unchecked generic get whose type the caller
 * picks; a mismatched type fails with ClassCastException where the value is used.
 */
package com.obvavo.core.tool;

import java.util.HashMap;
import java.util.Map;

public final class MapWrapper {

    private final Map<String, Object> map = new HashMap<>();

    public static MapWrapper create() {
        return new MapWrapper();
    }

    public MapWrapper put(String key, Object value) {
        map.put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) map.get(key);
    }
}
