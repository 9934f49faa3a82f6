// Stand-in for the in-house RPC SDK (not served): the settings given to m.a(context, config), made
// with m.b(): a(baseUrl), a(debug), a() = build.
package com.bytedance.rpc;

public final class RpcConfig {
    final String baseUrl;
    final boolean debug;

    RpcConfig(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.debug = builder.debug;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public static final class Builder {
        String baseUrl;
        boolean debug;

        public Builder a(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder a(boolean debug) {
            this.debug = debug;
            return this;
        }

        public RpcConfig a() {
            return new RpcConfig(this);
        }
    }
}
