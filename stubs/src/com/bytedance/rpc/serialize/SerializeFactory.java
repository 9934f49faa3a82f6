// Stand-in for the in-house RPC SDK (not served): a factory of the (de)serializers of one wire form
// (JsonSerializeFactory, WireSerializeFactory).
package com.bytedance.rpc.serialize;

import com.bytedance.rpc.transport.Response;

import java.lang.reflect.Type;

public interface SerializeFactory {
    Deserializer createDeserializer(Response response, Type type);

    Serializer createSerializer(Object o, SerializeType type);

    SerializeType getSerializeType();

    boolean isCompatible();
}
