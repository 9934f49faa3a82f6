/*
 * Stand-in for the ijkplayer library (not served): the native ijk engine is not available, so
 * this plays through the platform MediaPlayer like AndroidMediaPlayer.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;

public class IjkMediaPlayer extends AndroidMediaPlayer {
    public IjkMediaPlayer(Context context) {
        super();
    }
}
