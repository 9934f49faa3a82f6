/*
 * Checks under Robolectric that selecting the course tab in the host activity shows a
 * CourseScaffoldFragment whose pager has two pages and whose tab bar shows both class-list labels.
 * The test first launches the app through the passport activity and accepts its guide dialog. Only
 * then does it build the host and switch tabs. The after-hook finishes screens and resets
 * process-wide state, so nothing carries into the next test.
 */
package com.ss.android.ex.business.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ss.android.business.host.HostActivity;
import com.ss.android.ex.business.account.VideoPassportActivity;
import com.ss.android.ex.context.HostFragmentTags;

import com.ss.android.ex.parent.ProcessState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The timetable tab: the host asks the course service for it and it shows its two class lists. */
@RunWith(RobolectricTestRunner.class)
public class CourseTabTest {
    /**
     * Runs after every test. Open screens are finished before the shared process state is reset.
     */
    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ProcessState.reset();
    }

    /**
     * Robolectric's main looper runs posted tasks only when idled, so this drains them before the
     * test reads any view.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A first start as a user makes it: confirm the personal-info guide (the app initialises), then the host opens. */
    private static HostActivity startAppAndOpenHost() throws Exception {
        // The guide dialog is shown by work the passport screen posts, so the looper is idled
        // before the latest dialog is read.
        Robolectric.buildActivity(VideoPassportActivity.class).setup();
        idle();
        // Called before the confirming click, which is the step that starts the app's
        // initialisation.
        ProcessState.giveNativeLibraryDir();
        // Takes the most recently shown dialog, the personal-info guide, and accepts it with its
        // right-hand button.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        idle();
        return Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @Test
    public void courseTabShowsUpcomingAndCompletedPages() throws Exception {
        HostActivity host = startAppAndOpenHost();
        // Switching tabs queues a fragment transaction. The idle that follows commits it, so the
        // tag lookup can find the fragment.
        host.selectTab(HostFragmentTags.TAG_COURSE_CENTER);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment tab = host.getSupportFragmentManager().findFragmentByTag(HostFragmentTags.TAG_COURSE_CENTER.getTagName());
        // instanceof is false for null, so this also fails when no fragment carries the tag.
        assertTrue(tab instanceof CourseScaffoldFragment);
        ViewPager pager = tab.requireView().findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        List<String> texts = new ArrayList<>();
        ProcessState.collectTexts(tab.requireView().findViewById(R.id.tab_bar), texts);
        // Passing texts.toString() as the message prints every collected string if either label is
        // missing.
        assertTrue(texts.toString(), texts.contains("待上课程") && texts.contains("已上课程"));
    }
}
