/*
 * Display modes of ExVideoPlayer; only FULLSCREEN changes its behaviour.
 */
package com.ss.android.ex.component.videoplayer;

public enum ExVideoPlayerMode {
    ITEM_VIEW,

    FULLSCREEN
}
