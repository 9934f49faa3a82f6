/*
 * Supplies one eagerly created JsonHook, which ExAppData installs into JsonBuilder during
 * analytics setup.
 */
package com.ss.android.ex.base;

import com.ss.android.ex.toolkit.json.JsonHook;

public class DefaultToolkit implements JsonHook {
    private static final JsonHook instance = new DefaultToolkit();

    public static JsonHook getInstance() {
        return instance;
    }

    private DefaultToolkit() {
    }
}
