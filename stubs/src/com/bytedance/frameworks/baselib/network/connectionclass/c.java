// Stand-in for the in-house network base library (not served): connectionclass.c = bandwidth
// estimate from the api responses the TTNet client reads (c.b() = the shared instance).
// c() = average download speed in kbit/s over the recent samples, -1 before any sample.
package com.bytedance.frameworks.baselib.network.connectionclass;

public class c {
    private static final c INSTANCE = new c();
    private static final double WEIGHT = 0.05;
    private double average = -1;

    protected c() {
    }

    public static c b() {
        return INSTANCE;
    }

    /** Adds one sample: bytes read in that many milliseconds (ignored when too small to tell). */
    public synchronized void a(long bytes, long millis) {
        if (bytes < 1024 || millis <= 0) {
            return;
        }
        double kbps = bytes * 8.0 / millis;
        average = average < 0 ? kbps : average * (1 - WEIGHT) + kbps * WEIGHT;
    }

    public synchronized double c() {
        return average;
    }
}
