/*
 * Stand-in for the in-house JS bridge SDK (not served): bridge settings, built by
 * b_2.a()...a(): a(boolean) debug logging (the last call wins), a(String) the namespace (name of
 * the JS object and URL scheme pages use, default "nativeapp"), b(boolean) whether non-public
 * methods are checked against the namespaces given to i.b.a(...). Applied by e.b.a(config).
 */
package com.bytedance.sdk.bridge;

public final class b_2 {
    public final boolean debug;
    public final String namespace;
    public final boolean checkPrivilege;

    private b_2(Builder builder) {
        this.debug = builder.debug;
        this.namespace = builder.namespace;
        this.checkPrivilege = builder.checkPrivilege;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private boolean debug;
        private String namespace = "nativeapp";
        private boolean checkPrivilege;

        Builder() {
        }

        public Builder a(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder a(String namespace) {
            if (namespace != null && !namespace.isEmpty()) {
                this.namespace = namespace;
            }
            return this;
        }

        public Builder b(boolean checkPrivilege) {
            this.checkPrivilege = checkPrivilege;
            return this;
        }

        public b_2 a() {
            return new b_2(this);
        }
    }
}
