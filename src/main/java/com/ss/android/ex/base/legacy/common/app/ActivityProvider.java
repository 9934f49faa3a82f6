package com.ss.android.ex.base.legacy.common.app;

import android.app.Activity;

/**
 * This interface define that a class which has a activity object
 **/
public interface ActivityProvider {
    /**
     * Implemented by classes that can hand out the Activity they hold.
     */
    Activity getActivity();
}
