/*
 * Adapts a player built by reflection from com.ss.ttm.player.TTMediaPlayer to the
 * AbstractMediaPlayer interface, so callers written against that interface can drive it. Nearly
 * every method first asks PatchProxy whether a replacement body is installed for its numeric id;
 * if one is, its result is returned and the rest of the method is skipped, otherwise the call goes
 * to the wrapped player. Playback events travel the other way: a single PlayerListener receives
 * all eight callback kinds and relays them to the base class's notify methods. An IMediaDataSource
 * is wrapped in MediaDataSourceAdapter, which this object owns and closes on reset, release or
 * replacement.
 */
package com.ss.android.ex.component.videoplayer.ttmplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaDataSource;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.ttm.player.MediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.ijk.media.player.misc.IMediaDataSource;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class TtmMediaPlayer extends AbstractMediaPlayer {
    /**
     * Static hook that every PatchProxy.proxy call in this class receives; when a call reports
     * isSupported, the enclosing method returns right away.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null if reflective creation fails in the constructor.
     */
    private MediaPlayer player;
    /**
     * One instance serves all eight callback types; it is built once per wrapper and registered
     * again after each reset and release.
     */
    private PlayerListener listener;
    Context context;
    /**
     * Guards player creation and setDisplay so that a display is not handed to the player once
     * release has set the flag below.
     */
    private final Object lock = new Object();
    /**
     * Set by release and never cleared; only setDisplay checks it.
     */
    private boolean released;
    /**
     * Static, so the first MediaInfo built is shared by every instance of this class.
     */
    private static MediaInfo mediaInfo;
    /**
     * Holds the string given to setDataSource(String) exactly as passed, before any file-scheme
     * stripping.
     */
    private String dataSourceUrl;

    /**
     * The adapter currently handed to the player, kept so it can be closed; null when no stream
     * source is set.
     */
    private MediaDataSource mediaDataSource;

    public TtmMediaPlayer(Context context) {
        synchronized (lock) {
            try {
                this.context = context;
                // The class is loaded by name and its static create(Context) method is called
                // reflectively, so a missing class or method only prints a trace and leaves player
                // null.
                Class<?> clazz = Class.forName("com.ss.ttm.player.TTMediaPlayer");
                final Method create = clazz.getDeclaredMethod("create", Context.class);
                create.setAccessible(true);
                player = (MediaPlayer) create.invoke(null, context);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Listeners are attached only when creation succeeded, because attachListeners calls
        // methods on player.
        if (player != null) {
            listener = new PlayerListener(this);
            attachListeners();
        }
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (PatchProxy.proxy(new Object[]{sh}, this, changeQuickRedirect, false, 23568).isSupported) {
            return;
        }
        // Reads released under the same lock that guards construction, so a display set after
        // release does not reach the native player.
        synchronized (lock) {
            if (!released) {
                player.setDisplay(sh);
            }
        }

    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setSurface(Surface surface) {
        if (PatchProxy.proxy(new Object[]{surface}, this, changeQuickRedirect, false, 23569).isSupported) {
            return;
        }
        player.setSurface(surface);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Passes the Uri and context through unchanged, and dataSourceUrl keeps whatever value it
        // had before.
        if (PatchProxy.proxy(new Object[]{context, uri}, this, changeQuickRedirect, false, 23570).isSupported) {
            return;
        }

        player.setDataSource(context, uri);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (PatchProxy.proxy(new Object[]{context, uri, headers}, this, changeQuickRedirect, false, 23571).isSupported) {
            return;
        }
        player.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 23572).isSupported) {
            return;
        }
        // The original string is stored first, so getDataSource returns it unchanged even when the
        // player receives only a stripped path.
        dataSourceUrl = path;
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase("file")) {
            player.setDataSource(uri.getPath());
        } else {
            player.setDataSource(path);
        }
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void setDataSource(IMediaDataSource mediaDataSource) {
        // Needs API 23, where the platform MediaDataSource that the adapter extends first exists.
        if (PatchProxy.proxy(new Object[]{mediaDataSource}, this, changeQuickRedirect, false, 23573).isSupported) {
            return;
        }
        // The previous adapter is closed before it is replaced, so at most one wrapped source is
        // open through this object.
        releaseDataSource();
        this.mediaDataSource = new MediaDataSourceAdapter(mediaDataSource);
        player.setDataSource(this.mediaDataSource);
    }

    @Override
    public String getDataSource() {
        return dataSourceUrl;
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    /**
     * Closes the current adapter, which closes the wrapped IMediaDataSource. An IOException is
     * printed and swallowed, and the field is cleared either way, so a second call does nothing.
     */
    private void releaseDataSource() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23574).isSupported) {
            return;
        }
        if (mediaDataSource != null) {
            try {
                mediaDataSource.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaDataSource = null;
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23575).isSupported) {
            return;
        }
        player.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23576).isSupported) {
            return;
        }
        player.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23577).isSupported) {
            return;
        }
        player.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23578).isSupported) {
            return;
        }
        player.pause();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // PatchProxy receives the boolean boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{new Byte(screenOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23579).isSupported) {
            return;
        }
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23580);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23581);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        return player.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23582);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // If the player is in a state where the query is not allowed, the IllegalStateException is
        // logged and false is reported.
        try {
            return player.isPlaying();
        } catch (IllegalStateException e) {
            DebugLog.printStackTrace(e);
        }
        return false;
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if (PatchProxy.proxy(new Object[]{msec}, this, changeQuickRedirect, false, 23583).isSupported) {
            return;
        }
        // The position is narrowed to int, so a value above Integer.MAX_VALUE milliseconds (about
        // 24.8 days) wraps to a negative or smaller number.
        player.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23584);
        if (proxyResult.isSupported) {
            return (long) proxyResult.result;
        }
        // An IllegalStateException is logged and 0 is returned in its place, so callers see
        // position 0 rather than an exception.
        try {
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
            DebugLog.printStackTrace(e);
        }
        return 0;
    }

    @Override
    public long getDuration() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23585);
        if (proxyResult.isSupported) {
            return (long) proxyResult.result;
        }
        // Like getCurrentPosition, this yields 0 when the player rejects the query in its current
        // state.
        try {
            return player.getDuration();
        } catch (IllegalStateException e) {
            DebugLog.printStackTrace(e);
        }
        return 0;
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23586).isSupported) {
            return;
        }
        // The flag is set before the native release, so a setDisplay that is waiting on the lock
        // will find it already set.
        released = true;
        player.release();
        releaseDataSource();
        // resetListeners clears the callbacks held by the base class, and attachListeners then
        // registers PlayerListener on the player again.
        resetListeners();
        attachListeners();
    }

    @Override
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23587).isSupported) {
            return;
        }
        // Unlike release, an IllegalStateException from the player is logged here, so the data
        // source and listeners are still reset. The released flag is left as it was.
        try {
            player.reset();
        } catch (IllegalStateException e) {
            DebugLog.printStackTrace(e);
        }
        releaseDataSource();
        resetListeners();
        attachListeners();
    }

    @Override
    public void setLooping(boolean looping) {
        if (PatchProxy.proxy(new Object[]{new Byte(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23588).isSupported) {
            return;
        }
        player.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23589);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return player.isLooping();
    }

    @Override
    public void setVolume(float left, float right) {
        if (PatchProxy.proxy(new Object[]{left, right}, this, changeQuickRedirect, false, 23590).isSupported) {
            return;
        }
        player.setVolume(left, right);
    }

    @Override
    public MediaInfo getMediaInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23591);
        if (proxyResult.isSupported) {
            return (MediaInfo) proxyResult.result;
        }
        // Built on the first call and cached in the static field, so every instance returns the
        // same object with fixed "android"/"HW" decoder strings.
        if (mediaInfo == null) {
            MediaInfo mInfo = new MediaInfo();

            mInfo.mVideoDecoder = "android";
            mInfo.mVideoDecoderImpl = "HW";

            mInfo.mAudioDecoder = "android";
            mInfo.mAudioDecoderImpl = "HW";
            mediaInfo = mInfo;
        }
        return mediaInfo;
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        if (PatchProxy.proxy(new Object[]{context, mode}, this, changeQuickRedirect, false, 23592).isSupported) {
            return;
        }
        player.setWakeMode(context, mode);
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    /**
     * The sample aspect ratio is reported as 1/1, which matches the 1, 1 that onVideoSizeChanged
     * passes to notifyOnVideoSizeChanged.
     */
    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    /**
     * The same listener object is set for all eight event kinds, so every event goes through
     * PlayerListener. This runs after construction and after each reset or release.
     */
    private void attachListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23593).isSupported) {
            return;
        }
        player.setOnPreparedListener(listener);
        player.setOnBufferingUpdateListener(listener);
        player.setOnCompletionListener(listener);
        player.setOnSeekCompleteListener(listener);
        player.setOnVideoSizeChangedListener(listener);
        player.setOnErrorListener(listener);
        player.setOnInfoListener(listener);
        player.setOnLogListener(listener);
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    /**
     * Non-static inner class whose callbacks each check the WeakReference and forward to the
     * enclosing wrapper's notify methods only while owner.get() returns non-null.
     */
    private class PlayerListener implements MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener,
            MediaPlayer.OnLogListener,
            MediaPlayer.OnPreparedListener,
            MediaPlayer.OnSeekCompleteListener,
            MediaPlayer.OnVideoSizeChangedListener {

        public static ChangeQuickRedirect changeQuickRedirect;
        public final WeakReference<TtmMediaPlayer> owner;

        public PlayerListener(TtmMediaPlayer player) {
            this.owner = new WeakReference<TtmMediaPlayer>(player);
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mp, what, extra}, this, changeQuickRedirect, false, 23607);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
            TtmMediaPlayer player = owner.get();
            // When the owner has been collected this returns false without calling notifyOnInfo.
            return player != null && notifyOnInfo(what, extra);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mp, what, extra}, this, changeQuickRedirect, false, 23608);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
            TtmMediaPlayer player = owner.get();
            // Returns false when the owner is gone, otherwise whatever notifyOnError returns.
            return player != null && notifyOnError(what, extra);
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (PatchProxy.proxy(new Object[]{mp, width, height}, this, changeQuickRedirect, false, 23609).isSupported) {
                return;
            }
            TtmMediaPlayer player = owner.get();
            if (player != null) {
                // Only width and height come from the player; the sample aspect ratio is always
                // passed as 1, 1.
                notifyOnVideoSizeChanged(width, height, 1, 1);
            }
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 23610).isSupported) {
                return;
            }
            TtmMediaPlayer player = owner.get();
            if (player != null) {
                notifyOnSeekComplete();
            }
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (PatchProxy.proxy(new Object[]{mp, percent}, this, changeQuickRedirect, false, 23611).isSupported) {
                return;
            }
            TtmMediaPlayer player = owner.get();
            if (player != null) {
                notifyOnBufferingUpdate(percent);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 23612).isSupported) {
                return;
            }
            TtmMediaPlayer player = owner.get();
            if (player != null) {
                // Completion is reported first. Then, if the player is present and option 5000
                // (default 0) reads non-zero, reportCrashInfo is called with the outer context.
                notifyOnCompletion();
                if (mp != null) {
                    int isBreadkpadCrash = mp.getIntOption(5000, 0);
                    if (isBreadkpadCrash != 0) {
                        reportCrashInfo(context, mp);
                    }
                }
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 23613).isSupported) {
                return;
            }
            TtmMediaPlayer player = owner.get();
            if (player != null) {
                notifyOnPrepared();
            }
        }

        /**
         * Log lines from the player are received and ignored.
         */
        @Override
        public void onLogInfo(MediaPlayer mp, String info) {
        }
    }

    /**
     * Static, so PatchProxy gets null as the target and true as the static flag. A null player
     * returns at once.
     */
    public static void reportCrashInfo(Context context, MediaPlayer player) {
        if (PatchProxy.proxy(new Object[]{context, player}, null, changeQuickRedirect, true, 23594).isSupported) {
            return;
        }
        if (player == null) {
            return;
        }
        try {
            StringBuilder strBreakpadBackTrace = new StringBuilder();
            StringBuilder strJavaCallBackTrace = new StringBuilder();
            JSONObject jsonObject = new JSONObject();
            boolean isBreakpadCrash = false;

            // Reads string option 5001 and int option 26, whose default is 1. The entry key is
            // "breakpad crash" when the int equals 1 and "simple crash" otherwise, so a player
            // that lacks option 26 falls on the first key.
            String streambacktrace = player.getStringOption(5001);
            int test = player.getIntOption(26, 1);
            isBreakpadCrash = test == 1;
            String key = "simple crash";
            if (isBreakpadCrash) {
                key = "breakpad crash";
            }
            jsonObject.put(key, streambacktrace);
        } catch (Exception e) {
        }
    }

    /**
     * Returns long option 21 with a default of 0, and also 0 when the player was never created.
     */
    public long getLongOption() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23598);
        if (proxyResult.isSupported) {
            return (long) proxyResult.result;
        }
        if (player != null) {
            return player.getLongOption(21, 0);
        }

        return 0;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        return null;
    }

    /**
     * Bridges IMediaDataSource to the platform MediaDataSource available from API 23, so the
     * player can pull bytes from a caller-supplied source. Each method delegates directly to the
     * wrapped source.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static class MediaDataSourceAdapter extends MediaDataSource {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final IMediaDataSource source;

        public MediaDataSourceAdapter(IMediaDataSource source) {
            this.source = source;
        }

        @Override
        public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position, buffer, offset, size}, this, changeQuickRedirect, false, 23614);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
            // Returns the wrapped source's count unchanged, so its own end-of-data value reaches
            // the player as is.
            return source.readAt(position, buffer, offset, size);
        }

        @Override
        public long getSize() throws IOException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23615);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
            return source.getSize();
        }

        @Override
        public void close() throws IOException {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23616).isSupported) {
                return;
            }
            // Called through releaseDataSource; this closes the caller's IMediaDataSource, so it
            // cannot be reused after this object is reset or released.
            source.close();
        }
    }
}
