// Stand-in for the in-house RPC SDK (not served): what a SerializeFactory makes to put a request
// message on the wire (see AbstractSerializer).
package com.bytedance.rpc.serialize;

public interface Serializer {
}
