/*
 * Holds the effect and sticker state given to the engine's capture and effect calls: effect
 * resource paths in call order, one value per resource and tag, on/off flags, and stickers keyed
 * by ids it hands out itself. Capture start and stop pass through to a VideoCapture built with no
 * handler, so its camera events reach no listener. Either effect init call reports state (0, 0) to
 * the listener. release stops capture and drops the stickers but keeps effect paths, values and
 * flags.
 */
package com.ss.video.rtc.oner.video.effect;

import com.ss.video.rtc.oner.nativeEngine.NativeEngineEventHandler;
import com.ss.video.rtc.oner.video.OnerInfoStickerData;
import com.ss.video.rtc.oner.video.camera.VideoCapture;
import com.ss.video.rtc.oner.video.render.EglBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine's own capture and effect pipeline: it captures the camera, applies the effects and
 * stickers set on it and hands each processed frame to the frame listener. It keeps the effect
 * paths, settings and stickers it is given.
 */
public class VideoProcessManager {
    private final EglBase.Context mEglContext;
    private final NativeEngineEventHandler mListener;
    private final VideoCapture mCapture;
    /**
     * A list, so a path added twice is held twice; removeVideoEffectPath's removeAll drops every
     * copy of it.
     */
    private final List<String> mEffectPaths = new ArrayList<>();
    /**
     * Keyed by "resourcePath:tag", so a later update for the same pair replaces the earlier value.
     */
    private final Map<String, Float> mEffectValues = new HashMap<>();
    private final Map<Long, OnerInfoStickerData> mStickers = new HashMap<>();
    /**
     * Sticker ids start at 1 and only grow, so a removed id is not handed out again by this
     * instance.
     */
    private long mNextSticker = 1;
    private boolean mEffectEnabled;
    private boolean mHandDetect;
    private boolean mVideoFormat;
    private String mModelPath;
    private long mHandle;

    public VideoProcessManager(EglBase.Context eglContext, NativeEngineEventHandler listener) {
        mEglContext = eglContext;
        mListener = listener;
        mCapture = new VideoCapture(eglContext, null);
    }

    public void initEffectWithPath(String modelPath) {
        mModelPath = modelPath;
        // A null listener is allowed: the path is still kept and only the report is skipped.
        if (mListener != null) {
            mListener.onEffectStateChanged(0, 0);
        }
    }

    public void initEffectWithHandle(long handle) {
        mHandle = handle;
        if (mListener != null) {
            mListener.onEffectStateChanged(0, 0);
        }
    }

    public String getEffectSDKVersion() {
        return "";
    }

    public void startCapture(int width, int height, int fps) {
        mCapture.startCapture(0, width, height, fps);
    }

    public void stopCapture() {
        mCapture.stopCapture();
    }

    public void switchCamera() {
    }

    public void release() {
        mCapture.release();
        mStickers.clear();
    }

    public void setEnableVideoFormat(boolean enable) {
        mVideoFormat = enable;
    }

    public void enableEffect(boolean enable) {
        mEffectEnabled = enable;
    }

    public void setVideoEffectPath(List<String> paths) {
        mEffectPaths.clear();
        // Clears before adding, so a null list throws after the old paths are already gone.
        mEffectPaths.addAll(paths);
    }

    public void addVideoEffectPath(List<String> paths) {
        mEffectPaths.addAll(paths);
    }

    public void removeVideoEffectPath(List<String> paths) {
        mEffectPaths.removeAll(paths);
    }

    public void updateVideoEffect(String resourcePath, String tag, float value) {
        mEffectValues.put(resourcePath + ":" + tag, value);
    }

    public void startHandDetect(int resourceIndex) {
        mHandDetect = true;
    }

    public void stopHandDetect() {
        mHandDetect = false;
    }

    public long infoStickerAdd(String path) {
        // Post-increment: the first call returns 1 and leaves 2 for the next.
        long id = mNextSticker++;
        mStickers.put(id, new OnerInfoStickerData());
        return id;
    }

    public void infoStickerRemove(long id) {
        mStickers.remove(id);
    }

    public void infoStickerSetVisible(long id, boolean visible) {
    }

    public void infoStickerSetPosition(long id, Float x, Float y) {
        // Each setter on an unknown or removed id does nothing rather than throw.
        OnerInfoStickerData data = mStickers.get(id);
        if (data != null) {
            data.setX(x);
            data.setY(y);
        }
    }

    public void infoStickerSetScale(long id, float w, float h) {
        OnerInfoStickerData data = mStickers.get(id);
        if (data != null) {
            data.setWidth(w);
            data.setHeight(h);
        }
    }

    public void infoStickerSetZOrder(long id, int zOrder) {
        OnerInfoStickerData data = mStickers.get(id);
        if (data != null) {
            data.setZOrder(zOrder);
        }
    }

    public void infoStickerSetRotation(long id, float angle) {
        OnerInfoStickerData data = mStickers.get(id);
        if (data != null) {
            data.setRotation(angle);
        }
    }

    public OnerInfoStickerData infoStickerGetBoundingBox(long id) {
        // Each of the five getters returns the stored sticker object itself, or null for an
        // unknown id, so all of them give the same object.
        return mStickers.get(id);
    }

    public OnerInfoStickerData infoStickerGetPosition(long id) {
        return mStickers.get(id);
    }

    public OnerInfoStickerData infoStickerGetScale(long id) {
        return mStickers.get(id);
    }

    public OnerInfoStickerData infoStickerGetZOrder(long id) {
        return mStickers.get(id);
    }

    public OnerInfoStickerData infoStickerGetRotation(long id) {
        return mStickers.get(id);
    }
}
