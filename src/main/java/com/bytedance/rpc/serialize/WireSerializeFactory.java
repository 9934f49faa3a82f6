/*
 * Factory reporting SerializeType.PB whose serializers are the Wire classes; each call builds a
 * fresh WireDeserializer or WireSerializer around the given response or object, and the factory
 * keeps no per-instance state.
 */
package com.bytedance.rpc.serialize;

import com.bytedance.rpc.serialize.wire.WireDeserializer;
import com.bytedance.rpc.serialize.wire.WireSerializer;
import com.bytedance.rpc.transport.Response;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Type;

public class WireSerializeFactory implements SerializeFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Deserializer createDeserializer(Response response, Type type) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{response, type}, this, changeQuickRedirect, false, 7669);
        if (patchResult.isSupported) {
            return (Deserializer) patchResult.result;
        }
        return new WireDeserializer(response, type);
    }

    @Override
    public Serializer createSerializer(Object o, SerializeType type) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{o, type}, this, changeQuickRedirect, false, 7670);
        if (patchResult.isSupported) {
            return (Serializer) patchResult.result;
        }
        // The SerializeType passed by the caller is forwarded as is, not replaced by PB.
        return new WireSerializer(o, type);
    }

    @Override
    public SerializeType getSerializeType() {
        return SerializeType.PB;
    }

    @Override
    public boolean isCompatible() {
        // Reports compatibility unconditionally, with no check of its own.
        return true;
    }
}
