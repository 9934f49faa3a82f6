/*
 * Connects decoded or captured video frames to an EglRenderer that draws them onto an Android
 * output: a SurfaceView, a TextureView, a raw Surface or a SurfaceTexture. Only one EGL surface is
 * accepted, and the mHasEglSurface flag guards every setter. For views, setRenderView only stores
 * the view, and start() attaches this object as the view's surface and layout listener on the main
 * thread; the resulting callbacks create or release the EGL surface and then forward to the
 * caller's own listener. Frames enter through the consume methods, which drop input until start()
 * and after stop(); they wrap texture, I420 or RGBA data in a VideoFrame and pass it to
 * eglRenderer.
 */
package com.ss.video.rtc.oner.video.render;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.ss.video.rtc.oner.engine.OnerEngineContext;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.utils.OnerLogUtil;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

public class VideoRender implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener,
        View.OnLayoutChangeListener {
    private static final String TAG = "VideoRender";
    /**
     * Logged whenever a render target is offered after an EGL surface already exists.
     */
    private static final String ERROR_EGL = "Only one egl surface allowed";
    /**
     * Timeout passed to awaitUninterruptibly while waiting for the render thread to release the
     * EGL surface; the surrounding code reads it as 2000 ms.
     */
    private static final long TIME_WAIT = 2000L;
    /**
     * -1 marks "not set"; getBufferType and getPixelFormat turn it into 0 and log an error.
     */
    private int mBufferType = -1;
    private int mPixelFormat = -1;
    private SurfaceView mSurfaceView;
    private TextureView mTextureView;
    /**
     * Set by every path that creates an EGL surface: the direct surface setters, start() when a
     * TextureView already has its texture, and the surface-available callbacks.
     */
    private boolean mHasEglSurface = false;
    /**
     * Read by the consume methods on the frame thread; written by start() and stop().
     */
    private boolean mStarted = false;
    private final EglRenderer eglRenderer;
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;

    /**
     * Caller's listeners; each callback here does its own EGL work first and then forwards to
     * them, so they see the EGL surface already created or already released.
     */
    private SurfaceHolder.Callback mSurfaceViewListener;
    private TextureView.SurfaceTextureListener mSurfaceTextureListener;

    /**
     * Exists only between start() and stop(); the I420 paths return early while it is null.
     */
    private VideoFrameConverter frameConverter;

    public VideoRender(String name) {
        eglRenderer = new EglRenderer(name);
    }

    public EglRenderer getEglRender() {
        return eglRenderer;
    }

    public long getEGLContextHandle() {
        return eglRenderer.getEglContext().getNativeEglContext();
    }

    /**
     * Uses the plain EGL config and a GlRectDrawer as defaults.
     */
    public void init(EglBase.Context sharedContext) {
        init(sharedContext, EglBase.CONFIG_PLAIN, new GlRectDrawer());
    }

    public void init(
            EglBase.Context sharedContext, int[] configAttributes, RendererCommon.GlDrawer drawer) {
        eglRenderer.init(sharedContext, configAttributes, drawer);
    }

    /**
     * Only records the view; the EGL surface is created later, when start() registers this object
     * and the view reports its surface.
     */
    public void setRenderView(SurfaceView view, SurfaceHolder.Callback listener) {
        if (mHasEglSurface) {
            OnerLogUtil.e(TAG, ERROR_EGL);
            return;
        }
        mSurfaceView = view;
        mSurfaceViewListener = listener;
    }

    public void setRenderView(TextureView view, TextureView.SurfaceTextureListener listener) {
        if (mHasEglSurface) {
            OnerLogUtil.e(TAG, ERROR_EGL);
            return;
        }
        mTextureView = view;
        mSurfaceTextureListener = listener;
    }

    /**
     * Unlike the view setters, this creates the EGL surface immediately, so no callbacks are
     * involved.
     */
    public void setRenderView(Surface surface) {
        if (mHasEglSurface) {
            OnerLogUtil.e(TAG, ERROR_EGL);
            return;
        }
        mSurface = surface;
        eglRenderer.createEglSurface(surface);
        mHasEglSurface = true;
    }

    public void setRenderSurface(SurfaceTexture surface) {
        if (mHasEglSurface) {
            OnerLogUtil.e(TAG, ERROR_EGL);
            return;
        }
        mSurfaceTexture = surface;
        eglRenderer.createEglSurface(surface);
        mHasEglSurface = true;
    }

    public void setMirrorMode(boolean enableMirror) {
        eglRenderer.setMirror(enableMirror);
    }

    public void setRenderMode(int mode) {
        eglRenderer.setRenderModel(mode);
    }

    public void setBufferType(MediaIO.BufferType bufferType) {
        mBufferType = bufferType.intValue();
    }

    public void setPixelFormat(MediaIO.PixelFormat pixelFormat) {
        mPixelFormat = pixelFormat.intValue();
    }

    /**
     * Runs on the main thread so it cannot interleave with the view callbacks, which also assert
     * the main thread. The EGL surface is released first and waited on, then the renderer itself,
     * and only after that are the listeners detached.
     */
    public void release() {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                final CountDownLatch completionLatch = new CountDownLatch(1);
                eglRenderer.releaseEglSurface(
                        new Runnable() {
                            @Override
                            public void run() {
                                completionLatch.countDown();
                            }
                        });
                ThreadUtils.awaitUninterruptibly(completionLatch, TIME_WAIT);
                eglRenderer.release();
                if (mSurfaceView != null) {
                    mSurfaceView.getHolder().removeCallback(this);
                    mSurfaceView.removeOnLayoutChangeListener(this);
                } else if (mTextureView != null) {
                    mTextureView.setSurfaceTextureListener(null);
                    mTextureView.removeOnLayoutChangeListener(this);
                }
            } catch (Exception e) {
                reportError("release : " + e.toString());
            }
        });
    }

    /**
     * mStarted is set before the posted block runs, so frames may arrive before any EGL surface
     * exists; eglRenderer receives them anyway.
     */
    public boolean start() {
        frameConverter = new VideoFrameConverter();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mSurfaceView != null) {
                mSurfaceView.getHolder().addCallback(this);
                // Forces surfaceCreated to be delivered to the callback just added, even when the
                // view already had a surface.
                updateSurface(mSurfaceView);
                mSurfaceView.addOnLayoutChangeListener(this);
                // If the view is not laid out yet, width and height are 0 and 0f/0f gives NaN;
                // onLayoutChange later supplies the real ratio.
                eglRenderer.setLayoutAspectRatio(
                        (float) mSurfaceView.getWidth() / (float) mSurfaceView.getHeight());
            } else if (mTextureView != null) {
                // A TextureView whose texture already exists will not report
                // onSurfaceTextureAvailable again, so the flag is set here and the EGL surface is
                // created directly below.
                if (mTextureView.getSurfaceTexture() != null) {
                    mHasEglSurface = true;
                }
                mTextureView.setSurfaceTextureListener(this);
                mTextureView.addOnLayoutChangeListener(this);
                eglRenderer.setLayoutAspectRatio(
                        (float) mTextureView.getWidth() / (float) mTextureView.getHeight());
                if (mTextureView.getSurfaceTexture() != null) {
                    eglRenderer.createEglSurface(mTextureView.getSurfaceTexture());
                }
            }
        });
        mStarted = true;
        return true;
    }

    /**
     * Clearing frameConverter makes the I420 paths drop input; the texture and RGBA paths rely on
     * mStarted alone.
     */
    public void stop() {
        mStarted = false;
        frameConverter = null;
    }

    public void consumeTextureFrame(int textureId, int textureType, int width, int height,
                                    int rotation, long timestamp,
                                    final float[] transformMatrix) {
        if (!mStarted) {
            return;
        }
        VideoFrame.TextureBuffer.Type bufferType;
        // Value 11 selects an external OES texture and 10 a plain RGB texture; any other value
        // drops the frame.
        if (textureType == 11) {
            bufferType = VideoFrame.TextureBuffer.Type.OES;
        } else if (textureType == 10) {
            bufferType = VideoFrame.TextureBuffer.Type.RGB;
        } else {
            return;
        }
        rendTextureFrame(textureId, bufferType, width, height, rotation, timestamp, transformMatrix);
    }

    public void consumeByteBuffer(ByteBuffer buffer, int bufferType, int width, int height,
                                  int rotation, long timestamp) {
        if (!mStarted) {
            return;
        }
        // 1 routes to the I420 path and 4 to the RGBA path; other buffer types are ignored without
        // logging.
        if (bufferType == 1) {
            rendI420Frame(buffer, bufferType, width, height, rotation, timestamp);
        } else if (bufferType == 4) {
            rendRGBAFrame(buffer, bufferType, width, height, rotation, timestamp);
        }
    }

    public void consumeByteArray(byte[] data, int bufferType, int width, int height, int rotation, long timestamp) {
        if (!mStarted) {
            return;
        }
        if (bufferType == 1) {
            rendI420Frame(data, bufferType, width, height, rotation, timestamp);
        } else if (bufferType == 4) {
            rendRGBAFrame(data, bufferType, width, height, rotation, timestamp);
        }
    }

    /**
     * Skips the mStarted check and does not release the frame, so the caller's reference stays
     * with the caller.
     */
    public void consume(VideoFrame videoFrame) {
        if (videoFrame == null) {
            return;
        }
        eglRenderer.renderFrame(videoFrame);
    }

    /**
     * Example: if setBufferType was never called, mBufferType is still -1, so this logs and
     * returns 0.
     */
    public int getBufferType() {
        int bufferType = mBufferType;
        if (bufferType == -1) {
            OnerLogUtil.e(TAG, "Buffer type is not set");
            bufferType = 0;
        }
        return bufferType;
    }

    public int getPixelFormat() {
        int pixelFormat = mPixelFormat;
        if (pixelFormat == -1) {
            OnerLogUtil.e(TAG, "Pixel format is not set");
            pixelFormat = 0;
        }
        return pixelFormat;
    }

    private void rendTextureFrame(int textureId, VideoFrame.TextureBuffer.Type textureType, int width,
                                  int height, int rotation, long timestamp, final float[] transformMatrix) {
        // Converts the 4x4 GL texture transform into an android.graphics.Matrix for
        // TextureBufferImpl.
        final Matrix matrix = RendererCommon.convertMatrixToAndroidGraphicsMatrix(transformMatrix);
        TextureBufferImpl buffer =
                new TextureBufferImpl(width, height, textureType, textureId, matrix, null,
                        new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
        VideoFrame frame = new VideoFrame(buffer, rotation, timestamp);
        eglRenderer.renderFrame(frame);
        // Drops the reference this method holds once the frame has been handed to eglRenderer.
        frame.release();
    }

    private void rendI420Frame(ByteBuffer data, int bufferType, int width, int height, int rotation, long timestamp) {
        // Copied into a local so that stop() nulling the field on another thread cannot cause a
        // null dereference between the check and the call.
        VideoFrameConverter converter = frameConverter;
        if (data == null || converter == null) {
            return;
        }
        VideoFrameConverter.I420BufferEntity entity = converter.convertToI420Buffer(data, width, height);
        renderFrame(entity, rotation, timestamp);
    }

    /**
     * Same as the ByteBuffer variant, but an empty array is also rejected.
     */
    private void rendI420Frame(byte[] data, int bufferType, int width, int height, int rotation, long timestamp) {
        VideoFrameConverter converter = frameConverter;
        if (data == null || data.length == 0 || converter == null) {
            return;
        }
        VideoFrameConverter.I420BufferEntity entity = converter.convertToI420Buffer(data, width, height);
        renderFrame(entity, rotation, timestamp);
    }

    /**
     * Wraps the converter's Y, U and V planes and strides into a JavaI420Buffer, and hands it the
     * entity's release callback, which runs when the buffer is released.
     */
    private void renderFrame(VideoFrameConverter.I420BufferEntity entity, int rotation, long timestamp) {
        // The converter may return null, and the frame is then skipped.
        if (entity == null) {
            return;
        }
        JavaI420Buffer buffer = JavaI420Buffer.wrap(
                entity.width,
                entity.height,
                entity.dataY,
                entity.strideY,
                entity.dataU,
                entity.strideU,
                entity.dataV,
                entity.strideV,
                entity.releaseCallback);
        VideoFrame frame = new VideoFrame(buffer, rotation, timestamp);
        eglRenderer.renderFrame(frame);
        frame.release();
    }

    private void rendRGBAFrame(ByteBuffer data, int bufferType, int width, int height, int rotation, long timestamp) {

        if (data == null) {
            return;
        }
        RgbaBuffer buffer = new RgbaBuffer(data, width, height, new Runnable() {
            @Override
            public void run() {
                releaseBuffer(data);
            }
        });
        VideoFrame frame = new VideoFrame(buffer, rotation, timestamp);
        eglRenderer.renderFrame(frame);
        frame.release();
    }

    private void rendRGBAFrame(byte[] data, int bufferType, int width, int height, int rotation, long timestamp) {
        if (data == null || data.length == 0) {
            return;
        }
        // ByteBuffer.wrap shares the caller's array rather than copying it.
        final ByteBuffer buffer = ByteBuffer.wrap(data);
        RgbaBuffer rgbaBuffer = new RgbaBuffer(buffer, width, height, new Runnable() {
            @Override
            public void run() {
                releaseBuffer(buffer);
            }
        });
        VideoFrame frame = new VideoFrame(rgbaBuffer, rotation, timestamp);
        eglRenderer.renderFrame(frame);
        frame.release();
    }

    private void releaseBuffer(ByteBuffer buffer) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // SurfaceHolder callbacks arrive on the main thread, and this assertion keeps them ordered
        // with release() and start().
        ThreadUtils.checkIsOnMainThread();
        eglRenderer.createEglSurface(surfaceHolder.getSurface());
        mHasEglSurface = true;
        if (mSurfaceViewListener != null) {
            mSurfaceViewListener.surfaceCreated(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        ThreadUtils.checkIsOnMainThread();
        // Only logs and forwards, because size changes reach the renderer through onLayoutChange.
        OnerLogUtil.i(TAG, "surfaceChanged: format: " + format + " size: " + width + "x" + height);
        if (mSurfaceViewListener != null) {
            mSurfaceViewListener.surfaceChanged(surfaceHolder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Blocks the main thread until the render thread signals the latch, or until the timeout,
        // so that drawing has stopped before the system takes the Surface away. Only after that is
        // the caller's listener told.
        ThreadUtils.checkIsOnMainThread();
        try {
            final CountDownLatch completionLatch = new CountDownLatch(1);
            eglRenderer.releaseEglSurface(
                    new Runnable() {
                        @Override
                        public void run() {
                            completionLatch.countDown();
                        }
                    });
            ThreadUtils.awaitUninterruptibly(completionLatch, TIME_WAIT);
            if (mSurfaceViewListener != null) {
                mSurfaceViewListener.surfaceDestroyed(surfaceHolder);
            }
        } catch (Exception e) {
            reportError("surfaceDestroyed : " + e.toString());
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        ThreadUtils.checkIsOnMainThread();
        eglRenderer.createEglSurface(surface);
        mHasEglSurface = true;
        if (mSurfaceTextureListener != null) {
            mSurfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        OnerLogUtil.e(TAG, "onSurfaceTextureSizeChanged: width- " + width + ", height: " + height);
        if (mSurfaceTextureListener != null) {
            mSurfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        ThreadUtils.checkIsOnMainThread();
        try {
            final CountDownLatch completionLatch = new CountDownLatch(1);
            eglRenderer.releaseEglSurface(
                    new Runnable() {
                        @Override
                        public void run() {
                            completionLatch.countDown();
                        }
                    });
            ThreadUtils.awaitUninterruptibly(completionLatch, TIME_WAIT);
            if (mSurfaceTextureListener != null) {
                mSurfaceTextureListener.onSurfaceTextureDestroyed(surface);
            }
        } catch (Exception e) {
            reportError("onSurfaceTextureDestroyed : " + e.toString());
        }
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (mSurfaceTextureListener != null) {
            mSurfaceTextureListener.onSurfaceTextureUpdated(surface);
        }
    }

    private void updateSurfaceSize() {
        ThreadUtils.checkIsOnMainThread();
    }

    @Override
    public void onLayoutChange(
            View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
            int oldBottom) {
        ThreadUtils.checkIsOnMainThread();
        // Recomputes the aspect ratio from the new bounds; for example left 0, right 1080, top 0,
        // bottom 1920 gives 1080/1920 = 0.5625.
        eglRenderer.setLayoutAspectRatio((right - left) / (float) (bottom - top));
        updateSurfaceSize();
    }

    public boolean isHasEglSurface() {
        return mHasEglSurface;
    }

    private void updateSurface(SurfaceView surfaceView) {
        if (surfaceView != null) {
            // Toggling visibility makes the view recreate its surface.
            surfaceView.setVisibility(View.INVISIBLE);
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    private void reportError(String msg) {
        // Engine may be absent; room and user ids then default to empty strings in the report sent
        // under code 1000.
        OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
        OnerReport.error(1000, msg,
                engine == null ? "" : engine.getRoomId(),
                engine == null ? "" : engine.getUserId());

    }
}
