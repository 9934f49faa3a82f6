/*
 * Stand-in for the apkfuns JsBridge library (not served): a JS function handed to a module method;
 * apply() calls it back in the page with the given values.
 */
package com.apkfuns.jsbridge.module;

public interface JBCallback {
    void apply(Object... args);
}
