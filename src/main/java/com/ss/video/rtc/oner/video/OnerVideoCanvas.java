/*
 * Names the view or surface a user's video is drawn to. Each constructor fills exactly one of
 * surfaceView, textureView and surface and leaves the other two null, so a reader can tell the
 * target kind by which field is set.
 */
package com.ss.video.rtc.oner.video;

import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

/**
 * Where a user's video is drawn (a SurfaceView, TextureView or Surface), with the render mode, the
 * channel and the uid.
 */
public class OnerVideoCanvas {
    public SurfaceView surfaceView;
    public TextureView textureView;
    public Surface surface;
    /**
     * A plain int here, not the RenderMode enum used by OnerLiveTranscoding.
     */
    public int renderMode;
    public String channelId;
    public String uid;

    /**
     * A null view still leaves the other two targets null, which makes the canvas have no target.
     */
    public OnerVideoCanvas(SurfaceView view, int renderMode, String channelId, String uid) {
        this.surfaceView = view;
        this.renderMode = renderMode;
        this.channelId = channelId;
        this.uid = uid;
    }

    public OnerVideoCanvas(TextureView view, int renderMode, String channelId, String uid) {
        this.textureView = view;
        this.renderMode = renderMode;
        this.channelId = channelId;
        this.uid = uid;
    }

    public OnerVideoCanvas(Surface surface, int renderMode, String channelId, String uid) {
        this.surface = surface;
        this.renderMode = renderMode;
        this.channelId = channelId;
        this.uid = uid;
    }
}
