/*
 * Stand-in for the in-house APM SDK (not served): APM start config. Built with d.a(); holds the
 * header JSON, the dynamic-params callback and the flags/values the builder setters store.
 */
package com.bytedance.apm.config;

import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class d {
    private final JSONObject header;
    private final com.bytedance.apm.core.b dynamicParams;
    private final Map<String, Object> values;

    d(a builder) {
        this.header = builder.header;
        this.dynamicParams = builder.dynamicParams;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(builder.values));
    }

    public static a a() {
        return new a();
    }

    public static final class a {
        private JSONObject header;
        private com.bytedance.apm.core.b dynamicParams;
        private final Map<String, Object> values = new LinkedHashMap<>();

        a() {
        }

        public a a(JSONObject header) {
            this.header = header;
            return this;
        }

        public a a(com.bytedance.apm.core.b dynamicParams) {
            this.dynamicParams = dynamicParams;
            return this;
        }

        public a a(boolean value) {
            values.put("a(boolean)", value);
            return this;
        }

        public a a(long value) {
            values.put("a(long)", value);
            return this;
        }

        public a b(boolean value) {
            values.put("b(boolean)", value);
            return this;
        }

        public a c(boolean value) {
            values.put("c(boolean)", value);
            return this;
        }

        public a d(boolean value) {
            values.put("d(boolean)", value);
            return this;
        }

        public a e(boolean value) {
            values.put("e(boolean)", value);
            return this;
        }

        public d a() {
            return new d(this);
        }
    }
}
