/*
 * Plain process-wide holder with no locking or validation: each setter overwrites its field, and
 * each getter returns it as it stands.
 */
package com.ss.video.rtc.oner.engine;

import android.content.Context;

import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;

/**
 * Process-wide holder of the live engine, its application context and app id.
 */
public class OnerEngineContext {
    private static final OnerEngineContext INSTANCE = new OnerEngineContext();

    private Context mContext;
    private OnerEngineImpl mEngine;
    private String mAppId;

    public static OnerEngineContext instance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setEngine(OnerEngineImpl engine) {
        mEngine = engine;
    }

    public OnerEngineImpl getEngine() {
        return mEngine;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }

    /**
     * Clears the engine and app id but keeps the Context. A context set once therefore stays
     * available to the next engine.
     */
    public void destroy() {
        mEngine = null;
        mAppId = null;
    }
}
