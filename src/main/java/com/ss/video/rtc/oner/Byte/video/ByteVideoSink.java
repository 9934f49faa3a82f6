/*
 * Receives decoded video frames from the engine for one user and hands them to a
 * VideoFrameRenderer that draws onto a SurfaceView, TextureView or Surface. The engine drives the
 * lifecycle: onInitialize creates the optional stall statistics, onStart binds the renderer to the
 * supplied EGL context on the main thread, onStop halts statistics, and onDispose releases the
 * renderer. Each consume method counts the frame for the statistics before forwarding it. Video
 * enable, mute and network flags are mirrored in fields so they can be replayed onto a statistics
 * object created later.
 */
package com.ss.video.rtc.oner.Byte.video;

import android.opengl.EGLContext;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.base.utils.LogUtil;
import com.ss.video.rtc.engine.video.IVideoSink;
import com.ss.video.rtc.engine.ui.VideoFrameRenderer;
import com.ss.video.rtc.oner.event.OnerEventDispatcher;
import com.ss.video.rtc.oner.event.SdkErrorEvent;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.video.RenderVideoStallStatistics;

import java.nio.ByteBuffer;

import org.webrtc.EglBase;

public class ByteVideoSink implements IVideoSink {
    private final static String TAG = "ByteVideoSink";
    private boolean mIsStart = false;
    /**
     * Volatile because it is read inside the task onStart posts to the main thread, so a dispose
     * made on any thread is seen there.
     */
    private volatile boolean mDisposed = false;
    /**
     * Held as Object so it can be either an EGL14 or an EGL10 context; onStart checks which one it
     * is and builds the matching EglBase.
     */
    private Object mEglContext;
    private VideoFrameRenderer mVideoFrameRender;
    private String mUserId;
    private boolean mEnableRenderStatistics = false;

    /**
     * These flags hold the last value passed to each setter, so initStallReport can apply them to
     * a statistics object created after they were set.
     */
    private boolean mEnableVideo = true;
    private boolean mMuteAllVideo = false;

    private boolean mMuteUserVideo = false;
    private boolean mUserEnableVideo = true;
    private boolean mUserEnableLocalVideo = true;
    private boolean mUserMuteSelfVideo = false;

    /**
     * Null until onInitialize runs with statistics enabled; every use checks for null.
     */
    private RenderVideoStallStatistics mRenderVideoStallStatistics;
    private boolean mNetWorking = true;

    public ByteVideoSink(Object eglContext, String userId, boolean enableRenderStatistics) {
        this.mVideoFrameRender = new VideoFrameRenderer(TAG);
        this.mEglContext = eglContext;
        mUserId = userId;
        mEnableRenderStatistics = enableRenderStatistics;
    }

    @Override
    public int getPixelFormat() {
        return 1;
    }

    @Override
    public int getBufferType() {
        return 0;
    }

    @Override
    public android.opengl.EGLContext getEGLContextHandle() {
        return null;
    }

    @Override
    public boolean onInitialize() {
        // Cleared so that a sink initialized again after onDispose lets its next onStart set up
        // the renderer. Each call also builds a new statistics object when statistics are enabled.
        mDisposed = false;
        this.initRenderStatistics();
        return true;
    }

    @Override
    public boolean onStart() {
        // A second start without a stop in between returns false and posts nothing.
        if (mIsStart) {
            return false;
        }
        // The renderer is bound to the shared EGL context (EGL14 or EGL10) on the main thread
        new Handler(Looper.getMainLooper())
                .post(() -> {
                    // skip the setup if the sink was disposed before it ran
                    if (mDisposed) {
                        return;
                    }
                    try {
                        // android.opengl.EGLContext exists only from API 17, so the EGL14 branch
                        // sits behind the SDK check. If the context is neither type, init still
                        // runs without a shared context.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (mEglContext instanceof android.opengl.EGLContext) {
                                mVideoFrameRender.setEglContext(EglBase.createEgl14((android.opengl.EGLContext) mEglContext, EglBase.CONFIG_PLAIN).getEglBaseContext());
                            }
                        }
                        if (mEglContext instanceof javax.microedition.khronos.egl.EGLContext) {
                            mVideoFrameRender.setEglContext(EglBase.createEgl10((javax.microedition.khronos.egl.EGLContext) mEglContext, EglBase.CONFIG_PLAIN).getEglBaseContext());
                        }

                        mVideoFrameRender.init();
                    } catch (Exception e) {
                        // A failure is logged, posted as an SDK error event and reported with the
                        // same code and message; the sink still counts as started.
                        LogUtil.log(TAG, e.toString());
                        OnerEventDispatcher.post(new SdkErrorEvent(0, 1205, "set render view error : " + e.toString()));
                        OnerReport.error(1205, "set render view error : " + e.toString());
                    }

                });

        // Statistics start at once, possibly before the posted renderer setup has run. mIsStart is
        // also set here, so a later onStop works even if the setup failed.
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.startStatistics();
        }
        mIsStart = true;

        return true;
    }

    @Override
    public void onStop() {
        // Stopping only ends statistics; the renderer stays bound and is freed only by onDispose.
        if (!mIsStart) {
            return;
        }
        mIsStart = false;

        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.stopStatistics();
        }
    }

    @Override
    public void onDispose() {
        // Set first so that a renderer setup still queued from onStart returns without touching
        // the released renderer. Clearing mIsStart makes a later onStop do nothing.
        mDisposed = true;
        mVideoFrameRender.release();
        mIsStart = false;
    }

    public void setRenderView(SurfaceView view) {
        if (mVideoFrameRender != null) {
            mVideoFrameRender.setRenderView(view, null);
        }
    }

    public void setRenderView(TextureView view) {
        if (mVideoFrameRender != null) {
            mVideoFrameRender.setRenderView(view, null);
        }
    }

    public void setRenderView(Surface surface) {
        if (mVideoFrameRender != null) {
            mVideoFrameRender.setRenderView(surface);
        }
    }

    @Override
    public void consumeByteBufferFrame(ByteBuffer buf, int format, int width, int height, int rotation, long ts) {
        // A frame is counted only when statistics were enabled at construction and onInitialize
        // has created the counter, and it is counted before it is rendered; the other consume
        // methods follow the same order.
        if (mRenderVideoStallStatistics != null && mEnableRenderStatistics) {
            mRenderVideoStallStatistics.rendVideoFrame();
        }

        if (mVideoFrameRender != null) {
            mVideoFrameRender.consumeByteBufferFrame(buf, format, width, height, rotation, ts);
        }
    }

    @Override
    public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long ts) {
        if (mRenderVideoStallStatistics != null && mEnableRenderStatistics) {
            mRenderVideoStallStatistics.rendVideoFrame();
        }

        if (mVideoFrameRender != null) {
            mVideoFrameRender.consumeByteArrayFrame(data, format, width, height, rotation, ts);
        }
    }

    @Override
    public void consumeTextureFrame(int texture, int format, int width, int height, int rotation, long ts, float[] matrix) {
        if (mRenderVideoStallStatistics != null && mEnableRenderStatistics) {
            mRenderVideoStallStatistics.rendVideoFrame();
        }

        if (mVideoFrameRender != null) {
            mVideoFrameRender.consumeTextureFrame(texture, format, width, height, rotation, ts, matrix);
        }
    }

    @Override
    public void consumeYUVByteArrayFrame(byte[] yData, byte[] uData, byte[] vData, int width, int height, int yStride, int uStride, int vStride, int rotation, long ts) {
        if (mRenderVideoStallStatistics != null && mEnableRenderStatistics) {
            mRenderVideoStallStatistics.rendVideoFrame();
        }

        if (mVideoFrameRender != null) {
            mVideoFrameRender.consumeYUVByteArrayFrame(yData, uData, vData, width, height, yStride, uStride, vStride, rotation, ts);
        }
    }

    /**
     * Runs from onInitialize and replaces the counter each time, so flags set earlier reach the
     * new counter only through initStallReport.
     */
    private void initRenderStatistics() {
        if (mEnableRenderStatistics) {
            mRenderVideoStallStatistics = new RenderVideoStallStatistics(mUserId);
            initStallReport();
        }
    }

    public String getUserId() {
        return mUserId;
    }

    public void setEnableVideo(boolean enableVideo) {
        mEnableVideo = enableVideo;
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.setEnableVideo(enableVideo);
        }
    }

    /**
     * The userId parameter is not read; the value always applies to this sink's own user, as in
     * the other per-user setters.
     */
    public void setUserEnableVideo(String userId, boolean enableVideo) {
        mUserEnableVideo = enableVideo;
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.setUserEnableVideo(enableVideo);
        }
    }

    public void setUserEnableLocalVideo(String userId, boolean enable) {
        mUserEnableLocalVideo = enable;
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.setUserEnableLocalVideo(enable);
        }
    }

    public void setUserMuteSelfVideo(String userId, boolean muted) {
        mUserMuteSelfVideo = muted;
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.setUserMuteSelfVideo(muted);
        }
    }

    public void setMuteUserVideo(String userId, boolean muteUser) {
        mMuteUserVideo = muteUser;
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.setMuteUserVideo(muteUser);
        }
    }

    /**
     * Muting all also overwrites the per-user mute with the same value, so unmuting all clears an
     * earlier per-user mute as well.
     */
    public void setMuteAllVideo(boolean muteAll) {
        mMuteAllVideo = muteAll;
        mMuteUserVideo = muteAll;
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.setMuteAllVideo(muteAll);
            mRenderVideoStallStatistics.setMuteUserVideo(muteAll);
        }
    }

    public void setNetWorking(boolean networking) {
        mNetWorking = networking;
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.setNetWorking(networking);
        }
    }

    /**
     * Pushes every cached flag onto the new statistics object so that it reflects state set before
     * onInitialize ran.
     */
    private void initStallReport() {
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.setEnableVideo(mEnableVideo);
            mRenderVideoStallStatistics.setUserEnableVideo(mUserEnableVideo);
            mRenderVideoStallStatistics.setUserEnableLocalVideo(mUserEnableLocalVideo);
            mRenderVideoStallStatistics.setUserMuteSelfVideo(mUserMuteSelfVideo);
            mRenderVideoStallStatistics.setMuteUserVideo(mMuteUserVideo);
            mRenderVideoStallStatistics.setMuteAllVideo(mMuteAllVideo);
            mRenderVideoStallStatistics.setNetWorking(mNetWorking);
        }
    }
}
