/*
 * Exercises the public-class screens reached through the //public/public_course_list route against
 * the replacement server. One test gathers the latest tab's shown texts until the no-more footer
 * appears, checks the two upcoming classes' booked counts, and taps the first row to reach the
 * class detail. The other registers media for the replay streams and a Wi-Fi connection, then
 * switches the pager to the past tab. It opens the finished class's detail, taps its button to
 * start the video activity and polls until Robolectric's media player shadow reports STARTED.
 * Helpers find the list views inside the pager's fragments by fragment type.
 */
package com.ss.android.ex.business.publicourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.component.videoplayer.VideoActivity;
import com.ss.android.ex.component.widget.remain.RefreshRecyclerView;
import com.ss.android.ex.parent.ProcessState;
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
import java.util.ArrayList;
import java.util.List;

/** Public classes: the route opens the latest list from the server, which ends with its no-more text, a row opens the class detail, and a past class's replay plays. */
@RunWith(RobolectricTestRunner.class)
public class PublicClassJobsTest {

    /**
     * Each test starts as a returning app signed in as account 6800001.
     */
    @Before
    public void startServerAndSignIn() {
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
    }

    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        // The media player create listener is static in Robolectric, so it is cleared here;
        // otherwise it would keep writing players into a finished test's array.
        ShadowMediaPlayer.setCreateListener(null);
        ReplacementServer.reset();
        ProcessState.reset();
    }

    /**
     * Depth-first search in child order for the first shown RecyclerView. A hidden RecyclerView is
     * not returned, though its children are still searched. Returns null when nothing matches,
     * including for a null view, since null fails both instanceof checks.
     */
    private static RecyclerView firstRecycler(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the list the way the app does: a plain host activity asks PageRouter for the route,
     * the started intent is checked to name the classified list activity, and that same intent
     * then builds the real screen.
     */
    private static PublicCourseListClassifiedActivity openListByRoute() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.buildRoute(from, "//public/public_course_list").open();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen for //public/public_course_list", started);
        assertEquals(PublicCourseListClassifiedActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PublicCourseListClassifiedActivity.class, started).setup().get();
    }

    /**
     * The list of the latest tab. The pager builds both tabs at once and both ask the server, so
     * the first list shown on the screen may be the past tab's.
     */
    private static RecyclerView latestList(PublicCourseListClassifiedActivity list) {
        // Picks the fragment by type rather than by pager position, and only once its view exists;
        // returns null while the tab has not been created.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof PublicCourseListBookableAllFragment && f.getView() != null) {
                return ((RefreshRecyclerView) f.getView().findViewById(R.id.recycler_view)).getRecyclerView();
            }
        }
        return null;
    }

    @Test
    public void routeShowsTheLatestPublicClassesAndARowOpensItsDetail() throws Exception {
        PublicCourseListClassifiedActivity list = openListByRoute();
        List<String> texts = new ArrayList<>();
        // Texts are collected afresh on each poll; the no-more footer is the sign that the
        // server's rows have been bound under it.
        ProcessState.waitFor("the latest public classes", () -> {
            RecyclerView rv = latestList(list);
            texts.clear();
            if (rv != null) {
                ProcessState.collectShownTexts(rv, texts);
            }
            return texts.contains("没有更多了");
        });
        // the two upcoming classes of the server, with their booked counts, and the end of the list under them
        assertTrue(texts.toString(), texts.contains("12人已预约") && texts.contains("30人已预约") && !texts.contains("暂无数据"));

        // Row 0 is tapped, and the detail intent is read from the list activity's start queue.
        latestList(list).getChildAt(0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(CourseDetailPublicActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void pastTabShowsTheAttendedClassAndItsReplayPlays() throws Exception {
        // The replay URLs the player may ask for, one per definition. Each is given a 60 s
        // duration and no preparation delay in the media shadow, so whichever definition the app
        // picks can prepare.
        String stream = ReplacementServer.baseUrl() + "/static/media/v_public_9200003_";
        for (String definition : new String[]{"360p", "480p", "720p"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream + definition + ".mp4"), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        }
        // Reports an active, connected Wi-Fi network to the app for the playback step.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // Keeps the shadow of the most recently created MediaPlayer, which the final poll reads.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        PublicCourseListClassifiedActivity list = openListByRoute();
        ((ViewPager) list.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Idling lets the page switch and the past tab's setup run before its view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View past = null;
        // The past tab's view is taken by fragment type; if several match, the last one wins, and
        // its view may still be null.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof PublicCourseListHistoryAllFragment) {
                past = f.getView();
            }
        }
        // An effectively final copy so the polling lambda can use it.
        View root = past;
        List<String> texts = new ArrayList<>();
        ProcessState.waitFor("the past public class", () -> {
            RecyclerView rv = firstRecycler(root);
            texts.clear();
            if (rv != null) {
                ProcessState.collectTexts(rv, texts);
            }
            return texts.contains("Story Time: The Hungry Caterpillar");
        });
        // only the finished class of the server, with its booked count
        assertTrue(texts.toString(), texts.contains("21人已预约") && !texts.contains("12人已预约"));

        // The first past row is tapped; the detail it starts carries the finished class, whose
        // button leads to the replay.
        firstRecycler(root).getChildAt(0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CourseDetailPublicActivity.class.getName(), detail.getComponent().getClassName());
        CourseDetailPublicActivity page = Robolectric.buildActivity(CourseDetailPublicActivity.class, detail).setup().get();
        ProcessState.waitFor("the class detail", () -> page.findViewById(R.id.book_button).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the button's double-tap guard
        page.findViewById(R.id.book_button).performClick();
        Intent video = shadowOf(page).getNextStartedActivity();
        assertNotNull("no replay opened", video);
        // Named player2 because player already holds the media shadows.
        VideoActivity player2 = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        TextureView texture = player2.findViewById(R.id.texture_video);
        // The texture's listener is called directly with a new SurfaceTexture at 1920x1080, so the
        // video activity receives a surface to play onto.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1920, 1080);
        // Polls up to 250 times, each round sleeping 20 ms of real time and advancing the looper
        // by 20 ms. That gives about 5 s of wall clock for a player to be created and reach
        // STARTED.
        for (int i = 0; i < 250 && (player[0] == null || player[0].getState() != ShadowMediaPlayer.State.STARTED); i++) {
            Thread.sleep(20); // the play address comes back on a network thread, the player runs on its own
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
    }
}
