/*
 * Keeps one shared map of extra request parameters and lets its user_id entry be set aside for
 * some request paths, then put back. extractUserId moves user_id into a side field and
 * restoreUserId returns it to the map. restoreUserId therefore has an effect only after an
 * extractUserId call that found user_id.
 */
package com.ss.android.ex.network.tracking;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.NetUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class NetExtraParams implements NetUtil.IExtraParams {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Built when the class loads; the private constructor makes it the only instance.
     */
    private static final NetExtraParams instance = new NetExtraParams();
    private HashMap<String, String> extraParams = new HashMap<>();
    /**
     * Holds a user_id removed by extractUserId; null whenever nothing is waiting to be restored.
     */
    private String userId = null;

    private NetExtraParams() {
    }

    public static NetExtraParams getInstance() {
        return instance;
    }

    @Override
    public HashMap<String, String> getExtrparams() {
        // Returns the live map itself, not a copy, so changes from addParam, extractUserId and
        // restoreUserId show up in it, and a caller's edits change the shared state.
        return this.extraParams;
    }

    public void addParam(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, quickRedirect, false, 25359).isSupported) {
            return;
        }
        // Null or empty keys and values are dropped; a key already present has its value replaced.
        if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(value)) {
            this.extraParams.put(key, value);
        }
    }

    // For the listed API paths, user_id is taken out of the extra params until restoreUserId is called.
    public void extractUserId(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, quickRedirect, false, 25360).isSupported) {
            return;
        }
        // Any exception, such as one from parsing the URL, is swallowed and leaves the params
        // unchanged.
        try {
            List<String> remuberList = Arrays.asList(new String[]{"/api/openapi", "/api/room", "/api/chat", "/api/channel", "/api/report", "/exkid/tool/class_media_brow"});
            String path = Uri.parse(url).getPath();
            if (!TextUtils.isEmpty(path)) {
                for (String prefix : remuberList) {
                    // startsWith means "/api/chat/send" and "/api/chatroom" both match
                    // "/api/chat"; the first matching prefix ends the method whether or not
                    // user_id was present.
                    if (path.startsWith(prefix)) {
                        if (this.extraParams.containsKey("user_id")) {
                            this.userId = this.extraParams.get("user_id");
                            this.extraParams.remove("user_id");
                            return;
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * url is ignored; the saved user_id is put back, overwriting any user_id added since
     * extraction, and the field is cleared so a second call does nothing.
     */
    public void restoreUserId(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, quickRedirect, false, 25361).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(this.userId)) {
            this.extraParams.put("user_id", this.userId);
            this.userId = null;
        }
    }
}
