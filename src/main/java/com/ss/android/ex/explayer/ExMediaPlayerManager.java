package com.ss.android.ex.explayer;

import android.content.Context;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Owns one lazily created VideoPlayer and gives callers the controls the audio and video screens
 * use: load a source, play/resume/pause/stop/restart, seek by fraction, and read position,
 * duration and progress. Listeners are handed on to the player.
 */
public class ExMediaPlayerManager {
    private final Context context;
    @Nullable
    private final Surface surface;
    private final String cacheDir;
    private final String tag;
    private VideoPlayer player;
    private boolean autoPlay = false;

    /**
     * @param surface  where video frames go; null for audio only
     * @param cacheDir the player's file cache folder
     * @param tag      names this player to the engine
     */
    public ExMediaPlayerManager(@NonNull Context context, @Nullable Surface surface, String cacheDir, String tag) {
        this.context = context.getApplicationContext();
        this.surface = surface;
        this.cacheDir = cacheDir;
        this.tag = tag;
    }

    /** After this, every load starts playing at once. */
    public void enableAutoPlay() {
        autoPlay = true;
    }

    public synchronized VideoPlayer getPlayer() {
        if (player == null) {
            player = new ExMediaPlayerImpl(context);
            player.setTitle(cacheDir);
            player.setUserAgent(tag);
        }
        return player;
    }

    /** mediaId is played through its play-info lookup; when empty, url is played directly. */
    public void load(String mediaId, String url) {
        getPlayer().setSource(mediaId, url);
        if (autoPlay) {
            getPlayer().start();
        }
    }

    public String getUrl() {
        return player == null ? null : player.getUrl();
    }

    public void play() {
        getPlayer().start();
    }

    public void resume() {
        getPlayer().start();
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    /** Plays the loaded source again from its start. */
    public void restart() {
        VideoPlayer p = getPlayer();
        p.stop();
        p.start();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public int getBufferedPercent() {
        return player == null ? 0 : player.getBufferedPercent();
    }

    public long getDuration() {
        return player == null ? 0L : player.getDuration();
    }

    public long getCurrentPosition() {
        return player == null ? 0L : player.getCurrentPosition();
    }

    /** Position as a fraction of the duration, 0 while the duration is unknown. */
    public float getProgress() {
        long duration = getDuration();
        return duration > 0 ? (float) getCurrentPosition() / duration : 0f;
    }

    /** @param fraction 0..1 of the duration */
    public void seekTo(float fraction) {
        if (player != null) {
            player.seekTo((int) (Math.max(0f, Math.min(1f, fraction)) * player.getDuration()));
        }
    }

    public void addListener(PlayerListener listener) {
        getPlayer().addListener(listener);
    }

    public void removeListener(PlayerListener listener) {
        if (player != null) {
            player.removeListener(listener);
        }
    }
}
