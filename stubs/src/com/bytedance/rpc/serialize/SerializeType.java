// Stand-in for the in-house RPC SDK (not served): the wire forms of a request message.
package com.bytedance.rpc.serialize;

public enum SerializeType {
    FORM,
    JSON,
    PB
}
