/*
 * Drives the free-trial tasks screen for a signed-in returning parent, with data from the
 * replacement server. Each test opens the screen the way the app does: it routes from a bare
 * activity, pops the intent the router recorded and builds that activity by hand. It then polls
 * until the first row's button has text, which shows the server answer has been bound. rows()
 * reads the task rows out of the container by skipping dividers, and rowTitled() picks one by
 * title. The second test swaps one server route for an erroring handler by reflection and puts the
 * seeded handler back in a finally block.
 */
package com.ss.android.ex.business.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The free-trial tasks page of a signed-in parent: four tasks from the server's data, each button leads on. */
@RunWith(RobolectricTestRunner.class)
public class FreeTrialJobsTest {
    /**
     * Before each test the app is started as returning and the fixed parent id is signed in, so
     * the screen gets that parent's seeded tasks.
     */
    @Before
    public void startSignedIn() {
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
    }

    /**
     * Screens are finished first, then the replacement server's state and the process state are
     * reset, so each test starts from the seed.
     */
    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    /**
     * Keeps the container's children in order and drops divider views, so index 0 is the first
     * task row. For example, children row A, divider, row B give [A, B].
     */
    private static List<View> rows(FreeTrialActivity screen) {
        ViewGroup container = screen.findViewById(R.id.ll_items_container);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getId() != R.id.divider) {
                rows.add(container.getChildAt(i));
            }
        }
        return rows;
    }

    /**
     * Linear scan over rows(). With no match it throws AssertionError naming the title, so the
     * test fails here and not on a null later.
     */
    private static View rowTitled(FreeTrialActivity screen, String title) {
        for (View row : rows(screen)) {
            if (title.equals(text(row, R.id.tv_title))) {
                return row;
            }
        }
        throw new AssertionError("no task " + title);
    }

    /**
     * Casts the view without a check. The id must name a TextView inside the given row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theFourTasksAndWhereTheirButtonsLead() throws Exception {
        // The bare activity serves only as the router's starting context. Its shadow records the
        // start instead of launching anything.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.buildRoute(from, "//index/free_trial").open();
        // getNextStartedActivity removes the recorded intent from the queue. The screen is then
        // built from that intent with buildActivity.
        Intent started = shadowOf(from).getNextStartedActivity();
        FreeTrialActivity screen = Robolectric.buildActivity(FreeTrialActivity.class, started).setup().get();
        // A non-empty button label on the first row means the server's task data has been bound to
        // the rows.
        ProcessState.waitFor("the task rows", () -> text(rows(screen).get(0), R.id.tv_button).length() > 0);
        List<String> shown = new ArrayList<>();
        for (View row : rows(screen)) {
            // Each entry is "title|button", so a failing count prints every row's two texts.
            shown.add(text(row, R.id.tv_title) + "|" + text(row, R.id.tv_button));
        }
        assertEquals(shown.toString(), 4, shown.size());

        // the public-class task opens the public-class list
        rowTitled(screen, "每周预约一节精品公开课").performClick();
        // The queue of started intents was emptied by the earlier pop, so this intent comes from
        // this click.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        // Matches the class name by suffix, so this package does not need that screen's class.
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().endsWith("PublicCourseListClassifiedActivity"));
        // the level test is taken on a computer: a dialog says where
        rowTitled(screen, "完成英语水平测试").performClick();
        // The latest shown dialog is the one this click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // Casts to the app's dialog type to read its content text, which must mention the computer
        // browser.
        assertTrue(((com.ss.android.ex.base.widgets.ExDialog) dialog).getContentView().getText().toString().contains("电脑浏览器"));
        dialog.dismiss();
        // the seed's child finished the trial class: its report is being made, the row leads nowhere yet
        View trial = rowTitled(screen, "免费预约体验课");
        assertEquals("报告生成中...", text(trial, R.id.tv_button));
        trial.performClick();
        // A null next intent means clicking this row started no screen.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        // the member's main-course task books ("去预约"); the booking centre is the main-course part's service
        assertEquals("去预约", text(rowTitled(screen, "正在学习L2主修课"), R.id.tv_button));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFailedLevelAnswerStillShowsTheTasks() throws Exception {
        // the replacement server answers the level request with an error code (its route reads no state)
        Field running = ReplacementServer.class.getDeclaredField("running");
        Field routes = ReplacementServer.class.getDeclaredField("routes");
        running.setAccessible(true);
        routes.setAccessible(true);
        // running is static, so get(null) reads it without an instance.
        Map<String, Object> table = (Map<String, Object>) routes.get(running.get(null));
        // ApiError is built through its (int code, String message) constructor, which is not
        // public.
        Constructor<?> error = Class.forName("com.ss.android.ex.server.ApiError").getDeclaredConstructor(int.class, String.class);
        error.setAccessible(true);
        Class<?> handler = Class.forName("com.ss.android.ex.server.ReplacementServer$Handler");
        // put returns the handler it replaces, kept as seed for restoring. The proxy implements
        // the handler interface and throws the error from every call.
        Object seed = table.put("GET /exkid/parent/v1/eval_history_list_brow/", Proxy.newProxyInstance(handler.getClassLoader(),
                new Class<?>[]{handler}, (p, m, a) -> { throw (Throwable) error.newInstance(400001, "参数错误"); }));
        // The finally block puts the seeded handler back whether the assertions pass or fail.
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            PageRouter.buildRoute(from, "//index/free_trial").open();
            FreeTrialActivity screen = Robolectric.buildActivity(FreeTrialActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            ProcessState.waitFor("the task rows", () -> text(rows(screen).get(0), R.id.tv_button).length() > 0);
            // One hit shows the level request was sent exactly once and got the error.
            assertEquals(1, ReplacementServer.hits("GET /exkid/parent/v1/eval_history_list_brow/"));
            // Despite the error, the level-test row still appears with its test button.
            assertEquals("去测试", text(rowTitled(screen, "完成英语水平测试"), R.id.tv_button));
        } finally {
            table.put("GET /exkid/parent/v1/eval_history_list_brow/", seed);
        }
    }
}
