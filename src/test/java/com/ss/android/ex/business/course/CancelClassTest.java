/*
 * Cancels the upcoming class from the timetable tab against the replacement server, as a signed-in
 * returning parent. tapCancel opens the host on the course tab, waits for the upcoming list to
 * show "At the Zoo", and clicks its cancel button. openReasons then waits for the reason dialog
 * tagged "ExCancelCourseDialog", and pick clicks a reason's row. Each helper waits on the screen
 * the previous one opened, so they must run in that order. Tests confirm a reason, book a
 * suggested slot, edit the seed before opening, or empty the reason list.
 */
package com.ss.android.ex.business.course;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import com.ss.android.business.host.HostActivity;
import com.ss.android.ex.business.course.cancel.CancelCourseReasonableDialogFragment;
import com.ss.android.ex.business.course.courseon.CourseOnListFragment;
import com.ss.android.ex.component.widget.dialog.ExDialogFragment;
import com.ss.android.ex.context.HostFragmentTags;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Cancelling the upcoming class from the timetable with a reason, or moving it to a suggested slot. */
@RunWith(RobolectricTestRunner.class)
public class CancelClassTest {
    /**
     * Set by tapCancel. openReasons and the tests read its fragment manager, so tapCancel must run
     * before any of them.
     */
    private HostActivity host;

    @Before
    public void startSignedIn() {
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
    }

    /**
     * Tests change the server's timetable or seed data, so the server is reset along with the
     * process.
     */
    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    private void tapCancel() throws Exception {
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
        host.selectTab(HostFragmentTags.TAG_COURSE_CENTER);
        shadowOf(Looper.getMainLooper()).idle();
        // The list loads asynchronously, and the cancel button exists only inside its view once
        // the lesson is shown.
        ProcessState.waitFor("the upcoming list", () -> {
            CourseOnListFragment list = CourseJobsTest.find(host.getSupportFragmentManager(), CourseOnListFragment.class);
            return list != null && list.getView() != null && CourseJobsTest.texts(list.requireView()).contains("At the Zoo");
        });
        View list = CourseJobsTest.find(host.getSupportFragmentManager(), CourseOnListFragment.class).requireView();
        View cancel = list.findViewById(R.id.etbCancel);
        // A disabled button would ignore the click below, so this assertion catches that case
        // early.
        assertTrue(cancel.isEnabled());
        cancel.performClick();
    }

    private View openReasons() throws Exception {
        tapCancel();
        ProcessState.waitFor("the reasons", () -> {
            Fragment f = host.getSupportFragmentManager().findFragmentByTag("ExCancelCourseDialog");
            return f instanceof CancelCourseReasonableDialogFragment && f.getView() != null
                    && CourseJobsTest.texts(f.requireView()).contains("孩子临时有事");
        });
        return host.getSupportFragmentManager().findFragmentByTag("ExCancelCourseDialog").requireView();
    }

    /**
     * pick finds the reason's text, then walks up through the parent views to the row with id
     * vSelectLayout and clicks that row, not the text itself.
     */
    private static void pick(View dialog, String reason) {
        View row = CourseJobsTest.viewWithText(dialog, reason);
        while (row.getId() != R.id.vSelectLayout) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Idling lets the selection's posted UI updates run before the caller reads the dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cancelWithAReason() throws Exception {
        View dialog = openReasons();
        pick(dialog, "孩子临时有事");
        dialog.findViewById(R.id.tv_confirm).performClick();
        ProcessState.waitFor("the server lets the class go",
                () -> !ReplacementServer.state().timetable().contains(CourseJobsTest.UPCOMING));
    }

    @Test
    public void rescheduleToASuggestedSlot() throws Exception {
        View dialog = openReasons();
        // The timetable is snapshotted before the pick. Together with the wait below, equal size
        // shows the class was moved, not just removed.
        List<Long> before = ReplacementServer.state().timetable();
        pick(dialog, "想换个时间上课");
        // The result is discarded. The call only measures and lays out the dialog after the pick
        // changed its content.
        CourseJobsTest.texts(dialog);
        View book = dialog.findViewById(R.id.tvBook);
        assertNotNull("no suggested slot " + CourseJobsTest.texts(dialog), book);
        book.performClick();
        // The reschedule question is any visible ExDialogFragment with a view, whatever its tag.
        ProcessState.waitFor("the reschedule question", () -> {
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                if (f instanceof ExDialogFragment && f.isVisible() && f.getView() != null) {
                    return true;
                }
            }
            return false;
        });
        // Every visible ExDialogFragment gets its right button clicked. Here that is the
        // reschedule question.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExDialogFragment && f.isVisible()) {
                f.requireView().findViewById(R.id.right_button).performClick();
            }
        }
        ProcessState.waitFor("the server moved the class", () -> {
            List<Long> now = ReplacementServer.state().timetable();
            // Moved means the upcoming class id is gone and the count is unchanged. A plain cancel
            // would leave one fewer.
            return !now.contains(CourseJobsTest.UPCOMING) && now.size() == before.size();
        });
        assertFalse(ReplacementServer.state().timetable().contains(CourseJobsTest.UPCOMING));
    }

    @Test
    public void aReasonWithSuggestionsOfNoKnownKindIsListed() throws Exception {
        // the server suggests slots for the first reason but names no kind of suggestion
        CourseJobsTest.serverData().getAsJsonArray("cancel_reasons").get(0).getAsJsonObject().add("recommend_slot_list",
                JsonParser.parseString("{\"recommend_list\": [{\"class_id\": 9100099}]}"));
        // The check is only that the dialog still renders and lists the first reason. A suggestion
        // of no known kind must not stop the dialog from showing.
        View dialog = openReasons();
        assertTrue(CourseJobsTest.texts(dialog).toString(), CourseJobsTest.texts(dialog).contains("孩子临时有事"));
    }

    @Test
    public void anEmptyReasonListLeavesNoLoadingOverTheTimetable() throws Exception {
        // Adding under an existing key replaces that key, so the server now answers with no
        // reasons.
        CourseJobsTest.serverData().add("cancel_reasons", new JsonArray());
        tapCancel();
        // The failure toast shows the empty answer was handled before the overlay is checked.
        ProcessState.waitFor("the failure toast", () -> "网络错误，请稍后重试".equals(ProcessState.latestToastText()));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment loading = host.getSupportFragmentManager().findFragmentByTag("full_page_loading");
        // The overlay fragment is looked up by its tag. It must still exist, only hidden.
        assertTrue("the loading overlay still covers the timetable", loading.isHidden());
    }
}
