/*
 * Stand-in for the in-house APM SDK (not served): a per-scene FPS tracer. a() starts and b() stops
 * it; the stand-in measures nothing and only keeps whether it is running.
 */
package com.bytedance.apm.trace.fps;

public class b {
    private final String type;
    private volatile boolean running;

    public b(String type) {
        this.type = type;
    }

    public void a() {
        running = true;
    }

    public void b() {
        running = false;
    }
}
