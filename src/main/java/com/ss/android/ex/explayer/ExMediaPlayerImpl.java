/*
 * Wraps one TTVideoEngine behind the VideoPlayer interface. The constructor configures the engine
 * and registers a single inner forwarder as its listener. setSource picks either video-ID or
 * direct-URL playback, and the control methods delegate straight to the engine. Engine callbacks
 * arrive at the forwarder, which relays each one to every registered PlayerListener under
 * listenersLock and starts or stops progressTimer. notifyProgress pushes the playback position, as
 * a percentage, to the same listeners.
 */
package com.ss.android.ex.explayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 视频播放控制类
 */
public class ExMediaPlayerImpl implements VideoPlayer {
    /**
     * Static and shared with every PatchProxy.proxy call in this class; a supported redirect makes
     * the method return early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the constructor; every playback call delegates to this engine.
     */
    private TTVideoEngine engine;
    /**
     * The same object is both the engine's event listener and the seek-completion callback passed
     * by seekTo.
     */
    private final EngineEventForwarder engineListener = new EngineEventForwarder();
    /**
     * Started when the engine reports state 1 or finishes preparing, and stopped on any other
     * state and on completion.
     */
    private PlayStatusUpdater progressTimer = new PlayStatusUpdater(this);
    /**
     * Guarded by listenersLock. Callbacks run while the lock is held and the list is being walked.
     * The list is copy-on-write, so a callback that adds or removes a listener does not disturb
     * the loop in progress.
     */
    private List<PlayerListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Every add, remove and listener walk synchronizes on this lock. Java monitors are reentrant,
     * so a callback on the same thread can call addListener or removeListener without deadlock.
     */
    private final Object listenersLock = new Object();
    /**
     * Both source fields are null until setSource; start refuses to play while both are empty.
     */
    private String mediaId;//播放的视频Id
    private String directUrl;//非mediaId播放这个值也会被更新

    /**
     * Set by setAutoPlay; it reaches the engine only inside the VideoDataSource built by a later
     * setSource that has a non-empty ID, so call setAutoPlay first.
     */
    private boolean muted = false;
    /**
     * Holds the last mode given to setStartPosition; the constructor applies the initial 0.
     */
    private int cacheMode = 0;

    ExMediaPlayerImpl(@NonNull Context context) {
        // The engine gets the application context rather than the passed context.
        engine = new TTVideoEngine(context.getApplicationContext(), 0);
        // mediaId is still null at this point; setSource supplies the real ID.
        engine.setVideoID(mediaId);
        engine.setIntOption(7, 1);
        engine.setIntOption(21, 1);
        Resolution[] supportedResolutions = engine.supportedResolutionTypes();
        for (int i = 0; i < supportedResolutions.length; i++) {
            Log.i("ExMediaPlayerImpl", "supportedResolution：" + supportedResolutions[i]);
        }
        engine.configResolution(Resolution.ExtremelyHigh);

        // Registered before any source is set, so events from the first playback are not missed.
        engine.setListener(engineListener);
        setStartPosition(cacheMode);
    }


    /**
     * The given string is handed to the engine as its default file cache directory.
     */
    @Override
    public void setTitle(String title) {
        if(PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 24748).isSupported) {
            return;
        }
        engine.setDefaultFileCacheDir(title);
    }

    /**
     * Both fields are stored before branching so that start sees them. An empty url selects
     * direct-URL mode with urlCdn, e.g. setSource("", cdn). Otherwise url is used as the video ID
     * and wrapped in a VideoDataSource with the current muted flag.
     */
    @Override
    public void setSource(String url, String urlCdn) {
        if(PatchProxy.proxy(new Object[]{url, urlCdn}, this, changeQuickRedirect, false, 24750).isSupported) {
            return;
        }
        Log.d("ExMediaPlayerImpl", "setMediaSource " + url + "," + urlCdn);
        mediaId = url;
        directUrl = urlCdn;
        if (TextUtils.isEmpty(url)) {
            engine.setDirectURL(urlCdn);
        } else {
            engine.setVideoID(url);
            engine.setDataSource(new VideoDataSource(url, muted));
        }
    }

    /**
     * Returns the video ID only, so it is null or empty in direct-URL mode.
     */
    @Override
    public String getUrl() {
        return mediaId;
    }

    /**
     * Logs and returns without touching the engine when neither an ID nor a direct URL has been
     * set.
     */
    @Override
    public void start() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24751).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(mediaId) && TextUtils.isEmpty(directUrl)) {
            Log.i("ExMediaPlayerImpl", "can't play, not set source");
            return;
        }
        engine.play();
    }

    @Override
    public void pause() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24752).isSupported) {
            return;
        }
        engine.pause();
    }

    @Override
    public void stop() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24753).isSupported) {
            return;
        }
        engine.stop();
    }

    /**
     * Returns the engine's playback-state value as reported.
     */
    @Override
    public int getBufferedPercent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24755);
        if(result.isSupported) {
            return (Integer) result.result;
        }
        return engine.getPlaybackState();
    }

    /**
     * State 1 is the same value that makes the forwarder start progressTimer.
     */
    @Override
    public boolean isPlaying() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24756);
        if(result.isSupported) {
            return (Boolean) result.result;
        }
        return engine.getPlaybackState() == 1;
    }

    @Override
    public int getCurrentPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24757);
        if(result.isSupported) {
            return (Integer) result.result;
        }
        return engine.getCurrentPlaybackTime();
    }

    @Override
    public int getDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24758);
        if(result.isSupported) {
            return (Integer) result.result;
        }
        return engine.getDuration();
    }

    /**
     * Passing engineListener routes the seek result to the forwarder's onCompletion(boolean).
     */
    @Override
    public void seekTo(int ms) {
        if(PatchProxy.proxy(new Object[]{new Integer(ms)}, this,
                changeQuickRedirect, false, 24760).isSupported) {
            return;
        }
        engine.seekTo(ms, engineListener);
    }

    /**
     * Null and already-registered listeners are ignored; contains compares with equals.
     */
    @Override
    public void addListener(PlayerListener l) {
        if(PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 24764).isSupported) {
            return;
        }
        synchronized (listenersLock) {
            if (l != null && !listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }

    /**
     * A null argument is ignored; otherwise the first equal entry is removed.
     */
    @Override
    public void removeListener(PlayerListener l) {
        if(PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 24765).isSupported) {
            return;
        }
        if (l != null) {
            synchronized (listenersLock) {
                listeners.remove(l);
            }
        }
    }

    /**
     * Sends position divided by duration times 100 to each listener's onSpeedChanged. Multiplying
     * by 1.0f first forces float division, so 15000 of 60000 gives 25.0 rather than 0. A duration
     * of 0 yields NaN or Infinity instead of throwing.
     */
    public void notifyProgress() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24766).isSupported) {
            return;
        }
        synchronized (listenersLock) {
            for (PlayerListener listener : listeners) {
                // Position and duration are read again for each listener while the lock is held,
                // so listeners can see slightly different values.
                listener.onSpeedChanged(this, 1.0f * getCurrentPosition() / getDuration() * 100);
            }
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if(PatchProxy.proxy(new Object[]{new Byte(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24767).isSupported) {
            return;
        }
        engine.setLooping(looping);
    }

    /**
     * The flag is stored in muted as well as set on the engine, and muted later feeds
     * VideoDataSource.
     */
    @Override
    public void setAutoPlay(boolean autoPlay) {
        if(PatchProxy.proxy(new Object[]{new Byte(autoPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24768).isSupported) {
            return;
        }
        muted = autoPlay;
        engine.setIntOption(400, autoPlay ? 1 : 0);
    }


    /**
     * Stores the mode and pushes it to the engine at once; the constructor calls this with 0.
     */
    @Override
    public void setStartPosition(int mode) {
        if(PatchProxy.proxy(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 24769).isSupported) {
            return;
        }
        cacheMode = mode;
        engine.setIntOption(4, cacheMode);
    }

    /**
     * The user-agent string is passed to the engine as its tag.
     */
    @Override
    public void setUserAgent(String ua) {
        if(PatchProxy.proxy(new Object[]{ua}, this, changeQuickRedirect, false, 24770).isSupported) {
            return;
        }
        engine.setTag(ua);
    }

    /**
     * Inner, non-static class, so it reaches the outer player's listeners, lock and progressTimer.
     * Engine events are relayed to listener methods that do not match their names one-to-one, as
     * each method below shows.
     */
    private final class EngineEventForwarder implements SeekCompletionListener, VideoEngineListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onPlaybackStateChanged(TTVideoEngine ttVideoEngine, int playbackState) {
            if(PatchProxy.proxy(new Object[]{ttVideoEngine, new Integer(playbackState)},
                    this, changeQuickRedirect, false, 24771).isSupported) {
                return;
            }
            Log.i("ExMediaPlayerImpl", "onPlaybackStateChanged " + playbackState);
            // Forwards the raw state to each listener's onSeek. PlayerEventAdapter.onSeek reads 0,
            // 1 and 2 as stopped, playing and paused. Listeners are notified before the timer
            // changes.
            synchronized (listenersLock) {
                for (PlayerListener listener : listeners) {
                    listener.onSeek(ExMediaPlayerImpl.this, playbackState);
                }
            }
            // Only state 1 keeps the timer running; every other state stops it.
            if (playbackState == 1) {
                progressTimer.startUpdating();
            } else {
                progressTimer.stopUpdating();
            }
        }

        @Override
        public void onStreamChanged(TTVideoEngine ttVideoEngine, int streamType) {
            if(PatchProxy.proxy(new Object[]{ttVideoEngine, new Integer(streamType)},
                    this, changeQuickRedirect, false, 24777).isSupported) {
                return;
            }
            // The stream type is forwarded as the listeners' onSeekComplete argument.
            synchronized (listenersLock) {
                for (PlayerListener listener : listeners) {
                    listener.onSeekComplete(ExMediaPlayerImpl.this, streamType);
                }
            }
        }

        @Override
        public void onLoadStateChanged(TTVideoEngine ttVideoEngine, int progress) {
            if(PatchProxy.proxy(new Object[]{ttVideoEngine, new Integer(progress)},
                    this, changeQuickRedirect, false, 24772).isSupported) {
                return;
            }
            // The engine's load state is forwarded through the listeners' onProgress.
            synchronized (listenersLock) {
                for (PlayerListener listener : listeners) {
                    listener.onProgress(ExMediaPlayerImpl.this, progress);
                }
            }
        }

        @Override
        public void onBufferingUpdate(TTVideoEngine ttVideoEngine, int progress) {
            if(PatchProxy.proxy(new Object[]{ttVideoEngine, new Integer(progress)},
                    this, changeQuickRedirect, false, 24773).isSupported) {
                return;
            }
            synchronized (listenersLock) {
                for (PlayerListener listener : listeners) {
                    listener.onBufferUpdate(ExMediaPlayerImpl.this, progress);
                }
            }
        }

        /**
         * The engine's onPrepare maps to the listeners' onPrepared.
         */
        @Override
        public void onPrepare(TTVideoEngine ttVideoEngine) {
            if(PatchProxy.proxy(new Object[]{ttVideoEngine}, this, changeQuickRedirect, false, 24774).isSupported) {
                return;
            }
            synchronized (listenersLock) {
                for (PlayerListener listener : listeners) {
                    listener.onPrepared(ExMediaPlayerImpl.this);
                }
            }
        }

        /**
         * The engine's onPrepared maps to the listeners' onPlay, and the timer starts afterwards.
         */
        @Override
        public void onPrepared(TTVideoEngine ttVideoEngine) {
            if(PatchProxy.proxy(new Object[]{ttVideoEngine}, this, changeQuickRedirect, false, 24775).isSupported) {
                return;
            }
            synchronized (listenersLock) {
                for (PlayerListener listener : listeners) {
                    listener.onPlay(ExMediaPlayerImpl.this);
                }
            }
            progressTimer.startUpdating();
        }

        /**
         * Render start is forwarded through the listeners' onPause.
         */
        @Override
        public void onRenderStart(TTVideoEngine ttVideoEngine) {
            if(PatchProxy.proxy(new Object[]{ttVideoEngine}, this, changeQuickRedirect, false, 24776).isSupported) {
                return;
            }
            synchronized (listenersLock) {
                for (PlayerListener listener : listeners) {
                    listener.onPause(ExMediaPlayerImpl.this);
                }
            }
        }

        @Override
        public void onVideoSizeChanged(TTVideoEngine ttVideoEngine, int width, int height) {

        }

        /**
         * Listeners hear about completion before the timer is stopped.
         */
        @Override
        public void onCompletion(TTVideoEngine ttVideoEngine) {
            if(PatchProxy.proxy(new Object[]{ttVideoEngine}, this, changeQuickRedirect, false, 24778).isSupported) {
                return;
            }
            synchronized (listenersLock) {
                for (PlayerListener listener : listeners) {
                    listener.onCompletion(ExMediaPlayerImpl.this);
                }
            }
            progressTimer.stopUpdating();
        }

        /**
         * Logs the error, then passes its code and description to each listener.
         */
        @Override
        public void onError(com.ss.ttvideoengine.utils.Error error) {
            if(PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect,
                    false, 24779).isSupported) {
                return;
            }
            Log.e("ExMediaPlayerImpl", "onError " + error.toString());
            synchronized (listenersLock) {
                for (PlayerListener listener : listeners) {
                    listener.onError(ExMediaPlayerImpl.this, error.code, error.description);
                }
            }
        }

        /**
         * This is the seek-completion callback; its success flag goes to the listeners'
         * onBufferingChanged.
         */
        @Override
        public void onCompletion(boolean success) {
            if(PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 24780).isSupported) {
                return;
            }
            Log.e("ExMediaPlayerImpl", "onSeekComplete success: " + success);

            synchronized (listenersLock) {
                for (PlayerListener listener : listeners) {
                    listener.onBufferingChanged(success);
                }
            }
        }

        @Override
        public void onVideoStatusException(int status) {

        }

    }
}
