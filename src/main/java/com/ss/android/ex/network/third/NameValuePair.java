/*
 * Immutable name/value pair whose constructor rejects a null name but accepts a null value.
 */
package com.ss.android.ex.network.third;

@Deprecated
public class NameValuePair implements Cloneable {
    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        if (name != null) {
            this.name = name;
            this.value = value;
            return;
        }
        // Reached only when name is null, so a constructed pair never holds a null name.
        throw new IllegalArgumentException("Name may not be null");
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }
}
