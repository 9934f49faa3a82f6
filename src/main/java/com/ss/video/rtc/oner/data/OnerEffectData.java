package com.ss.video.rtc.oner.data;

import android.content.Context;

import com.ss.video.rtc.oner.engine.RtcEngineWrapper;
import com.ss.video.rtc.oner.video.effect.VideoProcessManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The effect settings made in a session, so that a rebuilt pipeline gets them again: model path or
 * handle, effect paths and values, and the stickers (the caller's id of a sticker stays the same,
 * its address in the pipeline changes with every rebuild).
 */
public class OnerEffectData {
    public String initPath;
    public long initHandle;
    public boolean enableEffect;
    public boolean enableHandDetect;

    private final List<String> mEffectPaths = new ArrayList<>();
    private final Map<String, Float> mEffectParameters = new LinkedHashMap<>();
    /** id -> sticker path */
    private final Map<Long, String> mStickerPaths = new LinkedHashMap<>();
    /** id -> current address in the pipeline */
    private final Map<Long, Long> mAddresses = new HashMap<>();
    private long mNextId = 1;
    private String mPendingSticker;

    public void initEffect(VideoProcessManager manager) {
        if (initPath != null) {
            manager.initEffectWithPath(initPath);
        } else if (initHandle != 0) {
            manager.initEffectWithHandle(initHandle);
        }
    }

    /**
     * Applies every stored setting to a rebuilt pipeline: effects, values and stickers (which get
     * new addresses).
     */
    public void setEffectData(Context context, RtcEngineWrapper engine, VideoProcessManager manager) {
        manager.enableEffect(enableEffect);
        manager.setVideoEffectPath(new ArrayList<>(mEffectPaths));
        for (Map.Entry<String, Float> entry : mEffectParameters.entrySet()) {
            String[] key = entry.getKey().split("\n", 2);
            manager.updateVideoEffect(key[0], key[1], entry.getValue());
        }
        for (Map.Entry<Long, String> entry : mStickerPaths.entrySet()) {
            mAddresses.put(entry.getKey(), manager.infoStickerAdd(entry.getValue()));
        }
    }

    public void addEffectPath(List<String> paths) {
        mEffectPaths.addAll(paths);
    }

    public void removeEffectPath(List<String> paths) {
        mEffectPaths.removeAll(paths);
    }

    public void addEffectParameter(String resourcePath, String tag, float value) {
        mEffectParameters.put(resourcePath + "\n" + tag, value);
    }

    public void addInfoSticker(String path) {
        mPendingSticker = path;
    }

    /**
     * Records the pipeline address of the sticker added last and returns its id.
     */
    public long updateAddress(String path, long address) {
        long id = mNextId++;
        mStickerPaths.put(id, path != null ? path : mPendingSticker);
        mAddresses.put(id, address);
        mPendingSticker = null;
        return id;
    }

    public long getAddressOrigin(long id) {
        Long address = mAddresses.get(id);
        return address == null ? 0 : address;
    }

    public long removeInfoSticker(long id) {
        mStickerPaths.remove(id);
        Long address = mAddresses.remove(id);
        return address == null ? 0 : address;
    }

    public long setInfoStickerVisible(long id, boolean visible) {
        return getAddressOrigin(id);
    }

    public long setInfoStickerPosition(long id, float x, float y) {
        return getAddressOrigin(id);
    }

    public long setInfoStickerScale(long id, float w, float h) {
        return getAddressOrigin(id);
    }

    public long setInfoStickerZOrder(long id, int zOrder) {
        return getAddressOrigin(id);
    }

    public long setInfoStickerAngle(long id, float angle) {
        return getAddressOrigin(id);
    }
}
