/*
 * Tests VideoActivity against the replacement server and Robolectric's ShadowMediaPlayer.
 * startServer registers one-minute media info for each definition's stream and its backup address,
 * and setNetwork fakes a Wi-Fi or mobile connection. open starts the page through
 * VideoActivity.start, builds it from the recorded intent and hands its TextureView a surface. The
 * create listener keeps the shadow of each new MediaPlayer in player. runUntil interleaves real
 * sleeps with main-looper time so that the fetch and player threads make progress.
 */
package com.ss.android.ex.component.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.SeekBar;

import com.ss.android.ex.base.model.bean.ExVideoInfo;
import com.ss.android.ex.base.utils.ExMemCache;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The full-screen video page: the play address comes from the server, then play, pause, seek, retry, the mobile-data prompt and the resume position. */
@RunWith(RobolectricTestRunner.class)
public class VideoPageJobsTest {
    private static final String VIDEO_ID = "v_intro_parent";
    private static final int DURATION_MS = 60_000;
    private static final String PLAY_INFO = "GET /video/play_info/";

    /**
     * Shadow of the newest MediaPlayer the page created; null until one exists.
     */
    private ShadowMediaPlayer player;

    @Before
    public void setUp() {
        startServer();
        setNetwork(ConnectivityManager.TYPE_WIFI);
        // The listener fires for each MediaPlayer constructed, so if the page creates another,
        // player follows the newer one.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
    }

    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        // Clearing the static listener stops it writing into this test instance after the test
        // ends.
        ShadowMediaPlayer.setCreateListener(null);
        ProcessState.reset();
    }

    private static void startServer() {
        ProcessState.startServer();
        String base = ReplacementServer.baseUrl();
        // the server's streams, as the player would find them
        for (String definition : new String[]{"360p", "480p", "720p"}) {
            String url = base + "/static/media/" + VIDEO_ID + "_" + definition + ".mp4";
            // MediaInfo(DURATION_MS, 0) gives each stream a 60 000 ms duration and, in
            // ShadowMediaPlayer, no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(DURATION_MS, 0));
            // The ?backup=1 form is registered too, so either address the page picks can be
            // played.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url + "?backup=1"), new ShadowMediaPlayer.MediaInfo(DURATION_MS, 0));
        }
    }

    private static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The fake network is always connected; only its type differs between the Wi-Fi and mobile
        // tests.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the fetch thread, the player thread and the main thread run until the condition holds (or 5 s). */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds, each giving 20 ms of real sleep to background threads and 20 ms of
        // looper time to delayed main-thread tasks. On timeout it simply returns, and the caller's
        // assertion reports the failure.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        idle();
    }

    private static ActivityController<VideoActivity> open() {
        ExVideoInfo info = new ExVideoInfo();
        info.mId = VIDEO_ID;
        Application app = RuntimeEnvironment.getApplication();
        // start only sends an intent; Robolectric records it and the activity is built from that
        // intent below.
        VideoActivity.start(app, info);
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, started).setup();
        // the system gives the video view its surface once it is on screen
        TextureView texture = controller.get().findViewById(R.id.texture_video);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1920, 1080);
        idle();
        return controller;
    }

    private static VideoController controllerOf(VideoActivity activity) {
        // The page's playback progress object is cast to VideoController to reach its playing and
        // paused state.
        return (VideoController) activity.getPlaybackProgress();
    }

    private boolean playing() {
        return player != null && player.getState() == ShadowMediaPlayer.State.STARTED;
    }

    @Test
    public void playsTheVideoFromTheAddressTheServerGives() throws Exception {
        VideoActivity activity = open().get();
        runUntil(this::playing);

        // One play-info request per opened page.
        assertEquals(1, ReplacementServer.hits(PLAY_INFO));
        assertTrue("not playing", playing());
        String stream = ReplacementServer.baseUrl() + "/static/media/" + VIDEO_ID + "_";
        // Any of the three definitions is accepted, since the test does not fix which one the page
        // picks.
        assertTrue(player.getDataSource().equals(DataSource.toDataSource(stream + "360p.mp4"))
                || player.getDataSource().equals(DataSource.toDataSource(stream + "480p.mp4"))
                || player.getDataSource().equals(DataSource.toDataSource(stream + "720p.mp4")));
        // The controller's own playing flag must agree with the shadow player's state.
        assertTrue(controllerOf(activity).isPlaying2());
    }

    @Test
    public void playButtonPausesAndResumes() throws Exception {
        VideoActivity activity = open().get();
        runUntil(this::playing);
        View playButton = activity.findViewById(R.id.video_play);

        playButton.performClick();
        runUntil(() -> player.getState() == ShadowMediaPlayer.State.PAUSED);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        // A pause from the button is recorded as a user pause as well as a player state.
        assertTrue(controllerOf(activity).isUserPaused());

        playButton.performClick();
        runUntil(this::playing);
        assertTrue(playing());
    }

    @Test
    public void draggingTheSeekBarMovesThePlayback() throws Exception {
        VideoActivity activity = open().get();
        runUntil(() -> playing() && controllerOf(activity).getDuration() > 0);
        SeekBar seekBar = activity.findViewById(R.id.video_seekbar);
        // Half of the bar's resource maximum maps to half the stream. For example, with a maximum
        // of 1000, a progress of 500 targets about 30 000 ms of the 60 000 ms stream.
        int max = activity.getResources().getInteger(R.integer.video_progress_max);

        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Replays a drag in touch order: start tracking, change with fromUser true, then stop
        // tracking. setProgress alone does not give the listener that sequence.
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(max / 2);
        listener.onProgressChanged(seekBar, max / 2, true);
        listener.onStopTrackingTouch(seekBar);
        // DURATION_MS / 2 is 30 000 ms, matching max / 2 on the bar.
        runUntil(() -> player.getCurrentPositionRaw() >= DURATION_MS / 2);

        assertTrue("at " + player.getCurrentPositionRaw(), player.getCurrentPositionRaw() >= DURATION_MS / 2);
    }

    @Test
    public void failedAddressFetchOffersRetryWhichPlays() throws Exception {
        // With the server down, the play-address fetch fails, which is what brings up the retry
        // view.
        ReplacementServer.stop();
        VideoActivity activity = open().get();
        View retry = activity.findViewById(R.id.video_loading_retry);
        runUntil(() -> retry.isShown());
        assertTrue("no retry offered", retry.isShown());
        assertFalse(playing());

        // Brings the server back and registers the stream info again, so the retry's fetch can
        // succeed.
        startServer();
        retry.performClick();
        runUntil(this::playing);
        assertTrue(playing());
    }

    @Test
    public void onMobileDataThePagePromptsBeforePlaying() throws Exception {
        // Set before open so the page sees mobile data from the start.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        VideoActivity activity = open().get();
        View prompt = activity.findViewById(R.id.video_traffic_tip_layout);
        runUntil(() -> prompt.isShown());
        assertTrue("no mobile-data prompt", prompt.isShown());
        assertFalse(playing());

        // Continuing on mobile data should hide the prompt and start playback.
        activity.findViewById(R.id.video_traffic_continue_play_btn).performClick();
        runUntil(this::playing);
        assertTrue(playing());
        assertFalse(prompt.isShown());
    }

    @Test
    public void reopeningTheVideoResumesWhereItWasLeft() throws Exception {
        // A saved position of 25 000 ms for this video id is where playback is expected to resume.
        ExMemCache.getInstance().saveVideoHistory(VIDEO_ID, 25_000L);

        open().get();
        runUntil(() -> playing() && player.getCurrentPositionRaw() >= 25_000);

        assertTrue("at " + player.getCurrentPositionRaw(), player.getCurrentPositionRaw() >= 25_000);
    }

    @Test
    public void leavingBeforeTheFirstFrameSendsTheRecordWithTheStreamsServerLookedUp() throws Exception {
        ActivityController<VideoActivity> page = open();
        runUntil(this::playing);

        // Moves the page through pause, stop and destroy in lifecycle order.
        page.pause().stop().destroy();
        // the play record goes out, and its upload asks the stream's address which server serves it
        runUntil(() -> streamHits() > 0);
        // Exactly one stream-address request, whichever definition was played.
        assertEquals(1, streamHits());
    }

    private static int streamHits() {
        // Sums hits over all three definitions because the test does not know which one the page
        // chose; backup addresses are not counted.
        int hits = 0;
        for (String definition : new String[]{"360p", "480p", "720p"}) {
            hits += ReplacementServer.hits("GET /static/media/" + VIDEO_ID + "_" + definition + ".mp4");
        }
        return hits;
    }
}
