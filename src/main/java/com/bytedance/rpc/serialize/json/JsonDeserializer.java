/*
 * Turns a response body into the requested type: it picks a charset from the content type, returns
 * the raw text for String, parses the text into an org.json JSONObject for that type, and
 * otherwise streams the body through the Gson adapter for the type.
 */
package com.bytedance.rpc.serialize.json;

import com.bytedance.rpc.internal.IoUtils;
import com.bytedance.rpc.serialize.AbstractDeserializer;
import com.bytedance.rpc.serialize.Encodings;
import com.bytedance.rpc.transport.Response;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.InputStreamReader;
import java.lang.reflect.Type;

import org.json.JSONObject;

public class JsonDeserializer extends AbstractDeserializer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Gson gson;

    public JsonDeserializer(Gson gson ,Response response, Type type){
        super(response,type);
        this.gson = gson;
    }

    @Override
    public Object deserialize(Response response, Type type) throws Exception {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{response, type}, this, changeQuickRedirect, false, 7672);
        if (patchResult.isSupported) {
            return (Object) patchResult.result;
        }
        String charset = "UTF-8";
        if(response.getContentType() != null){
            // Encodings.getCharset gets UTF-8 as its fallback, so a content type without a charset
            // still decodes as UTF-8; a null content type skips the lookup entirely.
            charset = Encodings.getCharset(response.getContentType(),charset);
        }
        // An exact identity comparison; any other type, including a parameterized one, falls
        // through to the Gson path below.
        if(String.class == type){
            return IoUtils.readString(response.getInputStream(),charset);
        }

        if(JSONObject.class == type){
            //来自org.json的jsonObject
            return new JSONObject(IoUtils.readString(response.getInputStream(),charset));
        }
        TypeAdapter typeAdapter = gson.getAdapter(TypeToken.get(type));
        InputStreamReader inputStreamReader = new InputStreamReader(response.getInputStream(),charset);
        JsonReader jsonReader = gson.newJsonReader(inputStreamReader);
        try{
            return typeAdapter.read(jsonReader);
        }finally{
            // Runs even when the adapter throws on malformed JSON, so the reader over the response
            // stream is released either way.
            IoUtils.closeQuietly(jsonReader);
        }
    }
}
