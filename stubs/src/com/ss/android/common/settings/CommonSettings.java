/*
 * Stand-in for the in-house common settings SDK (not served): the callback through which the app
 * receives shared setting values.
 */
package com.ss.android.common.settings;

import android.content.Context;

public final class CommonSettings {
    public interface Callback {
        void setAppName(String appName);

        void setDeviceTag(String deviceTag);

        void setCacheLevel(int level);

        void onAttach(Context context);

        void onUpdate(Context context);

        void onDetach(Context context);
    }

    private CommonSettings() {
    }
}
