/*
 * Supplies JSON serializers and deserializers that share one lazily built Gson instance. getGson
 * creates that instance on first use, configured with annotation-driven exclusion strategies, and
 * each create call wraps it together with the response or the object being encoded.
 */
package com.bytedance.rpc.serialize;

import com.bytedance.rpc.serialize.json.AnnotationExclusionStrategy;
import com.bytedance.rpc.serialize.json.JsonDeserializer;
import com.bytedance.rpc.serialize.json.JsonSerializer;
import com.bytedance.rpc.transport.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Type;

public class JsonSerializeFactory implements SerializeFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so a thread that sees a non-null value also sees a fully built Gson; it is written
     * only inside getGson.
     */
    private static volatile Gson gson;

    public static Gson getGson(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7638);
        if (patchResult.isSupported) {
            return (Gson) patchResult.result;
        }
        // Double-checked locking: the unsynchronized check keeps later calls lock-free, and the
        // second check inside the lock stops two threads racing on first use from each building an
        // instance.
        if(gson == null){
            synchronized (Encodings.class){
                if(gson == null){
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    configureBuilder(gsonBuilder);
                    gson = gsonBuilder.create();
                }
            }
        }
        return gson;
    }

    private static void configureBuilder(GsonBuilder gsonBuilder){
        if (PatchProxy.proxy(new Object[]{gsonBuilder}, null, changeQuickRedirect, true, 7639).isSupported) {
            return;
        }
        // Two separate strategies because Gson registers serialization and deserialization
        // exclusions apart; the flag decides which ignore annotation each one honours.
        gsonBuilder.addSerializationExclusionStrategy(new AnnotationExclusionStrategy(true));
        gsonBuilder.addDeserializationExclusionStrategy(new AnnotationExclusionStrategy(false));
    }


    @Override
    public Deserializer createDeserializer(Response response, final Type type) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{response, type}, this, changeQuickRedirect, false, 7640);
        if (patchResult.isSupported) {
            return (Deserializer) patchResult.result;
        }
        // A new deserializer per response, but the Gson inside it is the shared one.
        return new JsonDeserializer(getGson(),response,type);
    }

    @Override
    public Serializer createSerializer(Object o, SerializeType type) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{o, type}, this, changeQuickRedirect, false, 7641);
        if (patchResult.isSupported) {
            return (Serializer) patchResult.result;
        }
        return new JsonSerializer(getGson(),o, type);
    }

    @Override
    public SerializeType getSerializeType() {
        return SerializeType.JSON;
    }

    @Override
    public boolean isCompatible() {
        return true;
    }
}
