// Stand-in for the in-house RPC SDK (not served): a serializer holding its message and wire form;
// subclasses encode the message in a charset.
package com.bytedance.rpc.serialize;

public abstract class AbstractSerializer implements Serializer {
    protected final Object o;
    protected final SerializeType type;

    public AbstractSerializer(Object o, SerializeType type) {
        this.o = o;
        this.type = type;
    }

    public abstract byte[] encode(Object o, String charset) throws Exception;
}
