// Stand-in for the in-house RPC SDK (not served): l = the call context handed to call interceptors:
// the operation ("$VERB path") and the url the call goes to.
package com.bytedance.rpc;

public final class l {
    private final String operation;
    private final String url;

    public l(String operation, String url) {
        this.operation = operation;
        this.url = url;
    }

    public String a() {
        return operation;
    }

    public String b() {
        return url;
    }

    @Override
    public String toString() {
        return operation + " -> " + url;
    }
}
