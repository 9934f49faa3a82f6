package com.bytedance.crashtrigger.factory.crash;

import android.content.Context;

/**
 * Each subclass causes one kind of failure when trigger is called.
 */
public abstract class CrashCase {

    /**
     * do crash case.
     * @param context Context
     */
    public abstract void trigger(Context context);
}
