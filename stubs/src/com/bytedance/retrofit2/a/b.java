// Stand-in for the in-house Retrofit fork (not served): a.b = one HTTP header (name, value).
package com.bytedance.retrofit2.a;

public final class b {
    private final String name;
    private final String value;

    public b(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /** The header name. */
    public String a() {
        return name;
    }

    /** The header value. */
    public String b() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof b)) {
            return false;
        }
        b other = (b) o;
        return eq(name, other.name) && eq(value, other.value);
    }

    private static boolean eq(Object x, Object y) {
        return x == null ? y == null : x.equals(y);
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
