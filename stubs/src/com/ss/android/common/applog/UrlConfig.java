/*
 * Stand-in for the in-house app event log SDK (not served): which report endpoints the log
 * would use; only the name is kept since nothing is sent.
 */
package com.ss.android.common.applog;

public final class UrlConfig {
    public static final UrlConfig CHINA = new UrlConfig("china");

    private final String name;

    private UrlConfig(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
