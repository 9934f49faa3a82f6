// Stand-in for the in-house TTNet SDK (not served): b.b = what the TTNet client records about one
// request, handed to the monitor callbacks. The OkHttp-backed client fills b (remote ip), c (the
// request's extra info), f (request start), g (response headers back), h (body read), i (request
// end) as System.currentTimeMillis() values, s (total ms) and j (attempts); the other timing fields
// stay 0 / -1, and v = 0. b.b() switches recording on (it is off until then).
package com.bytedance.ttnet.b;

public class b {
    private static volatile boolean recording;

    public String b;
    public Object c;
    public long f;
    public long g;
    public long h;
    public long i;
    public long j;
    public long k = -1;
    public long l = -1;
    public long m = -1;
    public long n = -1;
    public long p = -1;
    public boolean q;
    public long r = -1;
    public long s;
    public long t;
    public long u;
    public int v;
    public Object x;
    public boolean y;
    public boolean A;

    public static void b() {
        recording = true;
    }

    public static boolean isRecording() {
        return recording;
    }
}
