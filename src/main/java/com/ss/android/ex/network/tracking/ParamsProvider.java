/*
 * Declares a source of string parameters, with a default implementation that supplies none.
 */
package com.ss.android.ex.network.tracking;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public interface ParamsProvider {
    /**
     * getParams returns a new empty HashMap on each call, so a caller can add to it without
     * affecting other callers.
     */
    public static final ParamsProvider defaultProvider = new ParamsProvider() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public Map<String, String> getParams() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25362);
            if (result.isSupported) {
                return (Map) result.result;
            }
            return new HashMap<>();
        }
    };

    Map<String, String> getParams();
}
