// Stand-in for the in-house TTNet SDK (not served): b.e = per-request extra info the app may pass
// along (it travels as the request's extra info and comes back as b.b.c); m and n are retry indexes
// (0 = none).
package com.bytedance.ttnet.b;

public class e {
    public int m;
    public int n;
}
