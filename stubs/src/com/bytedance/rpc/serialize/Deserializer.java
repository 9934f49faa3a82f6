// Stand-in for the in-house RPC SDK (not served): decodes the one response it was made for.
package com.bytedance.rpc.serialize;

public interface Deserializer {
    Object deserialize() throws Exception;
}
