package com.ss.android.image;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.o;
import okhttp3.q;
import okhttp3.w;
import okhttp3.y;

/**
 * Enum singleton, so one client and its connection state serve the whole process.
 */
public enum OKHttpManager{
    INSTANCE;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The overridden lookup only adds the redirect check before delegating to o.c for every host.
     */
    private w okHttpClient = new w.a().a(new o()
     {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public List<InetAddress> lookup(String host) throws UnknownHostException {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{host}, this, changeQuickRedirect, false, 26725);
                if (result.isSupported) {
                    return (List<InetAddress>) result.result;
                }
                return o.c.lookup(host);
            }
        }).a();

    public static OKHttpManager getInstance() {
        return INSTANCE;
    }

    public  w getOkHttpClient(){
        return okHttpClient;
    }

    public void getAsync(String url, okhttp3.f callback){
        if (PatchProxy.proxy(new Object[]{url, callback}, this, changeQuickRedirect, false, 26722).isSupported) {
            return;
        }
        // A malformed url throws while the request is built, before anything is sent.
        y request = new y.a().a(url).c();
        okHttpClient.a(request).a(callback);
    }

    public String getSync(String url){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 26723);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Blocks the calling thread until the whole body has been read.
        y request = new y.a().a(url).c();
        okhttp3.e call = okHttpClient.a(request);
        try {
            return call.b().h().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException is only printed, so callers cannot tell a failure from an empty body.
        return "";
    }

    public void postAsync(String url, HashMap map, okhttp3.f callback){
        if (PatchProxy.proxy(new Object[]{url, map, callback}, this, changeQuickRedirect, false, 26724).isSupported) {
            return;
        }
        // Each entry becomes a form field via toString. A null key or value throws
        // NullPointerException. HashMap order is unspecified, so field order is not guaranteed.
        q.a  mBuilder=new q.a();
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            mBuilder.a(entry.getKey().toString(), entry.getValue().toString());
        }
        q body = mBuilder.a();
        y request = new y.a().a(url).a(body).c();
        okHttpClient.a(request).a(callback);
    }
}
