/*
 * Stand-in for the in-house APM SDK (not served): click instrumentation. Every click listener
 * reports here; the stand-in only counts the clicks and remembers the last clicked view id.
 */
package com.bytedance.apm.agent.v2.instrumentation;

import android.view.View;

public final class ClickAgent {
    private static volatile long clickCount;
    private static volatile int lastViewId = View.NO_ID;

    private ClickAgent() {
    }

    public static void onClick(View view) {
        clickCount++;
        lastViewId = view != null ? view.getId() : View.NO_ID;
    }

    public static long getClickCount() {
        return clickCount;
    }

    public static int getLastViewId() {
        return lastViewId;
    }
}
