/*
 * Opens a teacher's timetable through PageRouter by her id, books her first open class from its
 * 18:00 cell and the confirmation dialog, then cancels it with the same POST the class detail page
 * sends. The slot helper finds a cell by its time and status texts, so the test follows one cell
 * from free to booked and back. While the detail page runs, the timetable is paused and stopped.
 * It is restarted and resumed afterwards, and only then must the cell read free again.
 */
package com.ss.android.ex.business.maincourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.base.widgets.ExDialog;
import com.ss.android.ex.component.web.ExWebActivity;
import com.ss.android.ex.component.widget.calender.TimeSlotViewHolder;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A teacher's timetable opened by the teacher's id: book a slot of hers, then cancel that class through the booked slot. */
@RunWith(RobolectricTestRunner.class)
public class TeacherCourseJobTest {
    /**
     * Emma's teacher id, used for her open classes on the server and as the route's teacher_uid.
     */
    private static final long EMMA = 3300001L;

    @Before
    public void startServerAndSignIn() {
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
    }

    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        ProcessState.collectTexts(view, out);
        return out;
    }

    /** The cell of the slot at time whose status reads status, or null. */
    private static View slot(View root, String time, String status) {
        // A view tagged with a TimeSlotViewHolder is one slot cell: it matches only when both
        // texts are inside it, and a shown cell that does not match ends that branch with null; a
        // hidden cell is searched like any other group.
        if (root.getTag() instanceof TimeSlotViewHolder && root.isShown()) {
            List<String> t = texts(root);
            return t.contains(time) && t.contains(status) ? root : null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = slot(((ViewGroup) root).getChildAt(i), time, status);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first, returning the first TextView with exactly this text, with no id check.
     */
    private static View withText(View root, String text) {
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

    /** The class detail page's cancel request (the page runs its own script against the server). */
    private static void cancelAsTheDetailPageDoes(long classId) throws Exception {
        // Posts the form body class_id=N, so class 42 sends class_id=42; getResponseCode sends the
        // request and must read 200 before the server's timetable is checked.
        HttpURLConnection post = (HttpURLConnection) new URL(ReplacementServer.baseUrl() + "/api/parent/class/v1/cancel/").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(("class_id=" + classId).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        post.disconnect();
    }

    @Test
    public void bookASlotThenCancelItThroughTheBookedSlot() throws Exception {
        // Emma's first free slot: tomorrow at 18:00
        long classId = ReplacementServer.state().openClasses(EMMA).get(0);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.buildRoute(from, "//major/teacher_course")
                .a("teacher_uid", String.valueOf(EMMA)).a("ts", "1").open();
        // The started intent is polled for rather than read at once, then replayed into a
        // controller so the timetable can later be paused, stopped, restarted and resumed.
        ProcessState.waitFor("the timetable opened", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(TeacherCourseActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<TeacherCourseActivity> timetable = Robolectric.buildActivity(TeacherCourseActivity.class, started).setup();
        TeacherCourseActivity screen = timetable.get();
        View root = screen.getWindow().getDecorView();

        // the day, then the slot
        ProcessState.waitFor("the days", () -> withText(root, "明天") != null);
        View day = withText(root, "明天");
        // Climbs from the tab's text to the enclosing view whose class name contains TabView, so
        // the click lands on the tab itself.
        while (!day.getClass().getName().contains("TabView")) {
            day = (View) day.getParent();
        }
        day.performClick();
        ProcessState.waitFor("the free slot", () -> slot(root, "18:00", "可预约") != null);
        slot(root, "18:00", "可预约").performClick();

        ProcessState.waitFor("the booking question", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定预约?"));
        ExDialog ask = (ExDialog) ShadowDialog.getLatestDialog();
        ask.findViewById(ask.getRightButtonId()).performClick();
        ProcessState.waitFor("the booking done", () -> "预约成功".equals(ProcessState.latestToastText()));
        // The server must hold the class once the success toast shows; the cell is then awaited
        // until it reads as booked.
        assertTrue(ReplacementServer.state().timetable().contains(classId));
        ProcessState.waitFor("the slot booked", () -> slot(root, "18:00", "已预约") != null);

        // the booked slot opens the class's detail page
        slot(root, "18:00", "已预约").performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertNotNull("no class detail page", detail);
        assertEquals(ExWebActivity.class.getName(), detail.getComponent().getClassName());
        String url = detail.getStringExtra(ExWebActivity.KEY_URL);
        // The trailing & keeps a longer id from matching: for class 42 the check wants cl=42&,
        // which cl=421& does not contain.
        assertTrue(url, url.contains("cl=" + classId + "&"));
        // The timetable is paused and stopped as when another screen covers it, and the detail
        // page is built from the recorded intent.
        timetable.pause().stop();
        ActivityController<ExWebActivity> page = Robolectric.buildActivity(ExWebActivity.class, detail).setup();

        // the detail page is a web page: its cancel button sends the page's own request, and the
        // parent reads the page a few seconds before going back to the timetable
        cancelAsTheDetailPageDoes(classId);
        assertFalse(ReplacementServer.state().timetable().contains(classId));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The page finishes and is destroyed before the timetable restarts and resumes; after the
        // resume the 18:00 cell must read free, and no 18:00 cell may read booked.
        page.get().finish();
        page.pause().stop().destroy();
        timetable.restart().resume();
        ProcessState.waitFor("the slot free again", () -> slot(root, "18:00", "可预约") != null);
        assertTrue(texts(root).toString(), slot(root, "18:00", "已预约") == null);
        screen.finish();
        timetable.pause().stop().destroy();
    }
}
