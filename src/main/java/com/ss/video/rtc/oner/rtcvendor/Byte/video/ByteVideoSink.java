/*
 * Receives video frames in four layouts (byte buffer, byte array, texture id, separate Y/U/V
 * planes) and passes each one to mVideoFrameRender, after telling an optional, weakly held
 * RenderCallback that a frame arrived for this room and user. The expected lifecycle is
 * onInitialize, which creates an EglBase, then onStart, which posts renderer setup to the main
 * thread and reports render start, then onStop and onDispose. mEglBase and mEglBaseHasBeenReleased
 * are shared between the calling thread and that posted task. The task compares the EglBase it
 * captured with the current one to notice a dispose or re-initialisation that happened in between.
 */
package com.ss.video.rtc.oner.rtcvendor.Byte.video;

import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.engine.mediaio.c;
import com.ss.video.rtc.engine.ui.b;
import com.ss.video.rtc.oner.engine.OnerEngineContext;
import com.ss.video.rtc.oner.event.OnerEventDispatcher;
import com.ss.video.rtc.oner.event.SdkErrorEvent;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.rtcvendor.RtcVendor;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import org.webrtc.EglBase;

public class ByteVideoSink implements c {

    private static final String TAG = "ByteVideoSink";

    /**
     * Together with mIsStart, this makes repeated lifecycle calls harmless: a second onInitialize
     * keeps the existing EglBase and still returns true.
     */
    private boolean mIsInit                            = false;
    private boolean mIsStart                           = false;
    private Object  mEglContext                        = null;
    private String  mRoomId                            = null;
    private String  mUserId                            = null;
    private boolean isLocalVideo                       = false;
    private b mVideoFrameRender = null;
    private EglBase mEglBase               = null;

    // the EglBase is released only once
    private volatile boolean mEglBaseHasBeenReleased = false;
    /**
     * Held weakly, so the sink does not keep the callback alive. Once the callback is collected,
     * notifications stop silently while frames still reach the renderer.
     */
    private WeakReference<RtcVendor.RenderCallback> mRenderCallback = null;

    public ByteVideoSink(Object eglContext, String roomId, String userId, boolean isLocalVideo, RtcVendor.RenderCallback callback){
        mVideoFrameRender = new b(TAG);
        mEglContext = eglContext;
        mRoomId     = roomId;
        mUserId     = userId;

        this.isLocalVideo = isLocalVideo;
        // A null callback is allowed: get() then returns null and every notification is skipped.
        mRenderCallback = new WeakReference<>(callback);
    }

    @Override
    public EGLContext getEGLContextHandle() {
        return null;
    }

    public int getBufferType() {
        return  0;
    }

    @Override
    public int getPixelFormat() {
        return  0;
    }

    @Override
    public boolean onInitialize() {
        //re init
        if (mIsInit){
            return  true;
        }

        // Each init cycle gets a new EglBase. The released flag is reset so that the next
        // onDispose releases this base as well.
        mEglBase = EglBase.create();
        mEglBaseHasBeenReleased = false;

        mIsInit = true;
        return  true;
    }

    @Override
    public boolean onStart() {
        if (mIsStart){
            // A second onStart without an onStop in between returns false and posts no second
            // setup task.
            return false;
        }

        // the renderer is set up on the main thread
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The base current at post time is captured so the main-thread task can tell whether it
        // has since been replaced.
        final EglBase eglBase = mEglBase;
        mainHandler.post(() -> {
            // skip the setup if the sink was disposed before it ran
            if (eglBase != mEglBase || mEglBaseHasBeenReleased) {
                return;
            }
            try {
              mVideoFrameRender.a(mEglBase.getEglBaseContext());
              mVideoFrameRender.b();
            } catch (Exception e) {
                Log.d("switch_test", String.valueOf(e.getMessage()));
                OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
                String roomId = engine == null ? "" : engine.getRoomId();
                String userId = engine == null ? "" : engine.getUserId();
                OnerEventDispatcher.post(new SdkErrorEvent(0, 1205, "set render view error : " + e.toString()));
                OnerReport.error(1205, "set render view error : " + e.toString(),roomId, userId);
            }
        });

        // The callback runs right away, before the posted setup has executed, so render start is
        // reported whether or not that setup later succeeds.
        RtcVendor.RenderCallback callback = null != mRenderCallback ? mRenderCallback.get() : null;
        if (null != callback){
            callback.onVideoRenderStart(mRoomId, mUserId);
        }

        mIsStart = true;

        return  true;
    }

    public void onStop() {
        if (!mIsStart){
            return;
        }

        mIsStart = false;

        // The stop notification is only sent for a started sink, so an onStop without a matching
        // onStart is silent.
        if (null != mRenderCallback && null != mRenderCallback.get() ){
            mRenderCallback.get().onVideoRenderStop(mRoomId, mUserId);
        }
    }

    public void onDispose() {
        if (!mIsInit){
            return;
        }

        // mVideoFrameRender.c() is called before the EglBase is released.
        mVideoFrameRender.c();
        // the EglBase is released only once
        if (mEglBase != null && !mEglBaseHasBeenReleased) {
            mEglBase.release();
            mEglBaseHasBeenReleased = true;
        }
        // Dispose clears mIsStart without sending onVideoRenderStop. Callers that need the stop
        // notification must call onStop first.
        mIsStart = false;
        mIsInit = false;
    }

    public void setMirrorMode(boolean mirror){
        if (null != mVideoFrameRender){
            mVideoFrameRender.a(mirror);
        }
    }

    public void setRenderView(SurfaceView view){
        if (null != mVideoFrameRender){
            mVideoFrameRender.a(view, null);
        }
    }

    public void setRenderView(TextureView view){
        if (null != mVideoFrameRender){
            mVideoFrameRender.a(view, null);
        }
    }

    public void setRenderView(Surface surface){
        if (null != mVideoFrameRender){
            mVideoFrameRender.a(surface);
        }
    }

    /**
     * Each consume method notifies the callback once per frame, on the thread that delivers the
     * frame, and then forwards every argument to the renderer unchanged.
     */
    public void consumeByteBufferFrame(ByteBuffer buffer, ByteBuffer ext, int pixelFmt, int width, int height, int rotation, long nanoTime) {
        if (null != mRenderCallback){
            RtcVendor.RenderCallback callback = mRenderCallback.get();
            if (null != callback){
                callback.onVideoFrameRender(mRoomId, mUserId);
            }
        }

        if (null != mVideoFrameRender){
            mVideoFrameRender.a(buffer, ext, pixelFmt, width, height, rotation, nanoTime);
        }
    }

    public void consumeByteArrayFrame(byte[] bytes, ByteBuffer ext, int pixelFmt, int width, int height, int rotation, long nanoTime) {
        if (null != mRenderCallback){
            RtcVendor.RenderCallback callback = mRenderCallback.get();
            if (null != callback){
                callback.onVideoFrameRender(mRoomId, mUserId);
            }
        }

        if (null != mVideoFrameRender){
            mVideoFrameRender.a(bytes, ext, pixelFmt, width, height, rotation, nanoTime);
        }
    }

    public void consumeTextureFrame(int id, ByteBuffer ext, int pixelFmt, int width, int height, int rotation, long nanoTime, float[] floatArray) {
        if (null != mRenderCallback){
            RtcVendor.RenderCallback callback = mRenderCallback.get();
            if (null != callback){
                callback.onVideoFrameRender(mRoomId, mUserId);
            }
        }

        if (null != mVideoFrameRender){
            mVideoFrameRender.a(id, ext, pixelFmt, width, height, rotation, nanoTime, floatArray);
        }
    }

    /**
     * The three plane arrays and their strides are forwarded in the same order they were received.
     */
    public void consumeYUVByteArrayFrame(byte[] y_src, byte[] uv_src, byte[] v_src, int y_ride, int u_ride, int v_ride, int video_width, int video_height, int rotation, long nanoTime, ByteBuffer emptyBuffer) {
        if (null != mRenderCallback){
            RtcVendor.RenderCallback callback = mRenderCallback.get();
            if (null != callback){
                callback.onVideoFrameRender(mRoomId, mUserId);
            }
        }

        if (null != mVideoFrameRender){
            mVideoFrameRender.a(y_src, uv_src, v_src, y_ride, u_ride, v_ride, video_width, video_height, rotation, nanoTime, emptyBuffer);
        }
    }

    public String getUserId() {
        return mUserId;
    }
}
