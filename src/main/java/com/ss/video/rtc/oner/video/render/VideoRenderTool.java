/*
 * Adapts the sink interface to a VideoRender that draws into a SurfaceView, TextureView or plain
 * Surface, chosen by which constructor is used. The caller first calls init, which stores the EGL
 * context (and optionally config attributes and a drawer) and posts attachment of the target to
 * the main thread. The caller then calls initialize, which runs onInitialize to set up the GL
 * renderer and onStart to start it; release runs onStop and then onDispose. Every consume method
 * reports the first local frame once, tells the weakly held render callback a frame arrived, and
 * then hands the data to VideoRender. The mIsInit and mIsStart flags make repeated lifecycle calls
 * return early.
 */
package com.ss.video.rtc.oner.video.render;

import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.oner.rtcvendor.RtcVendor;
import com.ss.video.rtc.oner.rtcvendor.RtcVendorHandler;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.video.IOnerVideoSink;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class VideoRenderTool implements IOnerVideoSink {

    private static final String TAG = "AgoraRenderTool";
    private EglBase.Context mEglContext;
    private int[] mConfigAttributes;
    private RendererCommon.GlDrawer mDrawer;

    private SurfaceView mSurfaceView;
    private TextureView mTextureView;
    private RenderViewType mRenderViewType;
    private Surface mSurface;

    private boolean mIsInit = false;
    private boolean mIsStart = false;
    /**
     * Held weakly, so this tool does not keep the callback alive; each use re-reads get() and
     * skips the call when it is null.
     */
    private WeakReference<RtcVendor.RenderCallback> mRenderCallback = null;
    /**
     * Stay empty only until a constructor overwrites them; both ids are passed to every render
     * callback.
     */
    private String mRoomId = "";
    private String mUserId = "";
    private VideoRender mVideoRender;

    public enum RenderViewType {
        SurfaceView,
        TextureView,
        Surface
    }

    public VideoRenderTool(Surface surface, String roomID, String userID, RtcVendor.RenderCallback callback) {
        OnerLogUtil.i(TAG, "RenderTool create for surface");
        mSurface = surface;
        mVideoRender = new VideoRender("SurfaceRender");
        mRenderViewType = RenderViewType.Surface;
        mRenderCallback = new WeakReference<>(callback);
        mRoomId = roomID;
        mUserId = userID;
    }

    public VideoRenderTool(SurfaceView surfaceView, String roomID, String userID, RtcVendor.RenderCallback callback) {
        OnerLogUtil.i(TAG, "RenderTool create for surfaceView");
        mSurfaceView = surfaceView;
        mVideoRender = new VideoRender("SurfaceViewRender");
        mRenderViewType = RenderViewType.SurfaceView;
        mRenderCallback = new WeakReference<>(callback);
        mRoomId = roomID;
        mUserId = userID;
    }

    public VideoRenderTool(TextureView textureView, String roomID, String userID, RtcVendor.RenderCallback callback) {
        OnerLogUtil.i(TAG, "AgoraRenderTool create for textureView");
        mTextureView = textureView;
        mVideoRender = new VideoRender("TextureViewRender");
        mRenderViewType = RenderViewType.TextureView;
        mRenderCallback = new WeakReference<>(callback);
        mRoomId = roomID;
        mUserId = userID;
    }

    /**
     * Leaves mConfigAttributes and mDrawer as they were, so after only this init onInitialize
     * falls back to the context-only VideoRender.init.
     */
    public void init(EglBase.Context context) {
        OnerLogUtil.i(TAG, hashCode() + " init context");
        mEglContext = context;
        initRenderView();
    }

    /**
     * Attributes and drawer are used only when both are non-null; if either is null, onInitialize
     * uses the context-only init instead.
     */
    public void init(EglBase.Context context, int[] attributes, RendererCommon.GlDrawer drawer) {
        mEglContext = context;
        mConfigAttributes = attributes;
        mDrawer = drawer;
        initRenderView();
    }

    public void setBufferType(MediaIO.BufferType bufferType) {
        mVideoRender.setBufferType(bufferType);
    }

    public void setPixelFormat(MediaIO.PixelFormat pixelFormat) {
        mVideoRender.setPixelFormat(pixelFormat);
    }

    public void setMirror(boolean mirror) {
        mVideoRender.getEglRender().setMirror(mirror);
    }

    /**
     * Wall-clock millis of the channel join; the first-frame delay is measured from this value,
     * and 0 means unset.
     */
    private long mJoinChannelTime;
    private boolean isBind2LocalVideo;
    private WeakReference<RtcVendorHandler> mOnerHandlerRef;
    /**
     * Stays true until a first-frame report is actually delivered to a live handler.
     */
    private boolean isFirstLocalVideoFrame = true;

    public void bind2LocalVideo(boolean bind2LocalVideo) {
        isBind2LocalVideo = bind2LocalVideo;
    }

    public void setJoinChannelTime(long joinChannelTime) {
        mJoinChannelTime = joinChannelTime;
    }

    public void setOnerHandlerRef(WeakReference<RtcVendorHandler> handler) {
        mOnerHandlerRef = handler;
    }

    /**
     * Fires at most once, and only when bound to local video and the handler is still reachable;
     * if the handler is gone, the flag stays true so a later frame can still report. Example: join
     * at 1000 and now 1350 gives 350 ms; a join time of 0, or one later than now, gives 0.
     */
    public void checkFirstLocalVideoFrame(int width, int height) {
        if (isBind2LocalVideo && mOnerHandlerRef != null) {
            RtcVendorHandler handler = mOnerHandlerRef.get();
            if (isFirstLocalVideoFrame && null != handler) {
                long now = System.currentTimeMillis();
                handler.onFirstLocalVideoFrame(
                        width,
                        height,
                        (now >= mJoinChannelTime && mJoinChannelTime > 0)
                                ? (int) (now - mJoinChannelTime)
                                : 0
                );
                isFirstLocalVideoFrame = false;
            }
        }
    }

    @Override
    public boolean onInitialize() {
        OnerLogUtil.i(TAG, hashCode() + " onInitialize");
        // A repeated call returns true without running VideoRender.init a second time.
        if (mIsInit) {
            OnerLogUtil.i(TAG, hashCode() + " has been init");
            return true;
        }
        if (mConfigAttributes != null && mDrawer != null) {
            mVideoRender.init(mEglContext, mConfigAttributes, mDrawer);
        } else {
            mVideoRender.init(mEglContext);
        }
        mIsInit = true;
        return true;
    }

    @Override
    public boolean onStart() {
        OnerLogUtil.i(TAG, hashCode() + " onStart");
        if (mIsStart) {
            OnerLogUtil.i(TAG, hashCode() + " has been start");
            return true;
        }
        // The start callback fires before the renderer starts. mIsStart is set even if start()
        // returns false, so a later onStart returns true without retrying.
        if (mRenderCallback != null && null != mRenderCallback.get()) {
            mRenderCallback.get().onVideoRenderStart(mRoomId, mUserId);
        }
        mIsStart = true;
        return mVideoRender.start();
    }

    @Override
    public void onStop() {
        // Does nothing unless started; the stop callback fires before the renderer stops.
        if (mIsStart) {
            OnerLogUtil.i(TAG, hashCode() + " onStop");
            if (mRenderCallback != null && null != mRenderCallback.get()) {
                mRenderCallback.get().onVideoRenderStop(mRoomId, mUserId);
            }
            mVideoRender.stop();
            mIsStart = false;
        }
    }

    @Override
    public void onDispose() {
        // Clears both flags so that a later initialize runs init and start again on this instance.
        if (mIsInit) {
            OnerLogUtil.i(TAG, hashCode() + "onDispose");
            mVideoRender.release();
            mIsInit = false;
            mIsStart = false;
        }
    }

    @Override
    public int getBufferType() {
        int type = mVideoRender.getBufferType();
        // VideoRender reports -1 here, which this sink turns into an exception instead of passing
        // it to the caller.
        if (type == -1) {
            throw new IllegalArgumentException("Buffer type is not set");
        }
        return type;
    }

    @Override
    public int getPixelFormat() {
        int pixelFormat = mVideoRender.getPixelFormat();
        if (pixelFormat == -1) {
            throw new IllegalArgumentException("Pixel format is not set");
        }
        return pixelFormat;
    }

    @Override
    public void consumeByteBufferFrame(ByteBuffer buffer, ByteBuffer extra, int format, int width, int height, int rotation, long ts) {
        // The first-frame check and the per-frame callback both run before the frame is drawn, in
        // this order, for each consume path.
        checkFirstLocalVideoFrame(width, height);
        if (mRenderCallback != null && null != mRenderCallback.get()) {
            mRenderCallback.get().onVideoFrameRender(mRoomId, mUserId);
        }
        mVideoRender.consumeByteBuffer(buffer, format, width, height, rotation, ts);
    }

    @Override
    public void consumeByteArrayFrame(byte[] data, ByteBuffer extra, int format, int width, int height, int rotation, long ts) {
        checkFirstLocalVideoFrame(width, height);
        if (mRenderCallback != null && null != mRenderCallback.get()) {
            mRenderCallback.get().onVideoFrameRender(mRoomId, mUserId);
        }
        mVideoRender.consumeByteArray(data, format, width, height, rotation, ts);
    }

    @Override
    public void consumeYUVByteArrayFrame(byte[] y, byte[] u, byte[] v, int yStride, int uStride, int vStride, int width, int height, int rotation, long ts, ByteBuffer extra) {
        // 无需实现
    }

    @Override
    public void consumeTextureFrame(int textureId, ByteBuffer extra, int format, int width, int height, int rotation, long ts, float[] matrix) {
        checkFirstLocalVideoFrame(width, height);
        if (mRenderCallback != null && null != mRenderCallback.get()) {
            mRenderCallback.get().onVideoFrameRender(mRoomId, mUserId);
        }
        mVideoRender.consumeTextureFrame(textureId, format, width, height, rotation, ts, matrix);
    }

    public void consumeVideoFrame(VideoFrame videoFrame) {
        // The first-frame size is taken from the frame's buffer rather than passed in.
        checkFirstLocalVideoFrame(videoFrame.getBuffer().getWidth(), videoFrame.getBuffer().getHeight());
        if (mRenderCallback != null && null != mRenderCallback.get()) {
            mRenderCallback.get().onVideoFrameRender(mRoomId, mUserId);
        }
        mVideoRender.consume(videoFrame);
    }

    @Override
    public EGLContext getEGLContextHandle() {
        return null;
    }

    @Override
    public long getEGLContextHandleNative() {
        return 0;
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    public RenderViewType getRenderViewType() {
        return mRenderViewType;
    }

    /**
     * Initialization must come before start, because start drives a renderer that onInitialize
     * prepares.
     */
    public void initialize() {
        OnerLogUtil.i(TAG, hashCode() + " AgoraRenderTool initialize");
        onInitialize();
        onStart();
    }

    /**
     * Stop runs before dispose so the stop callback and render stop happen while the renderer is
     * still initialized.
     */
    public void release() {
        OnerLogUtil.i(TAG, hashCode() + " AgoraRenderTool releaase");
        onStop();
        onDispose();
    }

    private void initRenderView() {
        // Attachment runs later on the main thread, so it can complete after init has returned.
        // The isHasEglSurface check skips it when the renderer already has an EGL surface, so
        // repeated init calls attach the target only once.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            switch (mRenderViewType) {
                case SurfaceView:
                    if (mSurfaceView != null && !mVideoRender.isHasEglSurface())
                        mVideoRender.setRenderView(mSurfaceView, null);
                    break;
                case TextureView:
                    if (mTextureView != null && !mVideoRender.isHasEglSurface())
                        mVideoRender.setRenderView(mTextureView, null);
                    break;
                case Surface:
                    if (mSurface != null && !mVideoRender.isHasEglSurface())
                        mVideoRender.setRenderView(mSurface);
                    break;
                default:
                    break;
            }
        });
    }

    public String getUserId() {
        return mUserId;
    }
}
