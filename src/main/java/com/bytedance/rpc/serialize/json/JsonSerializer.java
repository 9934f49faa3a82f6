/*
 * Encodes a request object to JSON bytes in a resolved charset, UTF-8 by default, choosing between
 * text already in JSON form, a Map, or any other object handled by the shared Gson.
 */
package com.bytedance.rpc.serialize.json;

import com.bytedance.rpc.internal.IoUtils;
import com.bytedance.rpc.serialize.AbstractSerializer;
import com.bytedance.rpc.serialize.Encodings;
import com.bytedance.rpc.serialize.SerializeType;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

import org.json.JSONObject;

public class JsonSerializer extends AbstractSerializer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Gson gson;

    public JsonSerializer(Gson gson, Object o, SerializeType type){
        super(o,type);
        this.gson = gson;
    }

    @Override
    public byte[] encode(Object o,String charset) throws Exception{
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{o, charset}, this, changeQuickRedirect, false, 7673);
        if (patchResult.isSupported) {
            return (byte[]) patchResult.result;
        }
        // A charset that IoUtils.isNotEmpty rejects goes straight to UTF-8; otherwise
        // Encodings.getCharset resolves it with UTF-8 as fallback.
        if(!IoUtils.isNotEmpty(charset)) charset = "UTF-8";
        else
            charset = Encodings.getCharset(charset,"UTF-8");
        // org.json objects and Gson trees already print as JSON, so their toString is encoded
        // directly; Maps go through org.json instead of Gson, bypassing the exclusion strategies.
        if(o instanceof JSONObject || o instanceof JsonElement) return o.toString().getBytes(charset);
        if(o instanceof Map )
            return (new JSONObject((Map) o)).toString().getBytes(charset);

        return gson.toJson(o).getBytes(charset);
    }
}
