package com.ss.video.rtc.oner.video.render;

/**
 * The EGL context the engine's renderers and its own capture share. It keeps the context it is
 * made to share (EGL10 or EGL14); create() makes one that shares none.
 */
public class EglBase {
    public static final int[] CONFIG_PLAIN = new int[0];

    /**
     * A context to share with renderers.
     */
    public interface Context {
        long getNativeEglContext();
    }

    private final Object mSharedContext;
    private final Context mContext;
    private boolean mReleased;

    private EglBase(Object sharedContext) {
        mSharedContext = sharedContext;
        mContext = () -> sharedContext instanceof Context
                ? ((Context) sharedContext).getNativeEglContext()
                : sharedContext instanceof android.opengl.EGLContext
                ? ((android.opengl.EGLContext) sharedContext).getNativeHandle() : 0L;
    }

    public static EglBase create() {
        return new EglBase(null);
    }

    public static EglBase createEgl10(javax.microedition.khronos.egl.EGLContext sharedContext, int[] configAttributes) {
        return new EglBase(sharedContext);
    }

    public static EglBase createEgl14(android.opengl.EGLContext sharedContext, int[] configAttributes) {
        return new EglBase(sharedContext);
    }

    public static EglBase createEgl10(int[] configAttributes) {
        return new EglBase(null);
    }

    public static EglBase createEgl14(int[] configAttributes) {
        return new EglBase(null);
    }

    public static EglBase create(Context sharedContext, int[] configAttributes) {
        return new EglBase(sharedContext);
    }

    public Context getEglBaseContext() {
        return mContext;
    }

    /**
     * The shared EGL context (EGL10 or EGL14), or null.
     */
    public Object getEGlContext() {
        return mReleased ? null : mSharedContext;
    }

    public void release() {
        mReleased = true;
    }
}
