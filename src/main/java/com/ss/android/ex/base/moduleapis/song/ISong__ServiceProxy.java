/*
 * Maps the ISong interface to ExSongService. newInstance constructs the service, and
 * collectService puts the interface-name to class-name pair into the given map. Both paths start
 * with the changeQuickRedirect patch check, which returns the patched result or skips the body
 * when it reports support.
 */
package com.ss.android.ex.base.moduleapis.song;

import com.bytedance.news.common.service.manager.IServiceProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.business.song.ExSongService;

import java.util.Map;

public class ISong__ServiceProxy implements IServiceProxy<ISong> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ISong newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14376);
        if (proxy.isSupported) {
            return (ISong) proxy.result;
        }
        // The implementation class name does not follow the interface name, so the pair below is
        // the only link between them.
        return new ExSongService();
    }

    @Override
    public void collectService(Map<String, String> map) {
        if (!PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 14377).isSupported) {
            map.put("com.ss.android.ex.base.moduleapis.song.ISong", "com.ss.android.ex.business.song.ExSongService");
        }
    }
}
