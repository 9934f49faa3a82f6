/*
 * Drives the booking centre under Robolectric against the replacement server, reached from the
 * home tab's teacher icon and from the course tab's main-course card. Each route clicks inside the
 * host, takes the intent it recorded for BookingCenterActivity and starts that activity by hand,
 * then reaches its rows through teacherRows, which searches the whole fragment tree for the
 * TeacherListFragment. The first test checks paging. The second narrows the seed's three teachers
 * with the date-time popup and then the tag popup. It then checks that the remaining row's booking
 * button opens TeacherCourseActivity with that teacher and tomorrow's midnight.
 */
package com.ss.android.ex.business.maincourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.business.host.HostActivity;
import com.ss.android.ex.base.model.bean.TeacherInfo;
import com.ss.android.ex.base.model.bean.custom.ExDateTime;
import com.ss.android.ex.business.index.vh.IndexTopSliderViewHolder;
import com.ss.android.ex.business.maincourse.teacherlist.TeacherListFragment;
import com.ss.android.ex.component.widget.adapter.RecyclerAdapter;
import com.ss.android.ex.component.widget.remain.RefreshRecyclerView;
import com.ss.android.ex.context.HostFragmentTags;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.BookingServerData;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The booking centre ("推荐老师"): its teachers page by page, narrowed by the filters, and a row's "预约". */
@RunWith(RobolectricTestRunner.class)
public class BookingCenterJobTest {
    @Before
    public void startServerAndSignIn() {
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
    }

    @After
    public void closeScreensAndReset() throws Exception {
        ProcessState.finishScreens();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start and resume, so the returned activity
     * already has its views; a null intent gives a plain launch.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Exact specs force 1080 px width and the given height whatever the layout params say; a tall
     * height lets a RecyclerView bind every row it holds.
     */
    private static void layOut(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /**
     * Depth-first in child order, returning the first TextView with both this id and exactly this
     * text; the id check keeps equal texts under other ids from matching.
     */
    private static View withText(View root, int id, String text) {
        if (root.getId() == id && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Checks each fragment before its child fragments, in the manager's order, and returns the
     * first match depth-first, or null when the tree has none of that type.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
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

    private static RecyclerView teacherRows(FragmentActivity centre) {
        TeacherListFragment list = find(centre.getSupportFragmentManager(), TeacherListFragment.class);
        assertNotNull("the booking centre has no teacher list", list);
        // The list sits inside a RefreshRecyclerView wrapper, so the inner RecyclerView is
        // unwrapped to reach its adapter and rows.
        return ((RefreshRecyclerView) list.requireView().findViewById(R.id.recycler_view)).getRecyclerView();
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        if (rows.getAdapter() != null) {
            for (TeacherInfo t : ((RecyclerAdapter<TeacherInfo>) rows.getAdapter()).getData()) {
                names.add(t.mName);
            }
        }
        return names;
    }

    /** The rows' texts once the screen is laid out 20000 px tall. */
    private static List<String> shownTexts(RecyclerView rows) {
        layOut(rows.getRootView(), 20000);
        List<String> texts = new ArrayList<>();
        ProcessState.collectTexts(rows, texts);
        return texts;
    }

    private static View popupContent() {
        // Only a showing popup counts, so a dismissed filter popup yields null.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null || !popup.isShowing() ? null : popup.getContentView();
    }

    /** The tag with this text in the teacher filter on screen; a row holds up to three. */
    private static View shownTag(String text) {
        View popup = popupContent();
        if (popup == null) {
            return null;
        }
        // The three ids are tried in order and the first shown tag wins; a hidden view with the
        // same text is skipped.
        for (int id : new int[]{R.id.vFirst, R.id.vSecond, R.id.vThird}) {
            View tag = withText(popup, id, text);
            if (tag != null && tag.isShown()) {
                return tag;
            }
        }
        return null;
    }

    @Test
    public void theHomeTabsTeacherIconOpensTheCentreWhichLoadsThePageAfterTheFirst() throws Exception {
        // 20 more teachers besides the seed's three: the centre asks for pages of 20
        BookingServerData.addTeachersLike(3300002L, "James Test", 20);

        HostActivity host = open(HostActivity.class, null);
        idle();
        RecyclerView feed = host.findViewById(R.id.rv_index);
        // Each poll lays the feed out again, because the top icons row can only be found among the
        // feed's children after a layout pass binds it.
        ProcessState.waitFor("the home feed's top icons", () -> {
            layOut(feed, 20000);
            for (int i = 0; i < feed.getChildCount(); i++) {
                if (feed.getChildViewHolder(feed.getChildAt(i)) instanceof IndexTopSliderViewHolder) {
                    return true;
                }
            }
            return false;
        });
        View icon = feed.findViewById(R.id.v_index_top_recommend_teacher);
        assertNotNull(icon);
        icon.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("the booking centre did not open", started);
        assertEquals(BookingCenterActivity.class.getName(), started.getComponent().getClassName());

        BookingCenterActivity centre = open(BookingCenterActivity.class, started);
        RecyclerView rows = teacherRows(centre);
        // With 3 seed teachers and 20 added, the first page of 20 is full and 3 remain for the
        // second, so the count goes from 20 to 23.
        ProcessState.waitFor("the first page", () -> names(rows).size() == 20);
        List<String> texts = shownTexts(rows);
        assertTrue(texts.toString(), texts.contains("Emma Clark") && texts.contains("Sofia Rossi"));

        // showing the last row of the first page asks for the next one
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        idle();
        ProcessState.waitFor("the second page", () -> names(rows).size() == 23);
        // The second scroll lays out the rows the second page appended, so the last added
        // teacher's name can be among the shown texts.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        idle();
        assertTrue(shownTexts(rows).toString(), shownTexts(rows).contains("James Test 20"));
    }

    @Test
    public void theCourseTabsMainCardOpensTheCentreNarrowedByDayTimeAndTagAndBookingOpensTheTimetable() throws Exception {
        HostActivity host = open(HostActivity.class, null);
        host.selectTab(HostFragmentTags.TAG_COURSE_CENTER);
        idle();
        ViewGroup grid = host.findViewById(R.id.grid_layout);
        ProcessState.waitFor("the booking cards", () -> grid != null && grid.getChildCount() > 0);
        View mainCard = null;
        // Cards are matched by title text; with no break, the last matching card is used.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            if ("约主修课".equals(((TextView) card.findViewById(R.id.tv_title)).getText().toString())) {
                mainCard = card;
            }
        }
        assertNotNull("no main-course card", mainCard);
        mainCard.findViewById(R.id.action_layout).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("the booking centre did not open", started);
        assertEquals(BookingCenterActivity.class.getName(), started.getComponent().getClassName());

        BookingCenterActivity centre = open(BookingCenterActivity.class, started);
        RecyclerView rows = teacherRows(centre);
        ProcessState.waitFor("the seed's teachers", () -> names(rows).size() == 3);
        assertTrue(shownTexts(rows).toString(), shownTexts(rows).containsAll(Arrays.asList("Emma Clark", "James Brown", "Sofia Rossi")));

        // tomorrow evening: Emma (18:00, 19:00) and James (19:00) have a free slot, Sofia has none
        Calendar tomorrow = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        // Clearing the time fields gives today's midnight in GMT+8 and adding one day gives
        // tomorrow's; this exact millisecond value must come back in the timetable intent.
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The label comes from ExDateTime so it matches the text the filter popup shows for that
        // day.
        String dayOfMonth = new ExDateTime(tomorrow.getTimeInMillis()).getShowDayOfMonth();

        centre.findViewById(R.id.tv_date_time_filter).performClick();
        ProcessState.waitFor("the time filter", () -> popupContent() != null);
        View popup = popupContent();
        View day = withText(popup, R.id.tv_first_day, dayOfMonth);
        // If the first day row lacks the label or has it disabled, the second day row is searched;
        // the assert fails when neither has it.
        if (day == null || !day.isEnabled()) {
            day = withText(popup, R.id.tv_second_day, dayOfMonth);
        }
        assertNotNull("no day " + dayOfMonth + " in the filter", day);
        day.performClick();
        popup.findViewById(R.id.v_day_section_evening).performClick();
        TextView submit = popup.findViewById(R.id.submit);
        // Submitting waits until the button is shown with its final label, after the day and the
        // evening section are chosen.
        ProcessState.waitFor("the count of the narrowed teachers", () -> submit.isShown() && "确定".equals(submit.getText().toString()));
        submit.performClick();
        // equals also compares order, so Emma must come before James.
        ProcessState.waitFor("the teachers free tomorrow evening", () -> names(rows).equals(Arrays.asList("Emma Clark", "James Brown")));
        List<String> texts = shownTexts(rows);
        assertTrue(texts.toString(), texts.contains("James Brown") && !texts.contains("Sofia Rossi"));

        // 自然拼读: Emma and Sofia teach it, James does not
        centre.findViewById(R.id.tv_other_filter).performClick();
        ProcessState.waitFor("the teacher filter's tags", () -> shownTag("自然拼读") != null);
        // The popup's content is kept before the tag is clicked, so its submit button is taken
        // from this same popup.
        View tags = popupContent();
        View tag = shownTag("自然拼读");
        tag.performClick();
        TextView submitTags = tags.findViewById(R.id.submit);
        ProcessState.waitFor("the count of the narrowed teachers", () -> submitTags.isShown() && "确定".equals(submitTags.getText().toString()));
        submitTags.performClick();
        ProcessState.waitFor("the teachers free tomorrow evening who teach phonics", () -> names(rows).equals(Arrays.asList("Emma Clark")));
        assertTrue(shownTexts(rows).toString(), shownTexts(rows).contains("Emma Clark") && !shownTexts(rows).contains("James Brown"));

        // "预约" on Emma's row opens her timetable at the chosen day
        View book = withText(rows.getChildAt(0), R.id.look_detail, "预约");
        assertNotNull("Emma's row has no 预约", book);
        book.performClick();
        idle();
        // The teacher extra must carry Emma's id 3300001, and the first-date extra must equal
        // tomorrow's midnight computed above; the default 0 would mean the extra is missing.
        Intent timetable = shadowOf(centre).getNextStartedActivity();
        assertNotNull("the timetable did not open", timetable);
        assertEquals(TeacherCourseActivity.class.getName(), timetable.getComponent().getClassName());
        TeacherInfo teacher = (TeacherInfo) timetable.getExtras().get("extra_teacher_info");
        assertEquals(3300001L, teacher.mId);
        assertEquals(tomorrow.getTimeInMillis(), timetable.getLongExtra("extra_first_date_timestamp", 0));
    }
}
