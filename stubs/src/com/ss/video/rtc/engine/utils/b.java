// Stand-in for the Byte RTC SDK (not served): utils.b = an external video frame pushed into the
// engine (format, time stamp, stride, height, texture, sync mode, transform, EGL contexts, extended
// and supplementary data, buffer, crop, rotation).
package com.ss.video.rtc.engine.utils;

import java.nio.ByteBuffer;

public class b {
    public int a;
    public long b;
    public int c_3;
    public int d;
    public int e;
    public boolean f;
    public float[] g;
    public javax.microedition.khronos.egl.EGLContext h;
    public android.opengl.EGLContext i;
    public ByteBuffer j;
    public ByteBuffer k;
    public byte[] l;
    public int m;
    public int n;
    public int o;
    public int p;
    public int q;
}
