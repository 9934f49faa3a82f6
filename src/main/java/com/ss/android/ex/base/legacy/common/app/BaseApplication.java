/*
 * Abstract Application base that adds nothing beyond its protected constructor.
 */
package com.ss.android.ex.base.legacy.common.app;

import android.app.Application;

public abstract class BaseApplication extends Application {
    protected BaseApplication() {}
}
