// Stand-in for the in-house RPC SDK (not served): a deserializer holding its response and target type;
// deserialize() hands both to the subclass.
package com.bytedance.rpc.serialize;

import com.bytedance.rpc.transport.Response;

import java.lang.reflect.Type;

public abstract class AbstractDeserializer implements Deserializer {
    protected final Response response;
    protected final Type type;

    public AbstractDeserializer(Response response, Type type) {
        this.response = response;
        this.type = type;
    }

    @Override
    public Object deserialize() throws Exception {
        return deserialize(response, type);
    }

    public abstract Object deserialize(Response response, Type type) throws Exception;
}
