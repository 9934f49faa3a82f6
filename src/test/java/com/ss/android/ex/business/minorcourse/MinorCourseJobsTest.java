/*
 * Checks the minor-course detail screen opened by its route and the sign-up flow on it, against
 * the replacement server. Each test opens the seeded course through the route, waits for its name,
 * and then reads texts or toasts, server hit counts, or the course's JSON object taken by
 * reflection from the server state. Sign-up needs the agreement ticked first; the server's
 * class-hours check can refuse it; and without the agreement no check request is sent. A toast is
 * found either by its plain text or by the texts in its custom view.
 */
package com.ss.android.ex.business.minorcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;
import com.ss.android.ex.server.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Minor courses: the detail opened by its route, sign-up with the server's check, and a failed check. */
@RunWith(RobolectricTestRunner.class)
public class MinorCourseJobsTest {
    /**
     * The seed's figures of 4 taken seats and status not signed up are what the sign-up assertions
     * below compare against.
     */
    private static final long PHONICS = 4300001L; // seed: 自然拼读小班, 4 of 6 seats taken, not signed up
    /**
     * The sign-up endpoint; its hit count shows whether a sign-up reached the server.
     */
    private static final String SIGN_UP = "POST /api/parent/class/v1/course_signup/";

    @Before
    public void start() {
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
    }

    @After
    public void tearDown() throws Exception {
        ProcessState.finishScreens();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    /**
     * Reads the private minorCourses map of the server state by reflection and returns the stored
     * object for the id, or null if there is none. It holds the state's lock while reading, so the
     * read does not overlap changes made under the same lock. Map.get returns the held object, not
     * a copy.
     */
    @SuppressWarnings("unchecked")
    private static JsonObject serverCourse(long id) throws Exception {
        ServerState s = ReplacementServer.state();
        Field f = ServerState.class.getDeclaredField("minorCourses");
        f.setAccessible(true);
        synchronized (s) {
            return ((Map<Long, JsonObject>) f.get(s)).get(id);
        }
    }

    /**
     * Collects the texts under root into a new list, one list per call.
     */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        ProcessState.collectTexts(root, out);
        return out;
    }

    /** Opens the route as the home tab's minor-course card does, and waits for the course on screen. */
    private static MinorCourseDetailActivity openDetail(long courseId) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.buildRoute(from, "//minor/minor_course_detail").a("extra_course_id", courseId).a();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen for //minor/minor_course_detail", started);
        assertEquals(MinorCourseDetailActivity.class.getName(), started.getComponent().getClassName());
        MinorCourseDetailActivity detail = Robolectric.buildActivity(MinorCourseDetailActivity.class, started).setup().get();
        View root = detail.getWindow().getDecorView();
        ProcessState.waitFor("the course detail", () -> texts(root).contains("自然拼读小班"));
        return detail;
    }

    /** Ticks the agreement and taps the sign-up button of the bottom bar. */
    private static void tickAndSignUp(MinorCourseDetailActivity detail) {
        detail.findViewById(R.id.tv_agree_action).performClick();
        detail.findViewById(R.id.tv_button).performClick();
    }

    /**
     * Returns false when no toast has been shown yet. Otherwise it compares the latest toast's
     * text, and if that text does not match, it searches the texts inside the toast's custom view
     * when there is one.
     */
    private static boolean toastShown(String text) {
        Toast latest = ShadowToast.getLatestToast();
        if (latest == null) {
            return false;
        }
        if (text.equals(ShadowToast.getTextOfLatestToast())) {
            return true;
        }
        return latest.getView() != null && texts(latest.getView()).contains(text);
    }

    @Test
    public void routeShowsTheServersCourse() throws Exception {
        // The course's description and the sign-up button label must both be shown on the loaded
        // detail.
        MinorCourseDetailActivity detail = openDetail(PHONICS);
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("三节课学会短元音和常见字母组合"));
        assertTrue(shown.toString(), shown.contains("立即报名"));
    }

    @Test
    public void signUpPassesTheCheckAndTheServerHoldsIt() throws Exception {
        MinorCourseDetailActivity detail = openDetail(PHONICS);
        tickAndSignUp(detail);
        // Waits for exactly one sign-up request before reading the server state.
        ProcessState.waitFor("the sign-up", () -> ReplacementServer.hits(SIGN_UP) == 1);
        JsonObject course = serverCourse(PHONICS);
        assertEquals(2, course.get("student_status").getAsInt()); // signed
        // 4 seats taken in the seed plus this sign-up gives 5.
        assertEquals(5, course.get("student_count").getAsInt());
        // the detail is reloaded: the bar now says the course is signed
        ProcessState.waitFor("the signed bar", () -> texts(detail.getWindow().getDecorView()).contains("课程已报名"));
    }

    @Test
    public void notEnoughClassHoursShowsTheServersAnswerAndDoesNotSignUp() throws Exception {
        // With only 1 major class hour against the course's 3 lessons, the server's check refuses
        // the sign-up.
        ReplacementServer.state().setClassHours("major", 1); // the course has 3 lessons
        MinorCourseDetailActivity detail = openDetail(PHONICS);
        tickAndSignUp(detail);
        ProcessState.waitFor("the check's answer", () -> toastShown("课时不足，请联系课程顾问"));
        // The check's refusal stops the flow before the sign-up request is sent.
        assertEquals(0, ReplacementServer.hits(SIGN_UP));
        // Status 1 is the seed's not-signed value, in contrast to 2 after a sign-up.
        assertEquals(1, serverCourse(PHONICS).get("student_status").getAsInt());
    }

    @Test
    public void signingUpWithoutTheAgreementAsksForItAndChecksNothing() throws Exception {
        MinorCourseDetailActivity detail = openDetail(PHONICS);
        // Taps the button without ticking the agreement first.
        detail.findViewById(R.id.tv_button).performClick();
        ProcessState.waitFor("the agreement toast", () -> toastShown("请先阅读并同意课程协议"));
        // No check request is sent when the agreement is missing, so the server is not asked at
        // all.
        assertEquals(0, ReplacementServer.hits("POST /api/parent/class/v1/course_signup_check/"));
    }
}
