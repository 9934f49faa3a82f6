// Stand-in for the in-house Oner RTC SDK (not served): where a user's video is drawn (a SurfaceView
// or TextureView, render mode, channel, uid).
package com.ss.video.rtc.oner.video;

import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

public class OnerVideoCanvas {
    public final View view;
    public final int renderMode;
    public final String channelId;
    public final String uid;

    public OnerVideoCanvas(SurfaceView view, int renderMode, String channelId, String uid) {
        this((View) view, renderMode, channelId, uid);
    }

    public OnerVideoCanvas(TextureView view, int renderMode, String channelId, String uid) {
        this((View) view, renderMode, channelId, uid);
    }

    private OnerVideoCanvas(View view, int renderMode, String channelId, String uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.channelId = channelId;
        this.uid = uid;
    }
}
