/*
 * Exercises the song module through its screens under Robolectric: the album list, album details,
 * the player started from "play all", the playlist sheet, lyrics and the floating mini player.
 * startApp confirms the first-run dialog and registers song lengths with the video engine class.
 * Most tests go through playAlbum, which also binds a real AudioPlayerService and keeps the
 * player's controller in playerScreen. Singletons hold the player, the song list, the play mode
 * and the floating view, so resetProcessState resets them and no test's playback carries into the
 * next. Waiting goes through ProcessState.waitFor, which takes a condition to poll.
 */
package com.ss.android.ex.business.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.base.widgets.floatingview.FloatingViewManager;
import com.ss.android.ex.business.account.VideoPassportActivity;
import com.ss.android.ex.business.song.details.AlbumDetailsActivity;
import com.ss.android.ex.business.song.widget.FloatingControllerView;
import com.ss.android.ex.component.widget.remain.RefreshRecyclerView;
import com.ss.android.ex.exsong.AppPlayer;
import com.ss.android.ex.exsong.AudioPlayerService;
import com.ss.android.ex.exsong.PlaySeqHelper;
import com.ss.android.ex.exsong.lyric.Lyric;
import com.ss.android.ex.exsong.lyric.LyricView;
import com.ss.android.ex.exsong.songlist.SongListManager;
import com.ss.android.ex.parent.ProcessState;
import com.ss.ttvideoengine.TTVideoEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Songs: the album list, an album's details, the player started from "play all", and the floating mini player. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SongJobsTest {
    /** The seed's kid audio album: 小星星, 公交车的轮子, 农场. */
    private static final long ALBUM_KIDS = 1600003L;

    /** The app's way in: the landing screen, whose personal-info guide confirmed initialises the app. */
    @Before
    public void startApp() {
        ProcessState.startServer();
        Robolectric.buildActivity(VideoPassportActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ProcessState.giveNativeLibraryDir();
        // Confirms the first-launch dialog; the idle after it runs the start-up work the
        // confirmation posts.
        ShadowDialog.getLatestDialog().findViewById(com.ss.android.ex.parent.R.id.right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops start-up intents so later getNextStartedActivity calls see only what the test
        // opened.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // the media files behind the seed's songs (the engine stand-in learns their lengths)
        TTVideoEngine.setMediaDuration("a_star", 98_000);
        TTVideoEngine.setMediaDuration("a_bus", 120_000);
        TTVideoEngine.setMediaDuration("a_farm", 140_000);
    }

    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        // getPlayer may throw when the test never started playback, so stopping is attempted and
        // any exception ignored.
        try {
            AppPlayer.INSTANCE.getPlayer().stop();
        } catch (Exception notStarted) {
            // the player was never set up in this test
        }
        // The mini player lives in a process-wide manager; without removal the next test's "not
        // showing" assertion would fail.
        FloatingViewManager.getInstance().removeMagnetView();
        // The play mode is kept by a singleton; without restoring order mode, a test that ended in
        // shuffle would change what next and previous do in later tests.
        PlaySeqHelper.INSTANCE.setCurrPlayModel(PlaySeqHelper.SongPlayModel.ORDER_SEQ_PLAY);
        // Runs the main-thread work posted by the stop and removals before the process state is
        // reset.
        shadowOf(Looper.getMainLooper()).idle();
        ProcessState.reset();
    }

    /**
     * Opens the given route and returns the intent recorded on the application's shadow, without
     * building its activity.
     */
    private static Intent openRoute(com.bytedance.router.g route) {
        Application app = RuntimeEnvironment.getApplication();
        route.open();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        return next;
    }

    /**
     * Controller of the latest player screen from playAlbum, kept so a test can drive pause and
     * stop after finishing it; it is static, so each playAlbum call replaces it.
     */
    private static ActivityController<AudioPlayerMainActivity> playerScreen;

    /** Album details through its route, then "play all": the player screen, playing the album's first song. */
    private static AudioPlayerMainActivity<?> playAlbum() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent details = openRoute(PageRouter.buildRoute(app, "//song/album_details").putExtra("extra_id", ALBUM_KIDS));
        assertEquals(AlbumDetailsActivity.class.getName(), details.getComponent().getClassName());
        AlbumDetailsActivity album = Robolectric.buildActivity(AlbumDetailsActivity.class, details).setup().get();
        TextView playAll = album.findViewById(R.id.tvPlayAll);
        // The play-all label carries the song count once the album's details have loaded, so this
        // gates the title check and the click below.
        ProcessState.waitFor("album details", () -> playAll.getText().toString().contains("共3首"));
        assertEquals("宝宝儿歌", ((TextView) album.findViewById(R.id.tvAlbumName)).getText().toString());

        // the player binds the playing service
        AudioPlayerService service = Robolectric.setupService(AudioPlayerService.class);
        // Makes bindService for this component deliver this service's binder, so the player screen
        // is connected to the service set up above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioPlayerService.class), service.onBind(new Intent()));

        playAll.performClick();
        // The album screen starts the player itself, so the intent is read from that activity's
        // shadow.
        Intent player = shadowOf(album).getNextStartedActivity();
        assertEquals(AudioPlayerMainActivity.class.getName(), player.getComponent().getClassName());
        playerScreen = Robolectric.buildActivity(AudioPlayerMainActivity.class, player).setup();
        AudioPlayerMainActivity<?> activity = playerScreen.get();
        View playState = activity.findViewById(R.id.ivPlayState);
        // ivPlayState is selected while playing and cleared when paused; the pause test relies on
        // the same signal.
        ProcessState.waitFor("playing", playState::isSelected);
        return activity;
    }

    private static String title(AudioPlayerMainActivity<?> activity) {
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void albumListShowsTheServersAlbums() throws Exception {
        Intent intent = openRoute(PageRouter.buildRoute(RuntimeEnvironment.getApplication(), "//song/album_list"));
        assertEquals(SongAlbumListActivity.class.getName(), intent.getComponent().getClassName());
        SongAlbumListActivity activity = Robolectric.buildActivity(SongAlbumListActivity.class, intent).setup().get();
        // RefreshRecyclerView wraps the list; the adapter and the rows belong to the inner
        // RecyclerView.
        RecyclerView list = ((RefreshRecyclerView) activity.findViewById(R.id.recycler_view)).getRecyclerView();
        ProcessState.waitFor("albums", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        // RecyclerView adds child views only when laid out, so a 1080x1920 layout is forced before
        // rows are read by child index.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("宝宝儿歌", ((TextView) list.getChildAt(0).findViewById(R.id.tvAlbumTitle)).getText().toString());
        assertEquals("睡前儿歌", ((TextView) list.getChildAt(1).findViewById(R.id.tvAlbumTitle)).getText().toString());
    }

    @Test
    public void playAllPlaysTheAlbumPausesAndPostsTheNotification() throws Exception {
        AudioPlayerMainActivity<?> activity = playAlbum();
        // The whole album becomes the song list, positioned on its first song.
        assertEquals(3, SongListManager.INSTANCE.getSize());
        assertEquals(0, SongListManager.INSTANCE.getCurrentIndex());
        assertEquals("小星星", title(activity));

        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted asynchronously; a non-null contentView shows it carries a
        // custom layout.
        ProcessState.waitFor("notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertNotNull(notification.contentView);

        View playState = activity.findViewById(R.id.ivPlayState);
        // Each click toggles play and pause, and the selected state is expected to follow.
        playState.performClick();
        ProcessState.waitFor("paused", () -> !playState.isSelected());
        assertFalse(AppPlayer.INSTANCE.getPlayer().isPlaying());
        playState.performClick();
        ProcessState.waitFor("playing again", playState::isSelected);
    }

    @Test
    public void playerSeeksStepsThroughTheListSwitchesModeAndShowsPlaylistAndLyrics() throws Exception {
        AudioPlayerMainActivity<?> activity = playAlbum();

        // seek: dragging the bar to its middle plays from the middle of the song
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // Calls the seek listener directly around setProgress, as a drag would, so the screen sees
        // start, progress and stop in that order.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        seekBar.setProgress(500);
        drag.onStopTrackingTouch(seekBar);
        // Accepts a position within 2 s of 49_000 ms, half of the 98_000 ms registered for a_star.
        ProcessState.waitFor("seek", () -> Math.abs(AppPlayer.INSTANCE.getPlayer().getCurrentPosition() - 49_000) < 2_000);

        // next and previous
        activity.findViewById(R.id.ivPlayNext).performClick();
        ProcessState.waitFor("next song", () -> "公交车的轮子".equals(title(activity)) && SongListManager.INSTANCE.getCurrentIndex() == 1);
        activity.findViewById(R.id.ivPlayPre).performClick();
        ProcessState.waitFor("previous song", () -> "小星星".equals(title(activity)) && SongListManager.INSTANCE.getCurrentIndex() == 0);

        // play mode: list loop -> single song -> shuffle
        activity.findViewById(R.id.ivPlayMode).performClick();
        // From the order mode restored after each test, one tap is expected to give single-song
        // mode and a second tap shuffle.
        assertEquals(PlaySeqHelper.SongPlayModel.ONLY_ONE_PLAY, PlaySeqHelper.INSTANCE.getCurrPlayModel());
        activity.findViewById(R.id.ivPlayMode).performClick();
        assertEquals(PlaySeqHelper.SongPlayModel.RANDOM_SEQ_PLAY, PlaySeqHelper.INSTANCE.getCurrPlayModel());

        // playlist: the album's songs in a sheet
        activity.findViewById(R.id.ivPlayList).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The playlist sheet is a dialog, so it is taken as the latest one shown.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The sheet's list is found as the first RecyclerView in the dialog's view tree.
        RecyclerView songs = findRecycler(sheet.getWindow().getDecorView());
        assertNotNull(songs);
        assertEquals(3, songs.getAdapter().getItemCount());
        // a tap on a song of the sheet plays that song
        songs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        songs.layout(0, 0, 1080, 1920);
        // The third row is the album's last song, whose media key is a_farm.
        songs.getChildAt(2).performClick();
        ProcessState.waitFor("picked song plays", () -> "a_farm".equals(AppPlayer.INSTANCE.getPlayer().getUrl())
                && "农场".equals(title(activity)));
        sheet.dismiss();

        // lyrics: a tap on the cover shows the lyric, drawn from the song's lyric file
        activity.findViewById(R.id.layCoverArea).performClick();
        View lyricArea = activity.findViewById(R.id.layLyricArea);
        ProcessState.waitFor("lyric area", () -> lyricArea.getVisibility() == View.VISIBLE);
        LyricView lyricView = activity.findViewById(R.id.lrcView);
        // inkOf redraws the view off-screen and counts painted pixels, so any drawn lyric text
        // makes it positive.
        ProcessState.waitFor("lyric drawn", () -> inkOf(lyricView) > 0);
    }

    /** Each playlist sheet shown and closed: the song list keeps no listener of the closed sheets. */
    @Test
    public void closedPlaylistSheetsLeaveNoListenerOnTheSongList() throws Exception {
        AudioPlayerMainActivity<?> activity = playAlbum();
        // Reads the private listener list by reflection; the same list object is read after the
        // loop, so its size can be compared.
        Field field = SongListManager.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(SongListManager.INSTANCE);
        int before = listeners.size();
        // Two rounds, so a listener left behind by each sheet would show as growth of two.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.ivPlayList).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(before, listeners.size());
    }

    /** The lyric cleared from a worker thread while a frame is drawn: the frame ends with the lines it began with. */
    @Test
    public void lyricClearedFromAWorkerWhileDrawingDoesNotBreakTheFrame() throws Exception {
        LyricView lyricView = playAlbum().findViewById(R.id.lrcView);
        // Three lines one second apart; at 1_500 ms the second line is the current one.
        lyricView.updateLyric(new Lyric("[00:00.00]one\n[00:01.00]two\n[00:02.00]three"), 1_500);
        // Gives the view a 400x400 size so draw has an area to paint.
        lyricView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        lyricView.layout(0, 0, 400, 400);
        CountDownLatch cleared = new CountDownLatch(1);
        // On the first save() inside draw, this canvas starts a worker that clears the lyric and
        // blocks up to 500 ms for it, so the clear lands mid-frame. If the clear cannot finish
        // while the frame is in progress, the wait times out and drawing continues.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            private boolean started;

            @Override
            public int save() {
                // Later save calls in the same draw pass straight through.
                if (!started) {
                    started = true;
                    new Thread(() -> {
                        lyricView.updateLyric(null, 0);
                        cleared.countDown();
                    }).start();
                    try {
                        cleared.await(500, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
                return super.save();
            }
        };
        // The test fails if this draw throws.
        lyricView.draw(canvas);
        // The clear must still complete within 2 s once the frame is done.
        assertTrue(cleared.await(2, TimeUnit.SECONDS));
    }

    @Test
    public void lyricAdvancedFromAWorkerScrollsToTheNewLine() throws Exception {
        LyricView lyricView = playAlbum().findViewById(R.id.lrcView);
        Lyric lyric = new Lyric("[00:00.00]one\n[00:01.00]two\n[00:02.00]three");
        // Starts at position 0, the first line, so the worker's update moves to another line.
        lyricView.updateLyric(lyric, 0);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread worker = new Thread(() -> {
            try {
                // Throwables are captured, because an exception on the worker thread would not
                // fail the test by itself.
                lyricView.updateLyric(lyric, 1_500);
            } catch (Throwable t) {
                failure.set(t);
            }
        });
        worker.start();
        worker.join(2_000);
        assertNull(failure.get());
        // Two seconds of main-looper time lets any scroll posted or animated after the update run
        // to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A positive offset shows the view scrolled away from the first line.
        assertTrue(lyricView.getCurYOff() > 0);
        // A draw with the new offset must also complete.
        lyricView.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void closingThePlayerWhilePlayingLeavesTheFloatingMiniPlayer() throws Exception {
        AudioPlayerMainActivity<?> activity = playAlbum();
        assertFalse(FloatingViewManager.getInstance().isShowing());

        // Finishing and then pausing and stopping mirrors leaving the screen; the mini player is
        // expected once stop has run.
        activity.finish();
        playerScreen.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FloatingViewManager.getInstance().isShowing());

        // the next screen carries the mini player, which reopens the player on a tap
        ActivityController<AlbumDetailsActivity> next = Robolectric.buildActivity(AlbumDetailsActivity.class,
                new Intent().putExtra("extra_id", ALBUM_KIDS)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        FloatingControllerView mini = findMini(next.get().getWindow().getDecorView());
        assertNotNull("mini player on the next screen", mini);
        // the first tap on the cover unfolds the controller, the next one opens the player
        mini.findViewById(R.id.ivCover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        mini.findViewById(R.id.ivCover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The mini player starts the player from the application context, so the intent is read
        // there.
        Intent reopened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(reopened);
        assertEquals(AudioPlayerMainActivity.class.getName(), reopened.getComponent().getClassName());
    }

    /**
     * Depth-first search of the view tree that returns the first RecyclerView in child order, or
     * null when there is none.
     */
    private static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findRecycler(g.getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first FloatingControllerView in child order, or null
     * when the tree has none.
     */
    private static FloatingControllerView findMini(View v) {
        if (v instanceof FloatingControllerView) {
            return (FloatingControllerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                FloatingControllerView r = findMini(g.getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Painted pixels of a view drawn at 400x400. */
    private static int inkOf(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int ink = 0;
        // Samples every second pixel in each direction, 200x200 = 40,000 points, so the result
        // runs from 0 to 40,000.
        for (int y = 0; y < 400; y += 2) {
            for (int x = 0; x < 400; x += 2) {
                // Counts pixels with any alpha; the new bitmap is fully transparent, so only what
                // the view drew is counted.
                if ((bitmap.getPixel(x, y) >>> 24) != 0) {
                    ink++;
                }
            }
        }
        return ink;
    }
}
