package com.ss.android.ex.component.videoplayer.api;

import android.util.SparseArray;

import com.ss.android.ex.component.videoplayer.VideoStream;
import com.ss.android.ex.network.NetworkMonitor;

/**
 * Picks the stream to play: on Wi-Fi the one with the most pixels, otherwise the default stream 2,
 * or the smallest one when there is no stream 2. Null only when there is no stream at all.
 */
public final class StreamSelector {
    private StreamSelector() {
    }

    public static VideoStream selectStream(SparseArray<VideoStream> streams) {
        if (streams == null || streams.size() == 0) {
            return null;
        }
        boolean wifi;
        try {
            wifi = NetworkMonitor.isWifi();
        } catch (RuntimeException e) {
            wifi = false;
        }
        VideoStream best = null;
        VideoStream smallest = null;
        for (int i = 0; i < streams.size(); i++) {
            VideoStream stream = streams.valueAt(i);
            if (stream == null) {
                continue;
            }
            long pixels = (long) stream.width * stream.height;
            if (best == null || pixels > (long) best.width * best.height) {
                best = stream;
            }
            if (smallest == null || pixels < (long) smallest.width * smallest.height) {
                smallest = stream;
            }
        }
        if (wifi) {
            return best;
        }
        VideoStream standard = streams.get(2);
        return standard != null ? standard : smallest;
    }
}
