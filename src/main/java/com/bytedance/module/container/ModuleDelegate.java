/*
 * Contract for a module's entry object. ModuleInfo.init attaches a context and calls onCreate only
 * while getBaseContext is null, then registers both provider lists.
 */
package com.bytedance.module.container;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.bytedance.module.container.provider.Provider;

import java.util.List;

public interface ModuleDelegate {

    void attachBaseContext(Context baseContext);

    void onCreate();

    Context getBaseContext();

    Intent getEntranceIntent(@NonNull Context context);

    List<Provider<?>> getServices();

    List<Provider<?>> getProviders();
}
