/*
 * Stand-in for the in-house APM SDK (not served): APM init config. Built with b.t(); each builder
 * setter stores its value under its own signature, since the stand-in gives them no meaning.
 */
package com.bytedance.apm.config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class b {
    private final Map<String, Object> values;

    b(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public static a t() {
        return new a();
    }

    public static final class a {
        private final Map<String, Object> values = new LinkedHashMap<>();

        a() {
        }

        public a a(int value) {
            values.put("a(int)", value);
            return this;
        }

        public a a(long value) {
            values.put("a(long)", value);
            return this;
        }

        public a a(boolean value) {
            values.put("a(boolean)", value);
            return this;
        }

        public a b(int value) {
            values.put("b(int)", value);
            return this;
        }

        public a b(long value) {
            values.put("b(long)", value);
            return this;
        }

        public b a() {
            return new b(values);
        }
    }
}
