/*
 * Stand-in for the in-house TT video engine (not served): the engine's global options, kept in
 * memory; getValue gives the stored value or the default.
 */
package com.ss.ttm.player;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TTPlayerConfiger {
    private static final Map<Integer, Object> VALUES = new ConcurrentHashMap<>();

    private TTPlayerConfiger() {
    }

    public static void setValue(int key, boolean value) {
        VALUES.put(key, value);
    }

    public static String getValue(int key, String defaultValue) {
        Object value = VALUES.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }
}
