/*
 * Rescales an activity's DisplayMetrics so the screen width in pixels spans 360 density units,
 * keeping the user's font-scale ratio for sp text. The first call stores the application's
 * original density and scaledDensity in static fields and registers a callback that refreshes the
 * stored scaledDensity when configuration changes. Later calls reuse the stored values and
 * recompute the activity's metrics from the application's current width.
 */
package com.ss.android.ex.base.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScreenAdapter {

  public static ChangeQuickRedirect patchRedirect;

    private static float baseScaledDensity;
    private static float baseDensity;
//设计稿宽为360
    public static void adaptDensity(@NonNull Activity activity, @NonNull Application application) {
        if (PatchProxy.proxy(new Object[]{activity, application}, null, patchRedirect, true, 14826).isSupported) {
            return;
        }
        DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
        // Zero marks the base values as not yet captured, so capture and callback registration
        // happen only on the first call.
        if (baseDensity == 0) {
            baseDensity = displayMetrics.density;
            baseScaledDensity = displayMetrics.scaledDensity;
            //监听系统字体缩放的变化。
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (PatchProxy.proxy(new Object[]{newConfig}, this, patchRedirect, false, 14828).isSupported) {
                        return;
                    }
                    //接口回调，系统有更改，执行这个方法
                    if (newConfig != null && newConfig.fontScale > 0) {
                        // Only the stored value is refreshed; activities pick it up on their next
                        // adaptDensity call.
                        baseScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
        }

        // Example: 1080 px wide gives density 3.0 and densityDpi 480; with base
        // scaledDensity/density of 1.15, text density becomes 3.45.
        float targetDensity = displayMetrics.widthPixels / 360f;
        float targetScaleDensity = targetDensity * (baseScaledDensity / baseDensity);
        int targetDensityDpi = (int) (160 * targetDensity);

        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        // Written in place into the activity's resources metrics, so later dp and sp conversions
        // through those resources use these values.
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaleDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }
}
