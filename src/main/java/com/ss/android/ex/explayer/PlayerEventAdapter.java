/*
 * Gives PlayerListener an empty default for every callback except onSeek, which measures how long
 * playback stays in state 1. State 1 records a start time, state 2 adds the open span to a running
 * total, and state 0 adds any open span and reports the total to
 * ExPlayerManager.INSTANCE.notifyProgress before clearing it. Subclasses override only the
 * callbacks they need.
 */
package com.ss.android.ex.explayer;

import android.os.SystemClock;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class PlayerEventAdapter implements PlayerListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Zero means no span is open; set on state 1 and cleared on state 2.
     */
    private long playStartTime = 0;
    /**
     * Milliseconds from closed spans, reset to 0 once reported.
     */
    private long accumulatedTime = 0;
    @Override
    public void onPrepared(VideoPlayer mediaPlayer) {

    }

    @Override
    public void onError(VideoPlayer mediaPlayer, int code,String msg) {

    }

    @Override
    public void onBufferingChanged(boolean isBuffering) {

    }

    @Override
    public void onSpeedChanged(VideoPlayer mediaPlayer, float speed) {

    }

    @Override
    public void onPlay(VideoPlayer mediaPlayer) {

    }

    @Override
    public void onPause(VideoPlayer mediaPlayer) {

    }

    @Override
    public void onProgress(VideoPlayer mediaPlayer,int progress) {

    }

    @Override
    public void onCompletion(VideoPlayer mediaPlayer) {

    }

    /**
     * Worked example: play at 1000, pause at 4000 gives 3000; play again at 10000 and stop at
     * 12000 reports 3000 + 2000 = 5000. elapsedRealtime is monotonic, so changes to the wall clock
     * do not skew the spans.
     */
    @Override
    public void onSeek(VideoPlayer mediaPlayer, int progress) {
        if(PatchProxy.proxy(new Object[]{mediaPlayer, new Integer(progress)}, this, changeQuickRedirect, false, 24747).isSupported) {
            return;
        }
        if (progress == 0) {
            Log.w("PlayerEventListener","PLAYBACK_STATE_STOPPED");
            if (playStartTime > 0) {
                if (accumulatedTime > 0) {
                    accumulatedTime = accumulatedTime + (SystemClock.elapsedRealtime() - playStartTime);
                } else {
                    accumulatedTime = SystemClock.elapsedRealtime() - playStartTime;
                }
            }
            // Only a positive total is reported, so a stop without any prior play sends nothing.
            if (accumulatedTime > 0) {
                ExPlayerManager.INSTANCE.notifyProgress(accumulatedTime);
                accumulatedTime = 0;
            }
        }

        if (progress == 2) {
            Log.w("PlayerEventListener","PLAYBACK_STATE_PAUSED");
            if (playStartTime > 0) {
                if (accumulatedTime > 0) {
                    accumulatedTime = accumulatedTime + (SystemClock.elapsedRealtime() - playStartTime);
                } else {
                    accumulatedTime = SystemClock.elapsedRealtime() - playStartTime;
                }
                playStartTime = 0;
            }
        }

        if (progress == 1) {
            Log.w("PlayerEventListener","PLAYBACK_STATE_PLAYING");
            // A repeated state 1 without a pause in between overwrites the start, so the earlier
            // open span is not counted.
            playStartTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onBufferUpdate(VideoPlayer mediaPlayer, int progress) {

    }

    @Override
    public void onSeekComplete(VideoPlayer mediaPlayer, int msec) {

    }

}
