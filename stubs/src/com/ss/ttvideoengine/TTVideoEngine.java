/*
 * Stand-in for the in-house TT video engine SDK (not served). It decodes nothing and connects
 * nowhere: it keeps the source it is given (video id with its DataSource, or a direct URL) and
 * plays it on the clock. play() reports prepare, prepared, render start and the playing state;
 * the position runs with SystemClock.uptimeMillis from the last play/seek; pause, stop and seek
 * report their states; at the end of the duration it reports the stopped state and completion
 * (or starts over when looping). A source without a known duration plays on without end
 * (duration 0); setMediaDuration gives one. All callbacks come on the main looper.
 */
package com.ss.ttvideoengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import com.ss.ttvideoengine.utils.Error;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Playback position lives in positionMs, which holds still while not playing, plus playingSince,
 * the uptime anchor used while playing. startClock resets that anchor and re-arms the single
 * completion runnable, which pause, stop and source changes cancel.
 */
public class TTVideoEngine {
    public static final int PLAYBACK_STATE_STOPPED = 0;
    public static final int PLAYBACK_STATE_PLAYING = 1;
    public static final int PLAYBACK_STATE_PAUSED = 2;
    public static final int PLAYBACK_STATE_ERROR = 3;

    private static final Map<String, Integer> DURATIONS = new ConcurrentHashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Integer> intOptions = new HashMap<>();
    private VideoEngineListener listener;
    private String videoId;
    private String directUrl;
    private DataSource dataSource;
    private String playUrl;
    private String cacheDir;
    private String tag;
    private Surface surface;
    private Resolution resolution = Resolution.Standard;
    private boolean looping;
    private boolean prepared;
    private int playbackState = PLAYBACK_STATE_STOPPED;
    private int positionMs;
    private long playingSince;
    private float volume = 7.5f;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            onReachedEnd();
        }
    };

    public TTVideoEngine(Context context, int type) {
    }

    /** Gives a source (video id or URL) the duration the engine reports and plays to. */
    public static void setMediaDuration(String source, int durationMs) {
        DURATIONS.put(source, durationMs);
    }

    public void setListener(VideoEngineListener listener) {
        this.listener = listener;
    }

    public void setVideoID(String videoId) {
        if (!TextUtils.equals(this.videoId, videoId)) {
            resetSource();
        }
        this.videoId = videoId;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setDirectURL(String url) {
        resetSource();
        this.videoId = null;
        this.dataSource = null;
        this.directUrl = url;
    }

    /**
     * Options are stored here and never read, so none of them changes playback, unlike the real
     * engine, where they configure the player.
     */
    public void setIntOption(int key, int value) {
        intOptions.put(key, value);
    }

    public Resolution[] supportedResolutionTypes() {
        return Resolution.values();
    }

    public void configResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public void setDefaultFileCacheDir(String dir) {
        this.cacheDir = dir;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The surface is only kept and nothing is ever drawn into it, unlike the real engine, which
     * renders decoded video onto the surface it is given.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVolume(float left, float right) {
        volume = Math.max(0f, Math.min(getMaxVolume(), (left + right) / 2f));
    }

    public float getVolume() {
        return volume;
    }

    public float getMaxVolume() {
        return 15f;
    }

    /** The play-info URL the DataSource gave for the video id (null for a direct URL). */
    public String getPlayApiUrl() {
        return playUrl;
    }

    public void play() {
        if (TextUtils.isEmpty(videoId) && TextUtils.isEmpty(directUrl)) {
            playbackState = PLAYBACK_STATE_ERROR;
            final Error error = new Error(-1, "no source set");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onError(error);
                }
            });
            return;
        }
        if (playbackState == PLAYBACK_STATE_PLAYING) {
            return;
        }
        if (!prepared) {
            prepared = true;
            if (!TextUtils.isEmpty(videoId) && dataSource != null) {
                Map<String, String> params = new HashMap<>();
                params.put("video_id", videoId);
                playUrl = dataSource.apiForFetcher(params, 2);
            }
            if (positionMs >= getDuration() && getDuration() > 0) {
                positionMs = 0;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) return;
                    listener.onPrepare(TTVideoEngine.this);
                    listener.onPrepared(TTVideoEngine.this);
                    listener.onLoadStateChanged(TTVideoEngine.this, 1);
                    listener.onBufferingUpdate(TTVideoEngine.this, 100);
                    listener.onRenderStart(TTVideoEngine.this);
                }
            });
        }
        startClock();
        setState(PLAYBACK_STATE_PLAYING);
    }

    public void pause() {
        if (playbackState != PLAYBACK_STATE_PLAYING) {
            return;
        }
        positionMs = getCurrentPlaybackTime();
        handler.removeCallbacks(completion);
        setState(PLAYBACK_STATE_PAUSED);
    }

    public void stop() {
        handler.removeCallbacks(completion);
        boolean wasActive = playbackState == PLAYBACK_STATE_PLAYING || playbackState == PLAYBACK_STATE_PAUSED;
        positionMs = 0;
        prepared = false;
        if (wasActive) {
            setState(PLAYBACK_STATE_STOPPED);
        } else {
            playbackState = PLAYBACK_STATE_STOPPED;
        }
    }

    public void release() {
        stop();
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    public void seekTo(int ms, final SeekCompletionListener seekListener) {
        int duration = getDuration();
        positionMs = Math.max(0, duration > 0 ? Math.min(ms, duration) : ms);
        if (playbackState == PLAYBACK_STATE_PLAYING) {
            startClock();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (seekListener != null) seekListener.onCompletion(true);
            }
        });
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public int getCurrentPlaybackTime() {
        if (playbackState != PLAYBACK_STATE_PLAYING) {
            return positionMs;
        }
        long now = positionMs + (SystemClock.uptimeMillis() - playingSince);
        int duration = getDuration();
        return (int) (duration > 0 ? Math.min(now, duration) : now);
    }

    public int getDuration() {
        Integer d = null;
        if (!TextUtils.isEmpty(videoId)) d = DURATIONS.get(videoId);
        if (d == null && !TextUtils.isEmpty(directUrl)) d = DURATIONS.get(directUrl);
        return d == null ? 0 : d;
    }

    public int getLoadedProgress() {
        return prepared ? 100 : 0;
    }

    private void resetSource() {
        handler.removeCallbacks(completion);
        prepared = false;
        positionMs = 0;
        playUrl = null;
        if (playbackState == PLAYBACK_STATE_PLAYING || playbackState == PLAYBACK_STATE_PAUSED) {
            setState(PLAYBACK_STATE_STOPPED);
        }
    }

    private void startClock() {
        playingSince = SystemClock.uptimeMillis();
        handler.removeCallbacks(completion);
        int duration = getDuration();
        if (duration > 0) {
            handler.postDelayed(completion, Math.max(0, duration - positionMs));
        }
    }

    private void onReachedEnd() {
        if (playbackState != PLAYBACK_STATE_PLAYING) {
            return;
        }
        if (looping) {
            positionMs = 0;
            startClock();
            return;
        }
        positionMs = getDuration();
        prepared = false;
        playbackState = PLAYBACK_STATE_STOPPED;
        if (listener != null) listener.onPlaybackStateChanged(this, PLAYBACK_STATE_STOPPED);
        if (listener != null) listener.onCompletion(this);
    }

    private void setState(final int state) {
        playbackState = state;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPlaybackStateChanged(TTVideoEngine.this, state);
            }
        });
    }
}
