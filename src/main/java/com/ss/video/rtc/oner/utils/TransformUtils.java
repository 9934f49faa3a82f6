/*
 * Maps sticker values on the way in and on the way out. Rotation changes sign both ways, y changes
 * sign, and x and the bounding box pass through unchanged. Since each flip undoes itself, a value
 * set and then read comes back as it was: 30 degrees is sent as -30 and read back as 30.
 */
package com.ss.video.rtc.oner.utils;

import android.content.Context;
import android.util.Pair;

import com.ss.video.rtc.oner.engine.RtcEngineWrapper;
import com.ss.video.rtc.oner.video.OnerInfoStickerData;

/**
 * Converts sticker positions and angles between the caller's coordinates ([-1, 1], degrees) and
 * the effect pipeline's.
 */
public class TransformUtils {
    public static float formatSetInfoStickerDataRotation(Context context, RtcEngineWrapper engine, float angle) {
        return -angle;
    }

    public static float formatGetInfoStickerDataRotation(Context context, RtcEngineWrapper engine, float angle) {
        return -angle;
    }

    public static Pair<Float, Float> formatSetInfoStickerDataPosition(Context context, RtcEngineWrapper engine, float x, float y) {
        // x is kept and y flipped: (0.5, 0.25) becomes (0.5, -0.25).
        return new Pair<>(x, -y);
    }

    /**
     * Changes the given object in place and returns that same object. Null comes back as null.
     */
    public static OnerInfoStickerData formatGetInfoStickerDataPosition(Context context, RtcEngineWrapper engine, OnerInfoStickerData data) {
        if (data != null) {
            data.setY(-data.getY());
        }
        return data;
    }

    public static OnerInfoStickerData formatGetInfoStickerBoundingBox(RtcEngineWrapper engine, OnerInfoStickerData data) {
        return data;
    }
}
