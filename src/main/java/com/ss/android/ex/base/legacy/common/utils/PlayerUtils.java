package com.ss.android.ex.base.legacy.common.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Helpers for the video player: play URLs as served (plain or Base64) and play progress.
 */
public final class PlayerUtils {
    private PlayerUtils() {
    }

    /**
     * A URL that is already plain (http(s), a file path or other scheme) is returned as is; a
     * Base64-encoded one is decoded. Null or empty gives null.
     */
    public static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith("/") || url.contains("://")) {
            return url;
        }
        try {
            String decoded = new String(Base64.decode(url, Base64.DEFAULT), StandardCharsets.UTF_8).trim();
            return decoded.contains("://") || decoded.startsWith("/") ? decoded : url;
        } catch (IllegalArgumentException e) {
            return url;
        }
    }

    /** Played share in percent, 0..100; 0 while the duration is unknown. */
    public static int getPercent(long position, long duration) {
        return Math.round(getPercentFloat(position, duration));
    }

    public static float getPercentFloat(long position, long duration) {
        if (duration <= 0 || position <= 0) {
            return 0f;
        }
        return Math.min(100f, position * 100f / duration);
    }
}
