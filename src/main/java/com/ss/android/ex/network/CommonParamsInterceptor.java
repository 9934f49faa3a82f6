/*
 * Intercepts each request and rebuilds it with the name-value pairs from NetworkManager's current
 * ParamsProvider appended after the request's existing list of b pairs. The provider is read on
 * every request, so a config set by NetworkManager.init applies to later requests.
 */
package com.ss.android.ex.network;

import com.bytedance.retrofit2.a.b;
import com.bytedance.retrofit2.a.c;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonParamsInterceptor extends com.bytedance.frameworks.baselib.network.http.b.a_2 {
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public c a(c chain) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                chain
        }, this, quickRedirect, false, 25272);
        if (proxy.isSupported) {
            return (c) proxy.result;
        }
        c.a b = chain.i();

        List<b> lst = new ArrayList<b>();
        // Existing pairs come first and are copied into a new list; added names are appended even
        // when the same name is already present.
        lst.addAll(chain.c());

        addCommonParams(lst);

        b.a(lst);

        return b.a();
    }

    private static void addCommonParams(List<b> params) {
        if (PatchProxy.proxy(new Object[]{params}, null, quickRedirect, true, 25273).isSupported) {
            return;
        }
        for (Map.Entry<String, String> entry : NetworkManager.getInstance().getConfig().getParams().entrySet()) {
            params.add(new b(entry.getKey(), entry.getValue()));
        }
    }
}
