package com.ss.android.ex.base.legacy.common.config;

/**
 * Switch for AbsActivity's own activity tracking (ui.ActivityTracker). Off unless turned on.
 */
public class ActivityTrackConfig {

    private static volatile boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        ActivityTrackConfig.enabled = enabled;
    }
}
