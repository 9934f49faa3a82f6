/*
 * Stand-in for the in-house stability SDK (not served): base of the crash-fix plugins. The
 * stand-in fixes nothing; a plugin only remembers the start type it was started with.
 */
package com.bytedance.platform.godzilla.plugin;

public abstract class Plugin {
    private volatile StartType startedWith;

    public void start(StartType type) {
        startedWith = type;
    }
}
