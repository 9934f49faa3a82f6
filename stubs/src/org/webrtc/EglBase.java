// Stand-in for the WebRTC fork inside the Byte RTC SDK (not served): its EGL base, here only as the
// shared context the SDK's renderer (ui.b) is started with; no EGL display is opened.
package org.webrtc;

public class EglBase {
    public interface Context {
        long getNativeEglContext();
    }

    private final Context context = () -> 0L;

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
