/*
 * Exercises the timetable tab against the replacement server and holds static helpers that
 * CancelClassTest reuses. serverData reaches the server's private seed by reflection so a test can
 * edit it before any screen asks for it. texts lays a view out at a fixed size and collects its
 * strings, viewWithText finds a shown text view by exact text, and find searches fragments at any
 * depth. The tests cover the cards of an account not yet bought, switching the upcoming classes
 * between list and week calendar, and the completed list's filter and report link. They also cover
 * rebuilding the completed page and opening it from the home page.
 */
package com.ss.android.ex.business.course;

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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.ss.android.business.host.HostActivity;
import com.ss.android.ex.business.course.courseon.CourseOnCalenderFragment;
import com.ss.android.ex.business.course.courseon.CourseOnListFragment;
import com.ss.android.ex.context.HostFragmentTags;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;
import com.ss.android.ex.server.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The signed-in parent's timetable tab against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {
    /** The seed's upcoming class (lesson "At the Zoo", in two days) and its two finished ones. */
    static final long UPCOMING = 9100003L;

    /**
     * Set when a test opens the host. shows and the waits read its fragment manager.
     */
    private HostActivity host;

    @Before
    public void startSignedIn() {
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
    }

    /**
     * Screens are finished, then the server's edited seed is restored, then the process state is
     * cleared.
     */
    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    /**
     * Field.get returns the field's own object, so edits change what the server answers. They must
     * happen before the screen under test sends its request.
     */
    public static JsonObject serverData() throws Exception {
        Field f = ServerState.class.getDeclaredField("data");
        f.setAccessible(true);
        return (JsonObject) f.get(ReplacementServer.state());
    }

    private Fragment openTimetable() {
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
        host.selectTab(HostFragmentTags.TAG_COURSE_CENTER);
        shadowOf(Looper.getMainLooper()).idle();
        return host.getSupportFragmentManager().findFragmentByTag(HostFragmentTags.TAG_COURSE_CENTER.getTagName());
    }

    /**
     * Measuring at exactly 1080 by 6000 and laying out gives views their size before collection.
     * The tall height lets list views bind more rows than a phone screen would hold.
     */
    static List<String> texts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        List<String> out = new ArrayList<>();
        ProcessState.collectTexts(root, out);
        return out;
    }

    /**
     * The search is depth-first and pre-order and returns the first match. Text views that are not
     * shown are skipped, so a hidden copy of the same text is never returned. It returns null when
     * nothing matches.
     */
    static View viewWithText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Each fragment is tested before its child fragments, so the first instance in that order
     * wins. It returns null when no manager at any depth holds one.
     */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * A card matches by its tv_title text, and the whole card is returned so callers can pick its
     * parts. Every grid child is assumed to have that title view. A missing title fails the test
     * with the card's name.
     */
    private View cardAction(View tab, String title) {
        ViewGroup grid = tab.findViewById(R.id.grid_layout);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            if (title.equals(((TextView) card.findViewById(R.id.tv_title)).getText().toString())) {
                return card;
            }
        }
        throw new AssertionError("no card " + title);
    }

    @Test
    public void notYetBoughtTheTrialCardLeadsToTheLevelCheckAndTheMainCardDialsTheServiceLine() throws Exception {
        // With purchase_status 0, the main card offers to open the course instead of booking, and
        // a trial card joins the grid.
        serverData().getAsJsonObject("account").addProperty("purchase_status", 0);
        View tab = openTimetable().requireView();
        ViewGroup grid = tab.findViewById(R.id.grid_layout);
        ProcessState.waitFor("the cards", () -> grid.getChildCount() > 0);
        List<String> texts = texts(grid);
        assertTrue(texts.toString(), texts.contains("约体验课") && texts.contains("自动约课") && texts.contains("专项课")
                && texts.contains("公开课"));
        View main = cardAction(tab, "约主修课");
        assertEquals("去开通", ((TextView) main.findViewById(R.id.btn_action)).getText().toString());

        // For the unbought main course, the action opens the phone dialer with a tel: URI rather
        // than a screen.
        main.findViewById(R.id.action_layout).performClick();
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertNotNull("nothing dialled", dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());

        // The trial card leads to the level-check screen. The class name is matched only by its
        // ending.
        cardAction(tab, "约体验课").findViewById(R.id.action_layout).performClick();
        Intent level = shadowOf(host).getNextStartedActivity();
        assertNotNull(level);
        assertTrue(level.getComponent().getClassName(), level.getComponent().getClassName().endsWith("LevelDeviceActivity"));

        cardAction(tab, "公开课").findViewById(R.id.action_layout).performClick();
        Intent publicList = shadowOf(host).getNextStartedActivity();
        assertNotNull(publicList);
        assertTrue(publicList.getComponent().getClassName(), publicList.getComponent().getClassName().endsWith("PublicCourseListClassifiedActivity"));
    }

    /**
     * A mode counts as shown only when its fragment exists, is visible, and its laid-out view
     * holds the expected text. The expected text is the lesson title for the list and a teacher's
     * name for the calendar.
     */
    private boolean shows(Class<? extends Fragment> type) {
        Fragment f = find(host.getSupportFragmentManager(), type);
        // the list names the lesson; the week calendar shows the time and the teacher
        String shown = type == CourseOnListFragment.class ? "At the Zoo" : "Emma Clark";
        return f != null && f.isVisible() && texts(f.requireView()).contains(shown);
    }

    @Test
    public void upcomingClassesAsAListAndAsAWeekCalendar() throws Exception {
        View tab = openTimetable().requireView();
        // the page opens in the mode chosen last time; the switch turns to the other one
        ProcessState.waitFor("the upcoming classes", () -> shows(CourseOnListFragment.class) || shows(CourseOnCalenderFragment.class));
        // The starting mode is remembered so the test can expect the opposite one after the first
        // switch.
        boolean listFirst = shows(CourseOnListFragment.class);
        tab.findViewById(R.id.rl_switch).performClick();
        Class<? extends Fragment> other = listFirst ? CourseOnCalenderFragment.class : CourseOnListFragment.class;
        ProcessState.waitFor("the other mode", () -> shows(other));
        tab.findViewById(R.id.rl_switch).performClick();
        Class<? extends Fragment> first = listFirst ? CourseOnListFragment.class : CourseOnCalenderFragment.class;
        ProcessState.waitFor("back to the first mode", () -> shows(first));
        // After switching back, the other mode's fragment is still found but is no longer visible.
        assertFalse(find(host.getSupportFragmentManager(), other).isVisible());
    }

    @Test
    public void completedClassesFollowTheCourseTypeFilterAndOpenTheirReport() throws Exception {
        View tab = openTimetable().requireView();
        // the completed page, next to the first, loads its list at once; showing it then loads nothing more, so no
        // late answer for all courses comes after the filter's
        ProcessState.waitFor("the completed list", () -> {
            // The completed list exists before its page is shown, which is what lets the wait
            // finish before the pager moves.
            HistoryCourseTabFragment list = find(host.getSupportFragmentManager(), HistoryCourseTabFragment.class);
            return list != null && list.getView() != null && texts(list.requireView()).contains("My Pets");
        });
        ViewPager pager = tab.findViewById(R.id.view_pager);
        // Item 1 of the pager is the completed page. Both seeded finished classes must be listed
        // before filtering.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        HistoryCourseFragment page = find(host.getSupportFragmentManager(), HistoryCourseFragment.class);
        View history = find(host.getSupportFragmentManager(), HistoryCourseTabFragment.class).requireView();
        List<String> shown = texts(history);
        assertTrue(shown.toString(), shown.contains("My Family") && shown.contains("My Pets"));

        // The page is laid out before the filter labels are looked up; viewWithText returns only
        // shown views.
        texts(page.requireView());
        viewWithText(page.requireView(), "公开课").performClick();
        // With the public-class filter, "My Pets" drops out of the list. With the main-course
        // filter it comes back.
        ProcessState.waitFor("the public-class filter", () -> !texts(history).contains("My Pets"));
        viewWithText(page.requireView(), "主修课").performClick();
        ProcessState.waitFor("the main-course filter", () -> texts(history).contains("My Pets"));

        // The report link reads one of two texts; the text marked unread is tried first.
        View report = viewWithText(history, "课程报告（未读）");
        if (report == null) {
            report = viewWithText(history, "课程报告");
        }
        assertNotNull("no report link " + texts(history), report);
        // Clicking the link starts the report screen, with the report's URL passed in
        // extra_web_url.
        report.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ExCourseReportActivity.class.getName(), started.getComponent().getClassName());
        // the report is a web page of the server, which the report screen loads
        assertTrue(started.getStringExtra("extra_web_url"), started.getStringExtra("extra_web_url").startsWith(ReplacementServer.baseUrl() + "/static/report_"));
    }

    @Test
    public void theCompletedListStillShowsAfterItsPageIsRebuilt() throws Exception {
        openTimetable();
        ProcessState.waitFor("the completed list", () -> {
            HistoryCourseTabFragment list = find(host.getSupportFragmentManager(), HistoryCourseTabFragment.class);
            return list != null && list.getView() != null && texts(list.requireView()).contains("My Pets");
        });
        // a pager drops the page's view and builds it again, keeping the page and its list
        HistoryCourseFragment page = find(host.getSupportFragmentManager(), HistoryCourseFragment.class);
        // Detaching and then attaching with commitNow destroys and recreates the page's view
        // synchronously. The fragment and its list stay the same objects.
        page.getParentFragmentManager().beginTransaction().detach(page).commitNow();
        page.getParentFragmentManager().beginTransaction().attach(page).commitNow();
        ProcessState.waitFor("the completed list again", () -> texts(page.requireView()).contains("My Pets"));
    }

    @Test
    public void theCompletedListLoadsWhenTheHomeOpensItFirst() throws Exception {
        // No tab is selected here; the posted event below is what opens the timetable tab.
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the home's "已上课程" link opens the timetable tab on its completed page
        com.ss.android.messagebus.EventBus.post(new com.ss.android.ex.base.event.EventManager.HostSwitchEvent(
                HostFragmentTags.TAG_COURSE_CENTER.getIndex(), 1, "home_page"));
        // Idling lets the event's tab switch run before the wait for the completed list starts.
        shadowOf(Looper.getMainLooper()).idle();
        ProcessState.waitFor("the completed list", () -> {
            HistoryCourseTabFragment list = find(host.getSupportFragmentManager(), HistoryCourseTabFragment.class);
            return list != null && list.getView() != null && texts(list.requireView()).contains("My Pets");
        });
        // Each finished class also offers a teacher-rating link, which must be shown in the loaded
        // list.
        assertNotNull(viewWithText(find(host.getSupportFragmentManager(), HistoryCourseTabFragment.class).requireView(), "评价老师"));
    }
}
