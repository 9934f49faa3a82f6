/*
 * Stand-in for the in-house common util SDK (not served): keeps track of the activities that
 * called init()/setup() (held weakly); no other effect.
 */
package com.ss.android.common.util;

import android.app.Activity;

import com.bytedance.common.utility.collection.WeakContainer;

public final class ActivityUtils {
    private static final WeakContainer<Activity> ACTIVITIES = new WeakContainer<>();

    private ActivityUtils() {
    }

    public static void init(Activity activity) {
        ACTIVITIES.add(activity);
    }

    public static void setup(Activity activity) {
        ACTIVITIES.add(activity);
    }
}
