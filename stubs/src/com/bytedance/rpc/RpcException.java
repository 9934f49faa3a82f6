// Stand-in for the in-house RPC SDK (not served): the failure a service call reports (network error,
// non-2xx status, undecodable body or a refusing interceptor). code() is the HTTP status, or -1.
package com.bytedance.rpc;

public class RpcException extends Exception {
    private final int code;

    public RpcException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int code() {
        return code;
    }
}
