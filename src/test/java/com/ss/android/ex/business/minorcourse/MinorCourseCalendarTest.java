/*
 * Books one calendar slot of a long-term minor course that the user has already signed up for. The
 * test marks the seeded course as signed up in the server's state, opens its detail through the
 * page route, and clicks the book button. It then clicks the 10:00 slot in the calendar screen and
 * confirms in the booking dialog. Buttons are found by their visible text through two helpers: one
 * collects the matching TextViews, and the other climbs from each match to the first ancestor that
 * has a click listener. The test passes once the server has one reserve request and one held minor
 * class for the course.
 */
package com.ss.android.ex.business.minorcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.business.minorcourse.calendar.CourseCalenderActivity;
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

/** A signed-up long-term minor course: the detail's book button opens the calendar, and a day's slot is booked. */
@RunWith(RobolectricTestRunner.class)
public class MinorCourseCalendarTest {
    /**
     * The 10:00 slot is clicked further down in the calendar.
     */
    private static final long DRAMA = 4300002L; // seed: long-term, slots at 10:00 and 15:00 from day 2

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

    /** The nearest view under root showing exactly this text. */
    private static void find(View view, String text, List<View> out) {
        // Collects every shown TextView whose text equals the given text exactly, in depth-first
        // order, and keeps walking into children after a match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, out);
            }
        }
    }

    /**
     * Returns the first clickable view for the text: for each match in the order find collected
     * them, it walks up through the View parents and returns the first view with a click listener.
     * For example, if a "10:00" label sits in a row that has a listener, the row is returned. The
     * result is null if nothing matches or no ancestor is clickable.
     */
    private static View clickableWith(View root, String text) {
        List<View> found = new ArrayList<>();
        find(root, text, found);
        for (View v : found) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.hasOnClickListeners()) {
                    return p;
                }
            }
        }
        return null;
    }

    @Test
    public void bookingADaysSlotFromTheCalendar() throws Exception {
        // Changes the seeded course in the server's map before the detail loads, so the detail
        // shows the signed-up state with the book button.
        MinorCoursePlanTest.serverCourse(DRAMA).addProperty("student_status", 2); // signed up
        // A bare activity serves as the screen the route starts from; the intent it starts is then
        // read from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.buildRoute(from, "//minor/minor_course_detail").a("extra_course_id", DRAMA).a();
        Intent started = shadowOf(from).getNextStartedActivity();
        MinorCourseDetailActivity detail = Robolectric.buildActivity(MinorCourseDetailActivity.class, started).setup().get();
        View detailRoot = detail.getWindow().getDecorView();
        // Waits until the detail has loaded enough to show a clickable book button; the lookup is
        // repeated below because the lambda does not keep its result.
        ProcessState.waitFor("the book button", () -> clickableWith(detailRoot, "立即预约") != null);
        clickableWith(detailRoot, "立即预约").performClick();

        Intent calendarIntent = shadowOf(detail).getNextStartedActivity();
        assertNotNull(calendarIntent);
        assertEquals(CourseCalenderActivity.class.getName(), calendarIntent.getComponent().getClassName());
        CourseCalenderActivity calendar = Robolectric.buildActivity(CourseCalenderActivity.class, calendarIntent).setup().get();
        View root = calendar.getWindow().getDecorView();
        // Waits until the calendar has loaded its slots and the 10:00 slot is clickable.
        ProcessState.waitFor("the day's slots", () -> clickableWith(root, "10:00") != null);
        clickableWith(root, "10:00").performClick();

        // The confirm button of the booking dialog is searched under the calendar's root view.
        ProcessState.waitFor("the booking dialog", () -> clickableWith(root, "预约") != null);
        clickableWith(root, "预约").performClick();
        // Exactly one reserve request proves the confirm click reached the server once.
        ProcessState.waitFor("the booking", () -> ReplacementServer.hits("POST /api/parent/class/v1/reserve/") == 1);
        // heldMinorClasses declares Exception, so a failure is rethrown as an AssertionError
        // inside the polled lambda.
        ProcessState.waitFor("the held class", () -> {
            try {
                return MinorCoursePlanTest.heldMinorClasses(DRAMA) == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
