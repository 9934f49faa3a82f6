// Stand-in for the in-house TTNet SDK (not served): b.d = a handle whose a() cancels a request.
package com.bytedance.ttnet.b;

public interface d {
    void a();
}
