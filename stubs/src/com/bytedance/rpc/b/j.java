// Stand-in for the in-house RPC SDK (not served): b.j = a transport interceptor, shown each response
// with the request it answers.
package com.bytedance.rpc.b;

public interface j {
    void a(i response, f request);
}
