// Stand-in for the in-house RPC SDK (not served): the PB (Wire) serializer WireSerializeFactory makes.
// The served Wire runtime (com.squareup.wire:wire-runtime-jvm 7.2.2) needs okio 3 and Kotlin stdlib
// 2.0, against this build's OkHttp 3.12 / okio 1 and Kotlin 1.7, and no message class in the tree is a
// Wire message; the app's calls all go FORM/JSON, so the PB form is refused.
package com.bytedance.rpc.serialize.wire;

import com.bytedance.rpc.serialize.AbstractSerializer;
import com.bytedance.rpc.serialize.SerializeType;

public class WireSerializer extends AbstractSerializer {
    public WireSerializer(Object o, SerializeType type) {
        super(o, type);
    }

    @Override
    public byte[] encode(Object o, String charset) throws Exception {
        throw new UnsupportedOperationException("PB form is not available: no Wire runtime in this build");
    }
}
