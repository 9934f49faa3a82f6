package com.ss.android.ex.component.videoplayer;

import static org.junit.Assert.assertEquals;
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
import android.view.ViewGroup;

import com.ss.android.business.host.HostActivity;
import com.ss.android.ex.base.model.bean.ExVideoInfo;
import com.ss.android.ex.base.services.ApiWorkService;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The inline video player of the teacher lists and the teacher page (ExVideoPlayer), shown on a
 * screen: pressing play plays the server's stream and sends the play count; the full-screen button
 * carries the position on to the full-screen page. (Pause, seek, retry and the mobile-data prompt
 * run through the same controls as the full-screen page: VideoPageJobsTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class InlinePlayerJobsTest {
    private static final String VIDEO_ID = "v_teacher_3300001";
    private static final int DURATION_MS = 60_000;
    private static final String PLAY_COUNT = "POST /exkid/tools/video_play_count_add/";

    private ShadowMediaPlayer player;

    @Before
    public void setUp() {
        ProcessState.startReturningApp();
        String base = ReplacementServer.baseUrl();
        for (String definition : new String[]{"360p", "480p", "720p"}) {
            String url = base + "/static/media/" + VIDEO_ID + "_" + definition + ".mp4";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), stream());
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url + "?backup=1"), stream());
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
    }

    /** A server stream as the player finds it: a minute long, its first frame shown 100 ms after it starts. */
    private static ShadowMediaPlayer.MediaInfo stream() {
        ShadowMediaPlayer.MediaInfo stream = new ShadowMediaPlayer.MediaInfo(DURATION_MS, 0);
        stream.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        return stream;
    }

    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ShadowMediaPlayer.setCreateListener(null);
        ReplacementServer.reset();
        ProcessState.reset();
    }

    /** Lets the fetch thread, the player thread and the main thread run until the condition holds (or 5 s). */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean playing() {
        return player != null && player.getState() == ShadowMediaPlayer.State.STARTED;
    }

    /** A screen showing the inline player with a teacher's video, as the teacher list's item does. */
    private static ExVideoPlayer showPlayer() {
        HostActivity screen = Robolectric.buildActivity(HostActivity.class).setup().get();
        ExVideoPlayer view = new ExVideoPlayer(screen);
        ((ViewGroup) screen.findViewById(android.R.id.content)).addView(view);
        ExVideoInfo info = new ExVideoInfo();
        info.mId = VIDEO_ID;
        info.title = "老师介绍";
        view.setVideoInfo(info, null);
        view.setSupportFullscreen(true);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** Presses play; the system gives the video view its surface once it is shown. */
    private void pressPlay(ExVideoPlayer view) throws InterruptedException {
        // the player has been on screen a moment before the press (presses within 1.5 s of each other count once)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.findViewById(R.id.iv_video_play).performClick();
        TextureView texture = view.findViewById(R.id.texture_video);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
        runUntil(this::playing);
    }

    @Test
    public void pressingPlayPlaysTheServersStreamAndSendsThePlayCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ExVideoPlayer view = showPlayer();

        pressPlay(view);

        assertTrue("not playing", playing());
        String stream = ReplacementServer.baseUrl() + "/static/media/" + VIDEO_ID + "_";
        assertTrue(player.getDataSource().equals(DataSource.toDataSource(stream + "360p.mp4"))
                || player.getDataSource().equals(DataSource.toDataSource(stream + "480p.mp4"))
                || player.getDataSource().equals(DataSource.toDataSource(stream + "720p.mp4")));
        assertEquals(View.GONE, view.findViewById(R.id.iv_post).getVisibility());
        Intent count = shadowOf(app).getNextStartedService();
        assertNotNull("no play count sent", count);
        assertEquals(ApiWorkService.class.getName(), count.getComponent().getClassName());
        // the system runs the work service with that intent
        ApiWorkService service = Robolectric.buildIntentService(ApiWorkService.class, count).create().get();
        service.onHandleIntent(count);
        runUntil(() -> ReplacementServer.hits(PLAY_COUNT) > 0);
        assertEquals(1, ReplacementServer.hits(PLAY_COUNT));
        view.controller.release();
    }

    @Test
    public void pressingPlayAfterTheVideoEndedPlaysItAgain() throws Exception {
        ExVideoPlayer view = showPlayer();
        pressPlay(view);
        // the minute of the video plays to its end
        View finished = view.findViewById(R.id.finish_info_layout);
        for (int i = 0; i < 400 && !finished.isShown(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, player.getState());
        // the list's item offers the replay once another teacher's video starts
        view.showReplay();

        pressPlay(view);

        assertTrue("not playing again", playing());
        view.controller.release();
    }

    @Test
    public void fullScreenButtonContinuesOnTheFullScreenPageFromTheSamePosition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ExVideoPlayer view = showPlayer();
        pressPlay(view);
        // some seconds of playing, with the player thread reporting the position as it goes
        for (int i = 0; i < 400 && view.controller.getCurrentPosition() < 5_000; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        long position = view.controller.getCurrentPosition();
        assertTrue("at " + position, position >= 5_000);
        shadowOf(app).clearNextStartedActivities();

        view.findViewById(R.id.iv_full_screen).performClick();
        view.controller.release();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertNotNull("the full-screen page did not open", page);
        assertEquals(VideoActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(((ExVideoInfo) page.getSerializableExtra("extra_video_info")).isContinuePlay);

        VideoActivity fullScreen = Robolectric.buildActivity(VideoActivity.class, page).setup().get();
        TextureView texture = fullScreen.findViewById(R.id.texture_video);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1920, 1080);
        runUntil(() -> playing() && player.getCurrentPositionRaw() >= position);
        assertTrue("at " + player.getCurrentPositionRaw(), player.getCurrentPositionRaw() >= position);
    }
}
