// Stand-in for the in-house RPC SDK (not served): the PB (Wire) deserializer WireSerializeFactory
// makes. As WireSerializer: no Wire runtime fits this build, so the PB form is refused.
package com.bytedance.rpc.serialize.wire;

import com.bytedance.rpc.serialize.AbstractDeserializer;
import com.bytedance.rpc.transport.Response;

import java.lang.reflect.Type;

public class WireDeserializer extends AbstractDeserializer {
    public WireDeserializer(Response response, Type type) {
        super(response, type);
    }

    @Override
    public Object deserialize(Response response, Type type) throws Exception {
        throw new UnsupportedOperationException("PB form is not available: no Wire runtime in this build");
    }
}
