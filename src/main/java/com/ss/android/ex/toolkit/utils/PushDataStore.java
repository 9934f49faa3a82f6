/*
 * Writes push-related strings into a store shared across processes through
 * MultiProcessSharedProvider, and saveSsids serializes a map and passes it to saveData as type 1.
 * Both methods first let PatchProxy intercept the call and swallow any exception, so callers get
 * no signal that a write failed.
 */
package com.ss.android.ex.toolkit.utils;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.MultiProcessSharedProvider;

import java.util.Map;

public class PushDataStore {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Stores data under a key chosen by type: 1 "ssids", 2 "dns", 3 "https_dns". Any other type
     * applies the editor with no change.
     */
    public static void saveData(Context context, int type, String data) {
        if (PatchProxy.proxy(new Object[]{context, Integer.valueOf(type), data}, null, patchRedirect, true, 25948).isSupported) {
            return;
        }
        try {
            MultiProcessSharedProvider.SharedClient client = MultiProcessSharedProvider.getSharedClient(context);
            // With no shared client available, nothing is written.
            if (client == null) {
                return;
            }
            MultiProcessSharedProvider.SharedEditor editor = client.edit();
            if (type != 1) {
                if (type != 2) {
                    if (type == 3) {
                        editor.putString("https_dns", data);
                    }
                } else {
                    editor.putString("dns", data);
                }
            } else {
                editor.putString("ssids", data);
            }
            // The full data string goes to the debug log only when debug logging is on.
            if (Logger.debug()) {
                Logger.d("PushService", "saveData = " + data);
            }
            // The edit reaches the store only through this call, so an exception thrown earlier
            // leaves the store unchanged.
            editor.apply();
        } catch (Exception unused) {
        }
    }

    public static void saveSsids(Context context, Map<String, String> map) {
        // A null context or map returns without writing or logging.
        if (PatchProxy.proxy(new Object[]{context, map}, null, patchRedirect, true, 25950).isSupported || context == null || map == null) {
            return;
        }
        if (Logger.debug()) {
            Logger.d("PushService", "saveSSIDs start");
        }
        try {
            saveData(context, 1, StringUtils.mapToString(map));
        } catch (Exception unused) {
        }
    }
}
