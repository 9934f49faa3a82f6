/*
 * Registers ExWalletService from the wallet component package as the implementation of
 * IWalletService. newInstance returns a newly built ExWalletService, and collectService records
 * the interface and implementation names in the caller's map. A patch in changeQuickRedirect is
 * checked at the top of both methods and wins when it reports support.
 */
package com.ss.android.ex.base.moduleapis.wallet;

import com.bytedance.news.common.service.manager.IServiceProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.component.wallet.ExWalletService;

import java.util.Map;

public class IWalletService__ServiceProxy implements IServiceProxy<IWalletService> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public IWalletService newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14396);
        if (proxy.isSupported) {
            return (IWalletService) proxy.result;
        }
        // Constructed fresh on each call without any caching.
        return new ExWalletService();
    }

    @Override
    public void collectService(Map<String, String> map) {
        if (!PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 14397).isSupported) {
            map.put("com.ss.android.ex.base.moduleapis.wallet.IWalletService", "com.ss.android.ex.component.wallet.ExWalletService");
        }
    }
}
