/*
 * Holds one app Context for the engine, in an instance created when the class loads.
 */
package com.ss.video.rtc.oner.utils;

import android.content.Context;

public class OnerContextManager {
    private static final OnerContextManager INSTANCE = new OnerContextManager();
    /**
     * Null until setContext runs.
     */
    private Context mContext;

    public static OnerContextManager instance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
