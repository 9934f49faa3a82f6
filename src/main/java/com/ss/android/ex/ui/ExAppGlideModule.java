/*
 * Configures Glide at startup through the GlideModule annotation. applyOptions reads the system
 * memory state once. If the device reports low memory at that moment, every request defaults to
 * RGB_565, which uses 2 bytes per pixel instead of the 4 of ARGB_8888.
 */
package com.ss.android.ex.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@GlideModule
public class ExAppGlideModule extends AppGlideModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        if (!PatchProxy.proxy(new Object[]{context, builder}, this, changeQuickRedirect, false, 26098).isSupported) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            // If no ActivityManager is available, Glide's defaults stay untouched.
            if (activityManager != null) {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                Log.d("ExAppGlideModule", "memoryInfo.lowMemory is " + memoryInfo.lowMemory);
                if (memoryInfo.lowMemory) {
                    // This only sets a default; individual requests can still ask for another
                    // format.
                    builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
                }
            }
        }
    }
}
