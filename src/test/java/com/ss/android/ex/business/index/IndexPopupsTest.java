/*
 * Walks the home tab's pop-up sequence over three visits, for a signed-in parent whose seeded
 * two-lesson minor course is marked as taken before each test. The first visit must show the
 * server's common pop-up fragment and report it as seen with a callback request. After it closes,
 * the popup controller keeps a report and a class to rate in private fields, which pending() reads
 * by reflection. Each later visit switches to the course tab and back. The latest dialog must then
 * be the finished-course report, then the rate-the-class dialog.
 */
package com.ss.android.ex.business.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.ss.android.business.host.HostActivity;
import com.ss.android.ex.context.HostFragmentTags;
import com.ss.android.ex.business.index.dialogs.IndexPopupController;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;
import com.ss.android.ex.server.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The home tab's pop-ups, one a visit: the server's common pop-up, the finished-course report, the rate-the-class card. */
@RunWith(RobolectricTestRunner.class)
public class IndexPopupsTest {
    @Before
    public void startSignedIn() throws Exception {
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
        finishTheDramaCourse();
    }

    /**
     * Screens are finished first, then the server's data and process state are reset, which drops
     * the classes added before the test.
     */
    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    /** The child has taken both classes of the seed's two-lesson minor course (held, in the past). */
    private static void finishTheDramaCourse() throws Exception {
        // newClass is private on ServerState, so it is reached by reflection with its
        // eight-parameter signature.
        ServerState s = ReplacementServer.state();
        Method newClass = ServerState.class.getDeclaredMethod("newClass", long.class, String.class, long.class,
                long.class, long.class, long.class, long.class, int.class);
        newClass.setAccessible(true);
        // One day in milliseconds, 86,400,000.
        long day = 24 * 3600_000L;
        long[] lessons = {5300101L, 5300102L};
        for (int i = 0; i < lessons.length; i++) {
            // For i = 0 and 1 the class ids are 9800001 and 9800002, starting four and three days
            // ago. Each lasts 40 minutes, so both ended in the past.
            JsonObject c = (JsonObject) newClass.invoke(s, 9800001L + i, "minor", 3300001L, lessons[i], 4300002L,
                    System.currentTimeMillis() - (4 - i) * day, 40 * 60_000L, 5);
            // Each class is marked booked and given an empty comment object.
            c.addProperty("booked", true);
            c.add("comment", new JsonObject());
        }
    }

    /**
     * Reads a private field of the popup controller held by the home's presenter and reports
     * whether it is set. Reflection failures become an AssertionError.
     */
    private static boolean pending(HostActivity host, String field) {
        NewIndexFragment tab = (NewIndexFragment) host.getSupportFragmentManager()
                .findFragmentByTag(HostFragmentTags.TAG_INDEX.getTagName());
        try {
            Field f = IndexPopupController.class.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(tab.getPresenter().getDialog()) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Switching away and back counts as a new visit to the home tab. Idling runs the work that
     * visit posts.
     */
    private static void visitAgain(HostActivity host) {
        host.selectTab(HostFragmentTags.TAG_COURSE_CENTER);
        host.selectTab(HostFragmentTags.TAG_INDEX);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachVisitShowsTheNextPopUp() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // first visit: the server's pop-up, which the app confirms as seen
        ProcessState.waitFor("the common pop-up", () -> {
            Fragment f = host.getSupportFragmentManager().findFragmentByTag("common_pop_window");
            return f != null && f.isVisible();
        });
        // Exactly one callback shows the app confirmed the pop-up once.
        ProcessState.waitFor("pop-up confirmed",
                () -> ReplacementServer.hits("POST /api/parent/promotion/v1/pop_up_window_callback/") == 1);
        Fragment popUp = host.getSupportFragmentManager().findFragmentByTag("common_pop_window");
        popUp.requireView().findViewById(R.id.ivClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!popUp.isVisible());
        // the home keeps the report and the class to rate until the next visits
        ProcessState.waitFor("report and class fetched",
                () -> pending(host, "pendingReport") && pending(host, "pendingClassDetails"));

        // second visit: the finished-course report card
        visitAgain(host);
        // The latest dialog must be the one this visit showed.
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(report), report instanceof CoursePackageFinishDialog && report.isShowing());
        assertEquals("英语戏剧课", ((TextView) report.findViewById(R.id.tvClassName)).getText().toString());
        report.findViewById(R.id.ivClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // third visit: rate the class the child took last without a rating
        visitAgain(host);
        // The report was closed, so the latest dialog now is the rating card for the last unrated
        // class.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(rate), rate instanceof CommentTeacherDialog && rate.isShowing());
        TextView teacher = rate.findViewById(R.id.tvName);
        assertEquals("James Brown", teacher.getText().toString());
    }
}
