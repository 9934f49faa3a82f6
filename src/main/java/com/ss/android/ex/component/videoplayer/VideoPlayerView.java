/*
 * Empty marker type; the listener callbacks receive it to identify the player.
 */
package com.ss.android.ex.component.videoplayer;

public interface VideoPlayerView {

}
