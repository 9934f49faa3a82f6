package com.ss.android.ex.explayer;

/**
 * One media player: a source (media id or direct URL), transport controls, position and the
 * listeners that receive its events. ExMediaPlayerImpl is the engine-backed implementation.
 */
public interface VideoPlayer {
    void setTitle(String title);

    void setSource(String url, String urlCdn);

    String getUrl();

    void start();

    void pause();

    void stop();

    int getBufferedPercent();

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    void seekTo(int ms);

    void addListener(PlayerListener listener);

    void removeListener(PlayerListener listener);

    void setLooping(boolean looping);

    void setAutoPlay(boolean autoPlay);

    void setStartPosition(int mode);

    void setUserAgent(String ua);
}
