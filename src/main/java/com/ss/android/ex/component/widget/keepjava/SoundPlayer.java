/*
 * Plays one short sound through a SoundPool. load stores the id of the loaded sound, play fires it
 * at the stored volume on both channels, and release frees the pool. getInstance builds a new
 * player on every call, so each caller owns a pool and must release it. The volume starts at 0.0
 * until setVolume is called. Play before any load, and load or play after release, do nothing.
 */
package com.ss.android.ex.component.widget.keepjava;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import androidx.annotation.FloatRange;
import androidx.annotation.RawRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SoundPlayer {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SoundPool soundPool;
    private int soundId;
    private float volume;

    public static SoundPlayer getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24327);
        if (proxyResult.isSupported) {
            return (SoundPlayer) proxyResult.result;
        }

        return new SoundPlayer();
    }

    private SoundPlayer() {
        // API 21 and later use a builder with default settings; older versions allow one stream on
        // the system stream type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool =
                    new SoundPool.Builder().build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 1);
        }
    }

    public void load(Context context, @RawRes int rawResId) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(rawResId)}, this, changeQuickRedirect, false, 24328).isSupported) return;
        if (soundPool != null) {
            // Each load replaces soundId, so only the most recently loaded sound is played.
            soundId = soundPool.load(context, rawResId, 1);
        }
    }

    public void setVolume(@FloatRange(from = 0.0, to = 1.0) float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void play() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24329).isSupported) return;
        if (soundPool != null && soundId != 0) {
            // Equal left and right volume, priority 1, no loop, normal rate.
            soundPool.play(soundId, volume, volume, 1, 0, 1);
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24330).isSupported) return;
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
