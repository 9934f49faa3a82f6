/*
 * Covers the study plan of a signed-up minor course and shares two reflection helpers with the
 * calendar test. serverCourse returns the course object held in the server state's private map.
 * heldMinorClasses counts the minor classes the server holds for a course. The first test opens
 * the plan editor three days ahead at 11:00 Beijing time and applies it. It waits for one batch
 * reserve request and three held classes, then reopens the editor and checks that the period
 * begins on the first lesson's day. The second test opens the plan dialog from a signed-up detail,
 * recreates the activity, and expects the dialog to come back with the same number of days.
 */
package com.ss.android.ex.business.minorcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.google.gson.JsonObject;
import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.base.moduleapis.minorcourse.IMinorCourseService;
import com.ss.android.ex.component.widget.keepjava.WheelView;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;
import com.ss.android.ex.server.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** A signed-up child makes the study plan of a minor course: the plan's lessons are reserved on the server. */
@RunWith(RobolectricTestRunner.class)
public class MinorCoursePlanTest {
    /**
     * The three lessons are why the plan list and the held count below both expect 3.
     */
    private static final long PHONICS = 4300001L; // seed: three lessons, none held yet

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
     * Package-private so the calendar test can mark a course signed up; the returned object is the
     * one the map holds, so addProperty on it changes the server's state.
     */
    @SuppressWarnings("unchecked")
    static JsonObject serverCourse(long id) throws Exception {
        Field f = ServerState.class.getDeclaredField("minorCourses");
        f.setAccessible(true);
        return ((Map<Long, JsonObject>) f.get(ReplacementServer.state())).get(id);
    }

    /**
     * Calls the private studentClasses method by reflection and counts the entries whose kind is
     * "minor" and whose course_id matches, under the state's lock. For example, three minor
     * entries for 4300001 and one major entry give 3.
     */
    @SuppressWarnings("unchecked")
    static int heldMinorClasses(long courseId) throws Exception {
        ServerState s = ReplacementServer.state();
        Method m = ServerState.class.getDeclaredMethod("studentClasses");
        m.setAccessible(true);
        int n = 0;
        synchronized (s) {
            for (JsonObject c : (List<JsonObject>) m.invoke(s)) {
                if ("minor".equals(c.get("kind").getAsString()) && c.get("course_id").getAsLong() == courseId) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void makingThePlanReservesItsLessons() throws Exception {
        // The plan editor is meant for a signed-up child, so the seed's status is set to signed
        // (2) first.
        serverCourse(PHONICS).addProperty("student_status", 2); // signed up
        // the plan starts in three days at 11:00 Beijing time, one lesson a day
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        // Three days ahead, then the time fields are set to exactly 11:00:00.000, so the start
        // carries no leftover seconds or milliseconds from now.
        start.add(Calendar.DATE, 3);
        start.set(Calendar.HOUR_OF_DAY, 11);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager.getService(IMinorCourseService.class)
                .startCoursePlanEditActivity(from, PHONICS, true, true, start.getTimeInMillis(), "course_detail");
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CoursePlanEditActivity.class.getName(), started.getComponent().getClassName());
        CoursePlanEditActivity plan = Robolectric.buildActivity(CoursePlanEditActivity.class, started).setup().get();
        // Waits until the list has one row for each of the course's three lessons.
        ProcessState.waitFor("the plan's lessons", () -> ((ViewGroup) plan.findViewById(R.id.lv_class_list)).getChildCount() == 3);

        View apply = plan.findViewById(R.id.tv_apply);
        apply.performClick();
        // The whole plan is reserved with a single batch request.
        ProcessState.waitFor("the reservation", () -> ReplacementServer.hits("POST /api/parent/class/v1/batch_reserve/") == 1);
        // All three lessons must be held on the server; the helper's checked exception is rethrown
        // as an AssertionError.
        ProcessState.waitFor("the held lessons", () -> {
            try {
                return heldMinorClasses(PHONICS) == 3;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // the plan page opened again shows the course's period from the first held lesson
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy.MM.dd");
        day.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        String firstDay = day.format(start.getTime());
        // Reopens the editor from the plan screen with the shorter overload, which has no start
        // time, so the shown period can only come from the server's held lessons.
        ServiceManager.getService(IMinorCourseService.class).startCoursePlanEditActivity(plan, PHONICS, "course_detail");
        CoursePlanEditActivity again = Robolectric.buildActivity(CoursePlanEditActivity.class, shadowOf(plan).getNextStartedActivity()).setup().get();
        android.widget.TextView period = again.findViewById(R.id.tv_course_time);
        // The period text must begin with the prefix and the first lesson's day.
        ProcessState.waitFor("the plan's period", () -> period.getText().toString().startsWith("课程周期：" + firstDay));
    }

    @Test
    public void thePlanDialogKeepsItsDaysWhenTheScreenIsRecreated() throws Exception {
        serverCourse(PHONICS).addProperty("student_status", 2); // signed up
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.buildRoute(from, "//minor/minor_course_detail").a("extra_course_id", PHONICS).a();
        // Keeps the controller rather than the activity, because after recreate() get() returns
        // the new activity instance.
        ActivityController<MinorCourseDetailActivity> screen =
                Robolectric.buildActivity(MinorCourseDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        ProcessState.waitFor("the signed course", () -> {
            List<String> texts = new ArrayList<>();
            ProcessState.collectTexts(screen.get().getWindow().getDecorView(), texts);
            return texts.contains("课程已报名");
        });
        // a signed-up child's sign-up opens the study-plan dialog
        screen.get().doSignUp();
        // planDays stays null until the dialog fragment exists and has its view.
        ProcessState.waitFor("the plan dialog", () -> planDays(screen.get()) != null);
        int days = planDays(screen.get()).size();

        // recreate() destroys the activity and builds a new one with its saved state, so the
        // dialog must be restored from that state.
        screen.recreate(); // e.g. a rotation
        ProcessState.waitFor("the plan dialog again", () -> planDays(screen.get()) != null);
        // A non-zero count makes the equality check meaningful; two empty lists would also be
        // equal.
        assertTrue(days > 0);
        assertEquals(days, planDays(screen.get()).size());
    }

    /**
     * Finds the dialog fragment by its tag and returns the data of its date wheel; it returns null
     * while the fragment or its view is missing.
     */
    private static List<?> planDays(MinorCourseDetailActivity screen) {
        Fragment plan = screen.getSupportFragmentManager().findFragmentByTag("MakePlanDialogFragment");
        if (plan == null || plan.getView() == null) {
            return null;
        }
        return ((WheelView<?>) plan.getView().findViewById(R.id.wv_date)).getData();
    }
}
