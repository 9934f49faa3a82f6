/*
 * Receives callbacks from a player view: surface creation and loss, full-screen and lock switches,
 * play and pause, state queries, seek-bar tracking, attachment of the content view, and JSON extra
 * info and event data.
 */
package com.ss.android.ex.component.videoplayer;

import android.view.Surface;
import android.view.View;
import android.widget.SeekBar;

import org.json.JSONObject;

public interface VideoPlayerListener {

    void onSurfaceCreated(VideoPlayerView player, Surface surface);

    void onSurfaceDestroyed(VideoPlayerView player, Surface surface);

    void setFullScreen(boolean isFull);

    void onPlay();

    void onPause();

    boolean isPlaying();

    boolean isReady();

    void setLocked(boolean isLocked);

    /**
     * fromUser follows the SeekBar convention, telling drags by the user apart from progress set
     * in code.
     */
    void onProgressChanged(VideoPlayerView player, SeekBar bar, int progress, boolean fromUser);

    void onStartTrackingTouch(VideoPlayerView player, SeekBar bar);
    
    void onStopTrackingTouch(VideoPlayerView player, SeekBar bar);

    void onViewAttached(VideoPlayerView player, View contentView);

    void onViewDetached(VideoPlayerView player, View contentView);

    void onExtraInfoUpdated(JSONObject extra);

    void onEventLogged(JSONObject eventData);

}
