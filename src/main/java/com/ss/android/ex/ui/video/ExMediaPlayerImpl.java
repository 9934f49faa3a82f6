/*
 * Adapts a TTVideoEngine to the IMediaPlayer interface. The constructor creates the engine on the
 * application context and registers one inner ComponentListener, which receives engine and seek
 * callbacks and passes each one on to the registered PlayerEventListeners, with this wrapper as
 * the player. Control methods mostly delegate straight to the engine. setMediaSource must run
 * before play, which otherwise only logs, and isBoe reaches the data source only when
 * setMediaSource runs after setBoe. release frees the engine and drops all listeners, and each
 * method defers to PatchProxy first when a patch handles it.
 */
package com.ss.android.ex.ui.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.classroom.base.log.Logger;
import com.ss.android.classroom.base.media.VideoDataSource;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExMediaPlayerImpl implements IMediaPlayer {
    private static final String TAG = "ExMediaPlayerImpl";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One instance serves as both the engine's event listener and the seek-completion callback, so
     * every notification passes through it.
     */
    private final ComponentListener mComponentListener = new ComponentListener();
    /**
     * The list is copy-on-write, so dispatch loops iterate a snapshot and a listener may add or
     * remove listeners inside a callback without a ConcurrentModificationException.
     */
    private List<PlayerEventListener> mPlayerEventListeners = new CopyOnWriteArrayList<>();
    /**
     * These two keep the last source so play can tell whether one was set; both stay null until
     * setMediaSource.
     */
    private String mMediaId;
    private String mMediaSource;
    private TTVideoEngine mTTVideoEngine;
    /**
     * setMediaSource reads this when it builds a VideoDataSource, so it must be set before the
     * source to affect it.
     */
    private boolean isBoe = false;
    /**
     * Starts at 0 and is pushed to the engine in the constructor.
     */
    private int imageLayoutOption = 0;

    @Override // com.ss.android.ex.ui.video.IMediaPlayer
    public void setDefaultFileCacheDir(String defaultFileCacheDir) {
        if (PatchProxy.proxy(new Object[]{defaultFileCacheDir}, this, changeQuickRedirect, false, 26483).isSupported) {
            return;
        }
        this.mTTVideoEngine.setDefaultFileCacheDir(defaultFileCacheDir);
    }

    /**
     * The constructor is package-private, so instances are created within this package. Field
     * initializers have already run, so mComponentListener is non-null when registered, and the
     * engine must be created first because the next two calls use it.
     */
    ExMediaPlayerImpl(@NonNull Context context) {
        this.mTTVideoEngine = new TTVideoEngine(context.getApplicationContext(), 0);
        this.mTTVideoEngine.setListener(this.mComponentListener);
        // Applies the default layout option through the same setter, so the engine and the field
        // start in step.
        setImageLayoutOption(this.imageLayoutOption);
    }

    public void setSurface(Surface surface) {
        if (PatchProxy.proxy(new Object[]{surface}, this, changeQuickRedirect, false, 26484).isSupported) {
            return;
        }
        this.mTTVideoEngine.setSurface(surface);
    }

    public void setMediaSource(String mediaId, String mediaSource) {
        if (PatchProxy.proxy(new Object[]{mediaId, mediaSource}, this, changeQuickRedirect, false, 26485).isSupported) {
            return;
        }
        Logger.debug(TAG, "setMediaSource " + mediaId + "," + mediaSource);
        this.mMediaId = mediaId;
        this.mMediaSource = mediaSource;
        // TextUtils.isEmpty treats null and "" alike. With no id, mediaSource is used as a direct
        // URL. With an id, the engine gets the id and a VideoDataSource built with the current
        // isBoe, and mediaSource is stored but not passed on.
        if (TextUtils.isEmpty(mediaId)) {
            this.mTTVideoEngine.setDirectURL(mediaSource);
        } else {
            this.mTTVideoEngine.setVideoID(mediaId);
            this.mTTVideoEngine.setDataSource(new VideoDataSource(mediaId, this.isBoe));
        }
    }

    public void play() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26486).isSupported) {
            return;
        }
        // Both fields are null before the first setMediaSource, so an early play only logs and
        // leaves the engine untouched; either an id or a URL on its own is enough to play.
        if (TextUtils.isEmpty(this.mMediaId) && TextUtils.isEmpty(this.mMediaSource)) {
            Logger.info(TAG, "can't play, not set source");
        } else {
            this.mTTVideoEngine.play();
        }
    }

    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26487).isSupported) {
            return;
        }
        this.mTTVideoEngine.pause();
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26488).isSupported) {
            return;
        }
        this.mTTVideoEngine.stop();
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26489).isSupported) {
            return;
        }
        // The engine is released before the listeners are dropped, and after clearing, engine
        // callbacks reach no listener of this wrapper.
        this.mTTVideoEngine.release();
        this.mPlayerEventListeners.clear();
    }

    public boolean isPlayWhenReady() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26490);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True only when the engine reports playback state 1; any other state gives false.
        return this.mTTVideoEngine.getPlaybackState() == 1;
    }

    public int getCurrentPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26491);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Position, duration and loaded progress come straight from the engine, in its own units.
        return this.mTTVideoEngine.getCurrentPlaybackTime();
    }

    public int getDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26492);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return this.mTTVideoEngine.getDuration();
    }

    public int getLoadedProgress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26493);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return this.mTTVideoEngine.getLoadedProgress();
    }

    public void seekTo(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 26494).isSupported) {
            return;
        }
        // Passing mComponentListener makes the engine report the seek result to its
        // onCompletion(boolean), which passes it on as onSeekComplete.
        this.mTTVideoEngine.seekTo(position, this.mComponentListener);
    }

    public void setVolume(float volume) {
        if (PatchProxy.proxy(new Object[]{new Float(volume)}, this, changeQuickRedirect, false, 26495).isSupported) {
            return;
        }
        // volume is a fraction of the engine's maximum, applied equally to both channels; for
        // example, max 15 and volume 0.4 set 6.0 left and right.
        float max = getMaxVolume();
        TTVideoEngine videoEngine = this.mTTVideoEngine;
        float v = max * volume;
        videoEngine.setVolume(v, v);
    }

    public float getVolume() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26496);
        if (result.isSupported) {
            return (Float) result.result;
        }
        // Returns the engine's absolute volume, on the getMaxVolume scale, not the fraction that
        // setVolume takes, so passing this back into setVolume scales it again.
        return this.mTTVideoEngine.getVolume();
    }

    public float getMaxVolume() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26497);
        if (result.isSupported) {
            return (Float) result.result;
        }
        return this.mTTVideoEngine.getMaxVolume();
    }

    public void addListener(PlayerEventListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 26498).isSupported) {
            return;
        }
        // Null and an equal listener already present are ignored, so each listener is notified
        // once per event.
        if (listener != null && !this.mPlayerEventListeners.contains(listener)) {
            this.mPlayerEventListeners.add(listener);
        }
    }

    public void removeListener(PlayerEventListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 26499).isSupported) {
            return;
        }
        // A null or absent listener makes this a no-op.
        if (listener != null && this.mPlayerEventListeners.contains(listener)) {
            this.mPlayerEventListeners.remove(listener);
        }
    }

    public void setLooping(boolean looping) {
        // PatchProxy receives the boolean packed as a Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{new Byte(looping ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 26500).isSupported) {
            return;
        }
        this.mTTVideoEngine.setLooping(looping);
    }

    public void setBoe(boolean boe) {
        if (PatchProxy.proxy(new Object[]{new Byte(boe ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 26501).isSupported) {
            return;
        }
        // The engine option applies at once, but the stored flag affects the data source only at
        // the next setMediaSource with a non-empty id.
        this.isBoe = boe;
        this.mTTVideoEngine.setIntOption(400, boe ? 1 : 0);
    }

    public void setImageLayoutOption(int imageLayoutOption) {
        if (PatchProxy.proxy(new Object[]{new Integer(imageLayoutOption)}, this, changeQuickRedirect, false, 26502).isSupported) {
            return;
        }
        this.imageLayoutOption = imageLayoutOption;
        // The value is stored as well as sent, so the field holds the last value handed to the
        // engine.
        this.mTTVideoEngine.setIntOption(4, this.imageLayoutOption);
    }

    /**
     * A non-static inner class, so each callback can reach the enclosing player's listener list
     * and pass ExMediaPlayerImpl.this, which keeps the engine hidden from listeners.
     */
    private final class ComponentListener implements SeekCompletionListener, VideoEngineListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ComponentListener() {
        }

        @Override // com.ss.ttvideoengine.VideoEngineListener
        public void onPlaybackStateChanged(TTVideoEngine engine, int playbackState) {
            if (PatchProxy.proxy(new Object[]{engine, new Integer(playbackState)}, this, changeQuickRedirect, false, 26503).isSupported) {
                return;
            }
            Logger.info(ExMediaPlayerImpl.TAG, "onPlaybackStateChanged " + playbackState);
            // Every forwarding callback iterates the copy-on-write snapshot, so a listener added
            // during dispatch is first called on the next event.
            Iterator it = ExMediaPlayerImpl.this.mPlayerEventListeners.iterator();
            while (it.hasNext()) {
                ((PlayerEventListener) it.next()).onPlaybackStateChanged(ExMediaPlayerImpl.this, playbackState);
            }
        }

        @Override // com.ss.ttvideoengine.VideoEngineListener
        public void onLoadStateChanged(TTVideoEngine engine, int state) {
            if (PatchProxy.proxy(new Object[]{engine, new Integer(state)}, this, changeQuickRedirect, false, 26504).isSupported) {
                return;
            }
            Iterator it = ExMediaPlayerImpl.this.mPlayerEventListeners.iterator();
            while (it.hasNext()) {
                ((PlayerEventListener) it.next()).onLoadStateChanged(ExMediaPlayerImpl.this, state);
            }
        }

        @Override // com.ss.ttvideoengine.VideoEngineListener
        public void onBufferingUpdate(TTVideoEngine engine, int percent) {
            if (PatchProxy.proxy(new Object[]{engine, new Integer(percent)}, this, changeQuickRedirect, false, 26505).isSupported) {
                return;
            }
            Iterator it = ExMediaPlayerImpl.this.mPlayerEventListeners.iterator();
            while (it.hasNext()) {
                ((PlayerEventListener) it.next()).onBufferingUpdate(ExMediaPlayerImpl.this, percent);
            }
        }

        @Override // com.ss.ttvideoengine.VideoEngineListener
        public void onPrepare(TTVideoEngine engine) {
            if (PatchProxy.proxy(new Object[]{engine}, this, changeQuickRedirect, false, 26506).isSupported) {
                return;
            }
            Iterator it = ExMediaPlayerImpl.this.mPlayerEventListeners.iterator();
            while (it.hasNext()) {
                ((PlayerEventListener) it.next()).onPrepare(ExMediaPlayerImpl.this);
            }
        }

        @Override // com.ss.ttvideoengine.VideoEngineListener
        public void onPrepared(TTVideoEngine engine) {
            if (PatchProxy.proxy(new Object[]{engine}, this, changeQuickRedirect, false, 26507).isSupported) {
                return;
            }
            Iterator it = ExMediaPlayerImpl.this.mPlayerEventListeners.iterator();
            while (it.hasNext()) {
                ((PlayerEventListener) it.next()).onPrepared(ExMediaPlayerImpl.this);
            }
        }

        @Override // com.ss.ttvideoengine.VideoEngineListener
        public void onRenderStart(TTVideoEngine engine) {
            if (PatchProxy.proxy(new Object[]{engine}, this, changeQuickRedirect, false, 26508).isSupported) {
                return;
            }
            Iterator it = ExMediaPlayerImpl.this.mPlayerEventListeners.iterator();
            while (it.hasNext()) {
                ((PlayerEventListener) it.next()).onRenderStart(ExMediaPlayerImpl.this);
            }
        }

        @Override // com.ss.ttvideoengine.SeekCompletionListener
        public void onCompletion(boolean success) {
            if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 26512).isSupported) {
                return;
            }
            Logger.error(ExMediaPlayerImpl.TAG, "onSeekComplete success: " + success);
            Iterator it = ExMediaPlayerImpl.this.mPlayerEventListeners.iterator();
            while (it.hasNext()) {
                ((PlayerEventListener) it.next()).onSeekComplete(success);
            }
        }

        @Override // com.ss.ttvideoengine.VideoEngineListener
        public void onVideoSizeChanged(TTVideoEngine engine, int width, int height) {
        }

        @Override // com.ss.ttvideoengine.VideoEngineListener
        public void onStreamChanged(TTVideoEngine engine, int type) {
            if (PatchProxy.proxy(new Object[]{engine, new Integer(type)}, this, changeQuickRedirect, false, 26509).isSupported) {
                return;
            }
            Iterator it = ExMediaPlayerImpl.this.mPlayerEventListeners.iterator();
            while (it.hasNext()) {
                ((PlayerEventListener) it.next()).onStreamChanged(ExMediaPlayerImpl.this, type);
            }
        }

        @Override // com.ss.ttvideoengine.VideoEngineListener
        public void onCompletion(TTVideoEngine engine) {
            if (PatchProxy.proxy(new Object[]{engine}, this, changeQuickRedirect, false, 26510).isSupported) {
                return;
            }
            Iterator it = ExMediaPlayerImpl.this.mPlayerEventListeners.iterator();
            while (it.hasNext()) {
                ((PlayerEventListener) it.next()).onCompletion(ExMediaPlayerImpl.this);
            }
        }

        @Override // com.ss.ttvideoengine.VideoEngineListener
        public void onError(com.ss.ttvideoengine.utils.Error error) {
            if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 26511).isSupported) {
                return;
            }
            Logger.error(ExMediaPlayerImpl.TAG, "onError " + error.toString());
            Iterator it = ExMediaPlayerImpl.this.mPlayerEventListeners.iterator();
            while (it.hasNext()) {
                ((PlayerEventListener) it.next()).onError(ExMediaPlayerImpl.this, error.code, error.description);
            }
        }

        @Override // com.ss.ttvideoengine.VideoEngineListener
        public void onVideoStatusException(int status) {
        }
    }
}
