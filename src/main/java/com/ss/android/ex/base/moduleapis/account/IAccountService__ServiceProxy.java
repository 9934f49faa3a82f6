/*
 * Lets the service manager find and build the account service. newInstance returns a new
 * AccountServiceImpl for IAccountService. collectService records the interface and implementation
 * class names in the caller's map. Each method first offers the call to a loaded Robust patch and
 * runs its own body only if no patch handles it.
 */
package com.ss.android.ex.base.moduleapis.account;

import com.bytedance.news.common.service.manager.IServiceProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.business.account.apis.AccountServiceImpl;

import java.util.Map;

public class IAccountService__ServiceProxy implements IServiceProxy<IAccountService> {
    /**
     * Robust patch slot that PatchProxy.proxy consults; while no patch is installed here, both
     * methods run their shown bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public IAccountService newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14336);
        if (result.isSupported) {
            return (IAccountService) result.result;
        }
        return new AccountServiceImpl();
    }

    @Override
    public void collectService(Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 14337).isSupported) {
            return;
        }
        map.put("com.ss.android.ex.base.moduleapis.account.IAccountService", "com.ss.android.ex.business.account.apis.AccountServiceImpl");
    }
}
