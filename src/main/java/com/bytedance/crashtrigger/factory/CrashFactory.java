/*
 * Creates crash cases from their class and holds the sleep duration that the ANR cases read. Call
 * applyConfig before a case is triggered if a configured duration should apply; otherwise the
 * Defaults value is used.
 */
package com.bytedance.crashtrigger.factory;

import com.bytedance.crashtrigger.config.Defaults;
import com.bytedance.crashtrigger.config.TriggerConfig;
import com.bytedance.crashtrigger.factory.crash.CrashCase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CrashFactory {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * A shared static that ANRBroader, ANRService and InputEventAnrCrash each read only at the
     * moment they sleep.
     */
    public static int sleepMillis = Defaults.defaultSleepMillis;

    public static void applyConfig(TriggerConfig config) {
        sleepMillis = config.sleepMillis;
    }

    public static <T extends CrashCase> T create(Class<T> clazz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz}, null, changeRedirect, true, 4448);
        if (result.isSupported) {
            return (T) result.result;
        }
        T t = null;
        try {
            // Looks the class up by name and calls its no-argument constructor. Any failure is
            // printed and null is returned, so callers must check the result for null.
            t = (T) Class.forName(clazz.getName()).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }
}
