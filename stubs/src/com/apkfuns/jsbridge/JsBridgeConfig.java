/*
 * Stand-in for the apkfuns JsBridge library (not served): global settings; the protocol is the
 * name of the JS object the bridge defines and the prefix of its prompt() messages.
 */
package com.apkfuns.jsbridge;

public final class JsBridgeConfig {
    private static final JsBridgeConfig SETTING = new JsBridgeConfig();

    private volatile String protocol = "JsBridge";

    private JsBridgeConfig() {
    }

    public static JsBridgeConfig getSetting() {
        return SETTING;
    }

    public JsBridgeConfig setProtocol(String protocol) {
        if (protocol != null && !protocol.isEmpty()) {
            this.protocol = protocol;
        }
        return this;
    }

    public String getProtocol() {
        return protocol;
    }
}
