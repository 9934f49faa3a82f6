package com.ss.android.ex.business.publicourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.component.widget.remain.RefreshRecyclerView;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Book a public class from its detail page (opened from the list route), then cancel it there;
 * the server holds each change, and the past tab beside the list keeps its classes. The page reloads its class 50 ms after it shows and its button
 * drops taps within 1.5 s of the last one, so the test lets the clock run as a parent's would.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicClassBookingTest {
    /** The upcoming public class of the seed with free places (12 of 30 taken). */
    private static final long OPEN_CLASS = 9200001L;
    /** The lesson of the seed's finished public class, which the past tab lists. */
    private static final String PAST_LESSON = "Story Time: The Hungry Caterpillar";

    @Before
    public void startAndSignIn() {
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
    }

    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    /** Lets the app's clock run on (delayed posts, the button's double-tap guard). */
    private static void letTimePass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The public classes screen, opened by its route. */
    private static PublicCourseListClassifiedActivity openList() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.buildRoute(from, "//public/public_course_list").open();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen for //public/public_course_list", started);
        return Robolectric.buildActivity(PublicCourseListClassifiedActivity.class, started).setup().get();
    }

    /** The view of the tab with this fragment; the pager builds both tabs at once. */
    private static View tabView(PublicCourseListClassifiedActivity list, Class<? extends Fragment> tab) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** The list of the tab with this fragment. */
    private static RecyclerView tabList(PublicCourseListClassifiedActivity list, Class<? extends Fragment> tab) {
        View view = tabView(list, tab);
        return view == null ? null : ((RefreshRecyclerView) view.findViewById(R.id.recycler_view)).getRecyclerView();
    }

    private static List<String> texts(RecyclerView rv) {
        List<String> texts = new ArrayList<>();
        if (rv != null && rv.isShown()) {
            ProcessState.collectTexts(rv, texts);
        }
        return texts;
    }

    /** A row of the latest tab (row 0 is the open class), then its detail page once it has loaded. */
    private static CourseDetailPublicActivity openDetail(PublicCourseListClassifiedActivity list, int row) throws Exception {
        ProcessState.waitFor("the latest public classes", () -> {
            RecyclerView rv = tabList(list, PublicCourseListBookableAllFragment.class);
            return rv != null && rv.isShown() && rv.getChildCount() > 1;
        });
        tabList(list, PublicCourseListBookableAllFragment.class).getChildAt(row).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertNotNull(detail);
        CourseDetailPublicActivity screen = Robolectric.buildActivity(CourseDetailPublicActivity.class, detail).setup().get();
        letTimePass(2000);
        ProcessState.waitFor("the class detail", () -> screen.findViewById(R.id.book_button).isShown());
        return screen;
    }

    private static void waitForButton(CourseDetailPublicActivity screen, String text) throws InterruptedException {
        TextView button = screen.findViewById(R.id.book_button);
        ProcessState.waitFor("the button to say " + text, () -> button.isShown() && text.contentEquals(button.getText()));
    }

    /** Books the open class from its page; a class that needs no purchase books straight away, one that does asks first. */
    private static void book(PublicCourseListClassifiedActivity list) throws Exception {
        CourseDetailPublicActivity screen = openDetail(list, 0);
        TextView book = screen.findViewById(R.id.book_button);
        assertEquals("立即预约", book.getText().toString());
        book.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        if (ask != null && ask.isShowing()) {
            ask.findViewById(com.ss.android.ex.base.R.id.right_button).performClick();
        }
        waitForButton(screen, "取消预约");
    }

    /** The page shown again offers the cancel, which asks first. */
    private static void cancel(PublicCourseListClassifiedActivity list) throws Exception {
        CourseDetailPublicActivity again = openDetail(list, 0);
        waitForButton(again, "取消预约");
        again.findViewById(R.id.book_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        assertTrue(confirm.isShowing());
        confirm.findViewById(com.ss.android.ex.base.R.id.right_button).performClick();
        waitForButton(again, "立即预约");
    }

    @Test
    public void booksAndThenCancelsAPublicClass() throws Exception {
        PublicCourseListClassifiedActivity list = openList();
        book(list);
        assertTrue(ReplacementServer.state().timetable().contains(OPEN_CLASS));
        assertEquals(1, ReplacementServer.hits("POST /exkid/parent/v1/class_commit/"));

        cancel(list);
        assertFalse(ReplacementServer.state().timetable().contains(OPEN_CLASS));
        assertEquals(1, ReplacementServer.hits("POST /api/parent/class/v1/schedule_cancel/"));
    }

    @Test
    public void thePastTabKeepsItsClassesAfterAPublicClassIsBookedAndCancelled() throws Exception {
        PublicCourseListClassifiedActivity list = openList();
        ProcessState.waitFor("the past public class", () -> pastTexts(list).contains(PAST_LESSON));
        // classes end while the parent books and cancels; the past tab shows each once it asks the server again
        addPublicClass(9290001L, 3300003L, 5200002L, System.currentTimeMillis() - 2 * 3600_000L, 17);
        book(list);
        ProcessState.waitFor("the past classes after the booking", () -> pastTexts(list).contains("17人已预约"));
        addPublicClass(9290002L, 3300003L, 5200002L, System.currentTimeMillis() - 3 * 3600_000L, 9);
        cancel(list);

        ((ViewPager) list.findViewById(R.id.view_pager)).setCurrentItem(1);
        List<String> texts = new ArrayList<>();
        ProcessState.waitFor("the past classes after the cancel", () -> {
            texts.clear();
            texts.addAll(pastTexts(list));
            return texts.contains("9人已预约");
        });
        assertTrue(texts.toString(), texts.contains(PAST_LESSON) && texts.contains("21人已预约") && texts.contains("17人已预约"));
    }

    private static List<String> pastTexts(PublicCourseListClassifiedActivity list) {
        return texts(tabList(list, PublicCourseListHistoryAllFragment.class));
    }

    /** A public class of the server's, 30 minutes long with 30 places, made as the server makes its seed's. */
    private static void addPublicClass(long id, long teacherUid, long lessonId, long begin, int taken) throws Exception {
        Method newClass = ServerState.class.getDeclaredMethod("newClass", long.class, String.class, long.class, long.class,
                long.class, long.class, long.class, int.class);
        newClass.setAccessible(true);
        synchronized (ReplacementServer.state()) {
            JsonObject c = (JsonObject) newClass.invoke(ReplacementServer.state(), id, "public", teacherUid, lessonId, 4200001L,
                    begin, 30 * 60_000L, 1);
            c.addProperty("capacity", 30);
            c.addProperty("taken", taken);
        }
    }

    @Test
    public void withNoPastClassBookingAndCancellingUpdateThePageAndTheLatestList() throws Exception {
        Field classes = ServerState.class.getDeclaredField("classes");
        classes.setAccessible(true);
        synchronized (ReplacementServer.state()) {
            ((Map<?, ?>) classes.get(ReplacementServer.state())).remove(9200003L);
        }
        PublicCourseListClassifiedActivity list = openList();
        ProcessState.waitFor("the empty past tab", () -> {
            View past = tabView(list, PublicCourseListHistoryAllFragment.class);
            List<String> shown = new ArrayList<>();
            if (past != null) {
                ProcessState.collectShownTexts(past, shown);
            }
            return shown.contains("暂无公开课");
        });
        book(list);
        ProcessState.waitFor("the booked row", () -> latestRowTexts(list).contains("已预约"));
        cancel(list);
        ProcessState.waitFor("the row after the cancel", () -> latestRowTexts(list).contains("12人已预约"));
    }

    private static List<String> latestRowTexts(PublicCourseListClassifiedActivity list) {
        List<String> texts = new ArrayList<>();
        ProcessState.collectTexts(tabList(list, PublicCourseListBookableAllFragment.class).getChildAt(0), texts);
        return texts;
    }

    @Test
    public void aFullClassIsNotOfferedForBooking() throws Exception {
        // the seed's second upcoming class has all 30 places taken
        CourseDetailPublicActivity screen = openDetail(openList(), 1);
        TextView book = screen.findViewById(R.id.book_button);
        assertEquals("不可预约,未排期", book.getText().toString());
    }
}
