/*
 * Describes one API call as a url, a method and a parameter map, built through the nested Builder.
 * The Builder gathers the url and parameters and can add the multi-login flag from AccountManager,
 * and build always sets the method to "post". The built request holds the Builder's map itself,
 * not a copy.
 */
package com.bytedance.sdk.account.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.account.AccountManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ApiRequest {
    public static ChangeQuickRedirect changeRedirect;
    public final String method;
    public final String url;
    public final Map<String, String> params;

    public ApiRequest(String url, String method, Map<String, String> params) {
        this.url = url;
        this.method = method;
        this.params = params;
    }

    /**
     * Returns null both when there is no map and when the key is absent.
     */
    public String getParam(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeRedirect, false, 7977);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return this.params == null ? null : this.params.get(key);
        }
    }

    public static class Builder {
        public static ChangeQuickRedirect changeRedirect;
        private String url;
        private String method;
        private Map<String, String> params;

        public Builder() {
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ApiRequest.Builder putParams(Map<String, String> params) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeRedirect, false, 7979);
            if (result.isSupported) {
                return (ApiRequest.Builder) result.result;
            } else {
                // The first map is taken over as is; later maps are merged into it.
                if (this.params == null) {
                    // The caller's map is adopted by reference, so later putParams or
                    // addMultiLoginParam calls write into that caller's map; passing null first
                    // leaves params null.
                    this.params = params;
                } else if (params != null) {
                    Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

                    while(iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        // Duplicate keys take the newer value: {a=1} followed by {a=2, b=3} gives
                        // {a=2, b=3}.
                        this.params.put(entry.getKey(), entry.getValue());
                    }
                }

                return this;
            }
        }

        public ApiRequest.Builder addMultiLoginParam() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 7981);
            if (result.isSupported) {
                return (ApiRequest.Builder) result.result;
            } else {
                // Because the map is created here, a putParams call made afterwards merges into
                // this HashMap instead of adopting its argument.
                if (this.params == null) {
                    this.params = new HashMap<>();
                }

                // The flag is added only when AccountManager reports multi-login enabled;
                // otherwise the map may stay empty but non-null.
                if (AccountManager.getInstance().isMultiLoginEnabled()) {
                    this.params.put("multi_login", "1");
                }

                return this;
            }
        }

        public ApiRequest build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 7983);
            if (result.isSupported) {
                return (ApiRequest) result.result;
            } else {
                // Any earlier method value is overwritten, so every request from build is a post.
                this.method = "post";
                // The map is passed without copying, so changing the Builder's params after build
                // also changes this request.
                return new ApiRequest(this.url, this.method, this.params);
            }
        }
    }
}
