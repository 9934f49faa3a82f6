/*
 * Callback contract with a start hook plus per-activity attach and detach hooks.
 */
package com.ss.android.ex.base.legacy.feedback;

import android.app.Activity;

public interface FeedbackListener {
    void start();

    void attach(Activity activity);

    void detach(Activity activity);
}
