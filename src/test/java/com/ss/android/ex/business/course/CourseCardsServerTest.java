/*
 * Opens the host on the timetable tab for a signed-in returning parent and checks the card grid
 * against the server's answer. The cards arrive asynchronously, so the test idles the main looper
 * in a loop until the grid has children. It then collects every text in the grid and expects the
 * four card titles. It also expects one of two action labels, which depend on whether the course
 * is bought.
 */
package com.ss.android.ex.business.course;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ss.android.business.host.HostActivity;
import com.ss.android.ex.context.HostFragmentTags;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A signed-in parent's timetable tab shows the booking cards the server answers. */
@RunWith(RobolectricTestRunner.class)
public class CourseCardsServerTest {
    @Before
    public void startServerAndSignIn() {
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
    }

    /**
     * Teardown resets the server as well, so another test's seed edits cannot carry over.
     */
    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    @Test
    public void timetableTabShowsTheServersBookingCards() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        host.selectTab(HostFragmentTags.TAG_COURSE_CENTER);
        Fragment tab = host.getSupportFragmentManager().findFragmentByTag(HostFragmentTags.TAG_COURSE_CENTER.getTagName());
        ViewGroup grid = tab.requireView().findViewById(R.id.grid_layout);
        // The loop gives the server up to ten seconds. It idles the looper and sleeps 20 ms per
        // round, and stops as soon as the first card is added.
        long deadline = System.currentTimeMillis() + 10_000;
        while (grid.getChildCount() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // If the deadline passed with no cards, the list stays empty, and the message shows that
        // in the failure.
        List<String> texts = new ArrayList<>();
        ProcessState.collectTexts(grid, texts);
        assertTrue(texts.toString(), texts.contains("约主修课") && texts.contains("自动约课")
                && texts.contains("专项课") && texts.contains("公开课"));
        // the main-course card books when the course is bought, and the plan card offers to make a plan
        assertTrue(texts.toString(), texts.contains("去预约") || texts.contains("去开通"));
    }
}
