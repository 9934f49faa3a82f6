/*
 * Stand-in for the apkfuns JsBridge library (not served): a module whose methods sit directly on
 * the bridge's JS object.
 */
package com.apkfuns.jsbridge.module;

public abstract class JsStaticModule extends JsModule {
    @Override
    public final String getModuleName() {
        return "";
    }
}
