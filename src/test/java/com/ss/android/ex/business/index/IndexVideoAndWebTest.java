/*
 * Covers the home tab's links to the full-screen video page and the logged web page, reusing
 * IndexJobsTest's helpers to open the tab and wait for card types. Each test lays the list out,
 * clicks a card or icon, pops the recorded start intent and checks its target and extras. For the
 * video pages the player activity is then built from that intent, to see that its media view gets
 * content. One test reads the new-student guide's video field by reflection once the server's
 * settings have arrived.
 */
package com.ss.android.ex.business.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ex.base.model.bean.ExVideoInfo;
import com.ss.android.ex.context.AppEnvironment;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home-tab links to the full-screen video page (world-tour and baby-show videos) and to the logged web page (minor courses). */
@RunWith(RobolectricTestRunner.class)
public class IndexVideoAndWebTest {
    @Before
    public void startSignedIn() {
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
    }

    @After
    public void resetProcessState() throws Exception {
        // Clears the hidden-free-trial flag that the minor-course test sets, so later tests see
        // the usual top icons.
        ProcessState.finishScreens();
        AppEnvironment.Companion.setFreeTrialHidden(false);
        ReplacementServer.reset();
        ProcessState.reset();
    }

    /**
     * Lays out like IndexJobsTest.shownTexts, then idles so work posted while binding rows runs.
     * It returns the list for searching.
     */
    private static View layOut(NewIndexFragment tab) {
        RecyclerView list = tab.requireView().findViewById(R.id.rv_index);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Depth-first search in child order. Returns the first TextView whose text equals the string
     * exactly, or null.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aWorldTourVideoOpensThePlayerPage() throws Exception {
        NewIndexFragment tab = IndexJobsTest.openHomeTab();
        ProcessState.waitFor("the world-tour card", () -> IndexJobsTest.types(tab).contains(13));
        View title = withText(layOut(tab), "Emma 带你逛纽约");
        assertNotNull(IndexJobsTest.shownTexts(tab).toString(), title);
        View item = title;
        // Climbs from the title to the nearest ancestor with a click listener, which is the card
        // item.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent started = shadowOf(tab.requireActivity()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(IndexKidsVideoActivity.class.getName(), started.getComponent().getClassName());
        // The id in the serialized video info must match the seeded world-tour video.
        assertEquals("7200001", ((ExVideoInfo) started.getSerializableExtra("key_video_info")).mId);
        // the play is counted by the app's work service
        Intent count = shadowOf(tab.requireActivity()).getNextStartedService();
        assertNotNull(count);

        IndexKidsVideoActivity player = Robolectric.buildActivity(IndexKidsVideoActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A player that is not finishing has accepted the video info from the intent.
        assertFalse(player.isFinishing());
        // Children in the media container show that the player view was attached.
        assertTrue(((ViewGroup) player.findViewById(R.id.media_play_content)).getChildCount() > 0);
    }

    @Test
    public void aBabyShowVideoOpensThePlayerPage() throws Exception {
        NewIndexFragment tab = IndexJobsTest.openHomeTab();
        ProcessState.waitFor("the baby-show card", () -> IndexJobsTest.types(tab).contains(6));
        View item = withText(layOut(tab), "Tommy 的英文儿歌");
        assertNotNull(IndexJobsTest.shownTexts(tab).toString(), item);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent started = shadowOf(tab.requireActivity()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(IndexKidsVideoActivity.class.getName(), started.getComponent().getClassName());

        IndexKidsVideoActivity player = Robolectric.buildActivity(IndexKidsVideoActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isFinishing());
        assertTrue(((ViewGroup) player.findViewById(R.id.media_play_content)).getChildCount() > 0);
    }

    @Test
    public void theMinorCourseIconOpensTheLoggedWebPage() throws Exception {
        // where the free trial is not offered, the first top icon is the minor-course list
        AppEnvironment.Companion.setFreeTrialHidden(true);
        NewIndexFragment tab = IndexJobsTest.openHomeTab();
        ProcessState.waitFor("the top card", () -> IndexJobsTest.types(tab).contains(4));
        // with the free trial hidden the second icon is the minor-course list
        View icon = layOut(tab).findViewById(R.id.v_index_top_public_course);
        assertNotNull(icon);
        icon.performClick();
        Intent started = shadowOf(tab.requireActivity()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LogWebActivity.class.getName(), started.getComponent().getClassName());
        // The page is built from the same intent to check that it accepts it and stays open.
        LogWebActivity page = Robolectric.buildActivity(LogWebActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
    }

    @Test
    public void theNewStudentGuidePlaysTheVideoTheSettingsName() throws Exception {
        com.ss.android.ex.base.model.settings.ExAppSettings settings = com.ss.android.ex.base.model.settings.ExAppSettings.getInstance();
        // The settings arrive from the server asynchronously, so the guide is opened only after
        // the video name is set.
        ProcessState.waitFor("the server's settings", () -> "v_freshman_guide".equals(settings.getBasicSettings().getNewStudentGuideVideo()));
        com.ss.android.ex.business.mine.NewStudentGuideActivity guide =
                Robolectric.buildActivity(com.ss.android.ex.business.mine.NewStudentGuideActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The guide's first fragment is the video fragment. Its private videoUrl field is read by
        // reflection.
        androidx.fragment.app.Fragment video = guide.getSupportFragmentManager().getFragments().get(0);
        java.lang.reflect.Field url = video.getClass().getDeclaredField("videoUrl");
        url.setAccessible(true);
        assertEquals("v_freshman_guide", url.get(video));
    }

    @Test
    public void theShareCardOpensItsWebPage() throws Exception {
        IndexJobsTest.offerShareCard();
        NewIndexFragment tab = IndexJobsTest.openHomeTab();
        ProcessState.waitFor("the share card", () -> IndexJobsTest.types(tab).contains(16));
        View image = layOut(tab).findViewById(R.id.ivImage);
        assertNotNull(image);
        image.performClick();
        Intent started = shadowOf(tab.requireActivity()).getNextStartedActivity();
        assertNotNull(started);
        // The card's relative URL is resolved against the replacement server's base URL before it
        // goes into the intent.
        assertEquals(ReplacementServer.baseUrl() + "/static/share.html", started.getStringExtra("extra_web_url"));
    }
}
