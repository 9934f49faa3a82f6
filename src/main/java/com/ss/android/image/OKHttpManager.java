/*
 * Enum singleton owning one OkHttpClient, whose Dns resolves hosts with Dns.SYSTEM. The client is
 * shared by getAsync, getSync and postAsync and is exposed through getOkHttpClient. The async
 * methods enqueue the call and hand the response or failure to the caller's okhttp3.Callback,
 * while getSync blocks until the body has been read.
 */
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

import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public enum OKHttpManager{
    INSTANCE;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once when INSTANCE is created; the custom Dns forwards every lookup to Dns.SYSTEM
     * unless PatchProxy takes the call.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder().dns(new Dns()
     {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public List<InetAddress> lookup(String host) throws UnknownHostException {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{host}, this, changeQuickRedirect, false, 26725);
                if (result.isSupported) {
                    return (List<InetAddress>) result.result;
                }
                return Dns.SYSTEM.lookup(host);
            }
        }).build();

    public static OKHttpManager getInstance() {
        return INSTANCE;
    }

    public  OkHttpClient getOkHttpClient(){
        return okHttpClient;
    }

    public void getAsync(String url, okhttp3.Callback callback){
        if (PatchProxy.proxy(new Object[]{url, callback}, this, changeQuickRedirect, false, 26722).isSupported) {
            return;
        }
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once, and OkHttp invokes the callback on its own dispatcher threads.
        okHttpClient.newCall(request).enqueue(callback);
    }

    public String getSync(String url){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 26723);
        if (result.isSupported) {
            return (String) result.result;
        }
        Request request = new Request.Builder().url(url).build();
        okhttp3.Call call = okHttpClient.newCall(request);
        try {
            // Blocks the calling thread through the request and the body read. An IOException is
            // printed and turns into the empty string, so an empty result may mean either a
            // failure or an empty body.
            return call.execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void postAsync(String url, HashMap map, okhttp3.Callback callback){
        if (PatchProxy.proxy(new Object[]{url, map, callback}, this, changeQuickRedirect, false, 26724).isSupported) {
            return;
        }
        FormBody.Builder  mBuilder=new FormBody.Builder();
        // Each key and value becomes a form field through toString; fields follow the map's
        // iteration order, which for a HashMap is not defined.
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            mBuilder.add(entry.getKey().toString(), entry.getValue().toString());
        }
        FormBody body = mBuilder.build();
        Request request = new Request.Builder().url(url).post(body).build();
        okHttpClient.newCall(request).enqueue(callback);
    }
}
