package com.bytedance.crashtrigger;

import android.content.Context;

import com.bytedance.crashtrigger.config.Defaults;
import com.bytedance.crashtrigger.config.TriggerConfig;
import com.bytedance.crashtrigger.detector.ShakeDetector;
import com.bytedance.crashtrigger.factory.CrashFactory;

/**
 * Entry point: after init, shaking the phone opens the crash case list (TriggerDialog).
 */
public class CrashTrigger {

    /** Uses the Defaults threshold and ANR sleep time. */
    public static void init(Context context) {
        init(context, new TriggerConfig.Builder()
                .setThreshold(Defaults.defaultThreshold)
                .setSleepMillis(Defaults.defaultSleepMillis)
                .build());
    }

    public static void init(Context context, TriggerConfig config) {
        CrashFactory.applyConfig(config);
        ShakeDetector.getInstance().start(context.getApplicationContext(), config);
    }
}
