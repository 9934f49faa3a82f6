/*
 * Stand-in for the in-house update SDK (not served): user-started update check; served by
 * ServiceManager through UpdateCheckerService__ServiceProxy.
 */
package com.ss.android.update;

import android.content.Context;

public interface UpdateCheckerService {
    boolean isUpdating();

    boolean isCanUpdate();

    boolean isRealCurrentVersionOut();

    void showUpdateAvailDialog(Context context, String source, String extra);
}
