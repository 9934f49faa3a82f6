/*
 * Adapts the media engine's video-sink callbacks to an AgoraVideoRender drawing into one
 * SurfaceView or TextureView, and optionally feeds a stall-statistics tracker. A constructor picks
 * the view type and creates the renderer. init then stores the EGL setup, posts the view binding
 * to the main thread and creates the tracker. The onInitialize, onStart, onStop and onDispose
 * callbacks, or the initialize and release wrappers, drive the renderer's lifecycle. Each consume
 * path reports the first local frame once, counts the frame for statistics, stamps the last update
 * time and forwards the frame. The video-state setters cache their flags so they can be replayed
 * when the tracker is created.
 */
package com.ss.video.rtc.oner.Agora.video.render;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.base.utils.LogUtil;
import com.ss.video.rtc.oner.handler.OnerEngineHandlerProxy;
import com.ss.video.rtc.oner.video.RenderVideoStallStatistics;

import io.agora.rtc.gl.EglBase;
import io.agora.rtc.gl.RendererCommon;
import io.agora.rtc.gl.VideoFrame;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.MediaIO;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class AgoraRenderTool implements IVideoSink {

    private static final String TAG = "AgoraRenderTool";

    /**
     * Created only by initRenderStatistics when statistics are enabled; it stays null otherwise,
     * which is why every use is null-checked.
     */
    private RenderVideoStallStatistics mRenderVideoStallStatistics;

    private boolean isBind2LocalVideo;
    /**
     * Cleared after the first report and never reset here, so onFirstLocalVideoFrame fires at most
     * once per instance.
     */
    private boolean isFirstLocalVideoFrame = true;
    /**
     * Wall-clock milliseconds, compared against System.currentTimeMillis to compute the
     * first-frame delay.
     */
    private long mJoinChannelTime;
    private WeakReference<OnerEngineHandlerProxy> mOnerHandlerRef;

    /**
     * Zero means no frame has been consumed since the last initDate call.
     */
    private long mLastVideoUpdateTime = 0;

    private boolean mEnableRenderStatistics = false;

    private String mUserId = "";

    /**
     * These cached flags are pushed into the tracker by initStallReport, so setters called before
     * init still take effect.
     */
    private boolean mEnableVideo = true;
    private boolean mMuteAllVideo = false;
    private boolean mMuteUserVideo = false;
    private boolean mUserEnableVideo = true;
    private boolean mUserEnableLocalVideo = true;
    private boolean mUserMuteSelfVideo = false;
    private boolean mNetWorking = true;


    /**
     * onInitialize later passes the context stored here to the renderer, so this must run first.
     * Each call also creates a new statistics tracker, replacing any earlier one.
     */
    public void init(EglBase.Context sharedContext) {
        LogUtil.b(TAG, hashCode() + " init context");
        this.mEglContext = sharedContext;
        initRenderView();
        initRenderStatistics();
    }

    /**
     * The attributes and drawer are used by onInitialize only when both are non-null; otherwise it
     * falls back to the context-only renderer init.
     */
    public void init(final EglBase.Context sharedContext, final int[] configAttributes, RendererCommon.GlDrawer drawer) {
        this.mEglContext = sharedContext;
        this.mConfigAttributes = configAttributes;
        this.mDrawer = drawer;
        initRenderView();
        initRenderStatistics();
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

    public void bind2LocalVideo(boolean bind2LocalVideo) {
        isBind2LocalVideo = bind2LocalVideo;
    }

    public void setJoinChannelTime(long sdkJoinChannelTimestamp) {
        this.mJoinChannelTime = sdkJoinChannelTimestamp;
    }

    public void setOnerHandlerRef(WeakReference<OnerEngineHandlerProxy> onerHandlerRef) {
        this.mOnerHandlerRef = onerHandlerRef;
    }

    /**
     * Reports only for sinks bound to local video. Example: join time 1000 and now 1250 gives
     * elapsed 250. If the join time is unset (0) or later than now, elapsed is 0. If the handler
     * reference is null or its proxy is gone, the flag stays set, so a later frame can still
     * report.
     */
    public void checkFirstLocalVideoFrame(int width, int height) {
        if (isBind2LocalVideo) {
            if (mOnerHandlerRef == null) {
                return;
            }
            OnerEngineHandlerProxy onerEngineHandlerProxy = mOnerHandlerRef.get();
            if (isFirstLocalVideoFrame && onerEngineHandlerProxy != null) {
                int elapsed = 0;
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis >= mJoinChannelTime && mJoinChannelTime > 0) {
                    elapsed = (int) (currentTimeMillis - mJoinChannelTime);
                }
                onerEngineHandlerProxy.onFirstLocalVideoFrame(width, height, elapsed);
                isFirstLocalVideoFrame = false;
            }
        }
    }

    /**
     * Resets the last-update time before initializing the renderer, so getLastVideoUpdateTime
     * reads 0 until the first frame arrives.
     */
    @Override
    public boolean onInitialize() {
        LogUtil.b(TAG, hashCode() + " onInitialize");
        initDate();
        if (mConfigAttributes != null && mDrawer != null) {
            mVideoRender.init(mEglContext, mConfigAttributes, mDrawer);
        } else {
            mVideoRender.init(mEglContext);
        }
        return true;
    }

    /**
     * Statistics start before the renderer, and the renderer's start result is returned as the
     * sink's result.
     */
    @Override
    public boolean onStart() {
        LogUtil.b(TAG, hashCode() + " onStart");
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.startStatistics();
        }
        return mVideoRender.start();
    }

    @Override
    public void onStop() {
        LogUtil.b(TAG, hashCode() + " onStop");
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.stopStatistics();
        }
        mVideoRender.stop();
    }

    @Override
    public void onDispose() {
        LogUtil.b(TAG, hashCode() + "onDispose");
        mVideoRender.release();
    }

    @Override
    public long getEGLContextHandle() {
        return mVideoRender.getEGLContextHandle();
    }

    /**
     * The renderer reports -1 when no buffer type was set, which is turned into an exception.
     * setBufferType must therefore be called before the engine queries the sink.
     */
    @Override
    public int getBufferType() {
        int bufferType = mVideoRender.getBufferType();
        if (bufferType == -1) {
            throw new IllegalArgumentException("Buffer type is not set");
        }
        return bufferType;
    }

    /**
     * The same -1 sentinel rule applies to the pixel format, set through setPixelFormat.
     */
    @Override
    public int getPixelFormat() {
        int pixelFormat = mVideoRender.getPixelFormat();
        if (pixelFormat == -1) {
            throw new IllegalArgumentException("Pixel format is not set");
        }
        return pixelFormat;
    }

    /**
     * The same four steps repeat in every consume method: first-frame check with the frame's size,
     * a statistics tick when a tracker exists and statistics are enabled, a time stamp, then
     * handing the frame to the renderer.
     */
    @Override
    public void consumeByteBufferFrame(ByteBuffer buffer, int format, int width, int height, int rotation, long timestamp) {
        checkFirstLocalVideoFrame(width, height);
        if (mRenderVideoStallStatistics != null && mEnableRenderStatistics) {
            mRenderVideoStallStatistics.rendVideoFrame();
        }
        updateRenderTime();
        mVideoRender.consume(buffer, format, width, height, rotation, timestamp);
    }

    @Override
    public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp) {
        checkFirstLocalVideoFrame(width, height);
        if (mRenderVideoStallStatistics != null && mEnableRenderStatistics) {
            mRenderVideoStallStatistics.rendVideoFrame();
        }
        updateRenderTime();
        mVideoRender.consume(data, format, width, height, rotation, timestamp);
    }

    @Override
    public void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long timestamp, float[] matrix) {
        checkFirstLocalVideoFrame(width, height);
        if (mRenderVideoStallStatistics != null && mEnableRenderStatistics) {
            mRenderVideoStallStatistics.rendVideoFrame();
        }
        updateRenderTime();
        mVideoRender.consume(textureId, format, width, height, rotation, timestamp, matrix);
    }

    /**
     * Not part of the sink interface; the width and height for the first-frame check come from the
     * frame's buffer.
     */
    public void consumeVideoFrame(VideoFrame videoFrame) {
        checkFirstLocalVideoFrame(videoFrame.getBuffer().getWidth(),
                videoFrame.getBuffer().getHeight());
        if (mRenderVideoStallStatistics != null && mEnableRenderStatistics) {
            mRenderVideoStallStatistics.rendVideoFrame();
        }
        updateRenderTime();
        mVideoRender.consume(videoFrame);
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    public enum RenderViewType {
        SurfaceView,
        TextureView,
    }

    public RenderViewType getRenderViewType() {
        return mRenderViewType;
    }

    private RenderViewType mRenderViewType;

    /**
     * Only the SurfaceView field is set, leaving the TextureView null. The renderer type is fixed
     * here and chooses which branch initRenderView takes.
     */
    public AgoraRenderTool(SurfaceView containerView, String userId, boolean enableRenderStatistics) {
        LogUtil.b(TAG, "AgoraRenderTool create for surfaceView");
        this.mSurfaceView = containerView;
        this.mVideoRender = new AgoraVideoRender("AgoraSurfaceViewRender");
        this.mRenderViewType = RenderViewType.SurfaceView;
        mEnableRenderStatistics = enableRenderStatistics;
        mUserId = userId;
    }

    public AgoraRenderTool(TextureView containerView, String userId, boolean enableRenderStatistics) {
        LogUtil.b(TAG, "AgoraRenderTool create for textureView");
        this.mTextureView = containerView;
        this.mVideoRender = new AgoraVideoRender("AgoraTextureViewRender");
        this.mRenderViewType = RenderViewType.TextureView;
        mEnableRenderStatistics = enableRenderStatistics;
        mUserId = userId;
    }

    /**
     * Drives the lifecycle directly instead of waiting for engine callbacks. It relies on init
     * having already stored the EGL context.
     */
    public void initialize() {
        LogUtil.b(TAG, hashCode() + " AgoraRenderTool initialize");
        initDate();
        onInitialize();
        onStart();
    }

    /**
     * Stops before disposing, so statistics and rendering end before the renderer is released.
     */
    public void release() {
        LogUtil.b(TAG, hashCode() + " AgoraRenderTool releaase");
        onStop();
        onDispose();
    }

    /**
     * Binding is posted to the main looper because Android views belong to the UI thread. It
     * therefore completes asynchronously after init returns. The isHasEglSurface check avoids
     * binding again when the renderer already has a surface.
     */
    private void initRenderView() {
        new Handler(Looper.getMainLooper()).post(() -> {
            switch (mRenderViewType) {
                case SurfaceView:
                    if (mSurfaceView != null && !mVideoRender.isHasEglSurface()) {
                        mVideoRender.setRenderView( mSurfaceView, null);
                    }
                    break;
                case TextureView:
                    if (mTextureView != null && !mVideoRender.isHasEglSurface()) {
                        mVideoRender.setRenderView( mTextureView, null);
                    }
                    break;
            }
        });
    }

    /**
     * The tracker is keyed by mUserId, and cached flags are replayed right after creation.
     */
    private void initRenderStatistics() {
        if (mEnableRenderStatistics) {
            mRenderVideoStallStatistics = new RenderVideoStallStatistics(mUserId);
            initStallReport();
        }
    }

    /**
     * Resets the update time to the "no frame yet" value of 0.
     */
    private void initDate() {
        mLastVideoUpdateTime = 0;
    }

    private void updateRenderTime() {
        mLastVideoUpdateTime = System.currentTimeMillis();
    }

    public long getLastVideoUpdateTime() {
        return mLastVideoUpdateTime;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setEnableVideo(boolean enable) {
        this.mEnableVideo = enable;
        if (this.mRenderVideoStallStatistics != null) {
            this.mRenderVideoStallStatistics.setEnableVideo(enable);
        }
    }

    /**
     * The uid argument is not used; the value is stored in mUserEnableVideo unchanged and
     * forwarded to the tracker.
     */
    public void setUserEnableVideo(String uid, boolean mute) {
        this.mUserEnableVideo = mute;
        if (this.mRenderVideoStallStatistics != null) {
            this.mRenderVideoStallStatistics.setUserEnableVideo(mute);
        }
    }

    public void setUserEnableLocalVideo(String uid, boolean localVideo) {
        this.mUserEnableLocalVideo = localVideo;
        if (this.mRenderVideoStallStatistics != null) {
            this.mRenderVideoStallStatistics.setUserEnableLocalVideo(localVideo);
        }
    }

    public void setUserMuteSelfVideo(String uid, boolean mute) {
        this.mUserMuteSelfVideo = mute;
        if (this.mRenderVideoStallStatistics != null) {
            this.mRenderVideoStallStatistics.setUserMuteSelfVideo(mute);
        }
    }

    public void setMuteUserVideo(String uid, boolean mute) {
        this.mMuteUserVideo = mute;
        if (this.mRenderVideoStallStatistics != null) {
            this.mRenderVideoStallStatistics.setMuteUserVideo(mute);
        }
    }

    /**
     * Also overwrites the per-user mute with the same value, so unmuting all clears an earlier
     * per-user mute as well.
     */
    public void setMuteAllVideo(boolean mute) {
        this.mMuteAllVideo = mute;
        this.mMuteUserVideo = mute;
        if (this.mRenderVideoStallStatistics != null) {
            this.mRenderVideoStallStatistics.setMuteAllVideo(mute);
            this.mRenderVideoStallStatistics.setMuteUserVideo(mute);
        }

    }

    public void setNetWorking(boolean networking) {
        this.mNetWorking = networking;
        if (this.mRenderVideoStallStatistics != null) {
            this.mRenderVideoStallStatistics.setNetWorking(networking);
        }
    }

    /**
     * Replays every cached flag in a fixed order. The per-user mute is sent before mute-all,
     * matching how setMuteAllVideo keeps the two equal.
     */
    private void initStallReport() {
        if (this.mRenderVideoStallStatistics != null) {
            this.mRenderVideoStallStatistics.setEnableVideo(mEnableVideo);
            this.mRenderVideoStallStatistics.setUserEnableVideo(mUserEnableVideo);
            this.mRenderVideoStallStatistics.setUserEnableLocalVideo(mUserEnableLocalVideo);
            this.mRenderVideoStallStatistics.setUserMuteSelfVideo(mUserMuteSelfVideo);
            this.mRenderVideoStallStatistics.setMuteUserVideo(mMuteUserVideo);
            this.mRenderVideoStallStatistics.setMuteAllVideo(mMuteAllVideo);
            this.mRenderVideoStallStatistics.setNetWorking(mNetWorking);
        }
    }

    /**
     * Filled in only by the three-argument init; left null by the other init, which selects the
     * context-only renderer init.
     */
    private int[] mConfigAttributes;
    private RendererCommon.GlDrawer mDrawer;
    private AgoraVideoRender mVideoRender;
    private EglBase.Context mEglContext;
    private SurfaceView mSurfaceView;
    private TextureView mTextureView;
}
