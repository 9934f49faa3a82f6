/*
 * Stand-in for the ijkplayer library (not served): logs an exception the player swallowed.
 */
package tv.danmaku.ijk.media.player.pragma;

import android.util.Log;

public final class DebugLog {
    private DebugLog() {
    }

    public static void printStackTrace(Throwable e) {
        Log.w("IJKMEDIA", e);
    }
}
