/*
 * Drives the path from the plan edit screen into the teacher list and back. A Monday time is
 * picked, two teachers are added on the list, the list's confirm bar closes it, and the saved plan
 * on the server must name both teachers in order. Views are found by their visible text with
 * withText, and the list's add buttons with addButtonOf. Both helpers return null until the view
 * is on screen, so each step waits on them. Screens, server and process state are reset after each
 * test.
 */
package com.ss.android.ex.business.maincourse.autobook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.business.maincourse.R;
import com.ss.android.ex.business.maincourse.autobook.timedialog.PickDayTimeDialog;
import com.ss.android.ex.business.maincourse.teacherlist.TeacherListActivity;
import com.ss.android.ex.component.widget.remain.RefreshRecyclerView;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A plan's teachers picked from the teacher list: two added, confirmed, the plan saved with both. */
@RunWith(RobolectricTestRunner.class)
public class PlanTeacherListJobTest {
    /**
     * Teacher ids the saved plan must hold in this order, Emma first because she is added first.
     */
    private static final long EMMA = 3300001L;
    private static final long JAMES = 3300002L;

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

    private static <T extends Activity> T startedFrom(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        ProcessState.collectTexts(view, out);
        return out;
    }

    /**
     * Depth-first search for a shown TextView whose whole text equals text. Partial matches do not
     * count, and null is returned when nothing matches.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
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

    private static PickDayTimeDialog pickDialog(PlanEditActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof PickDayTimeDialog) {
                return (PickDayTimeDialog) f;
            }
        }
        return null;
    }

    /** The add button of the row of the teacher named name, while the list shows it on the screen. */
    private static View addButtonOf(TeacherListActivity list, String name) {
        RefreshRecyclerView rows = list.findViewById(R.id.recycler_view);
        // The match is climbed until it is a direct child of the inner RecyclerView, which is the
        // row. This way look_detail is searched only in that teacher's row, not in another
        // teacher's.
        View row = rows == null ? null : withText(rows.getRecyclerView(), name);
        while (row != null && row.getParent() != rows.getRecyclerView()) {
            row = (View) row.getParent();
        }
        View button = row == null ? null : row.findViewById(R.id.look_detail);
        // A button counts only if it is shown and getGlobalVisibleRect reports a visible area. A
        // button that is laid out but off screen therefore gives null, as does any button while
        // the list is still loading.
        return button != null && button.isShown() && button.getGlobalVisibleRect(new Rect()) ? button : null;
    }

    @Test
    public void twoTeachersPickedFromTheListAreSavedInThePlan() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.buildRoute(from, "//major/plan_edit").open();
        PlanEditActivity edit = startedFrom(from, PlanEditActivity.class);
        View addTime = edit.findViewById(R.id.tvAddTime);
        ProcessState.waitFor("the empty plan", () -> addTime.isShown());

        // a weekly time: Monday, the first start of the day
        addTime.performClick();
        ProcessState.waitFor("the time dialog", () -> pickDialog(edit) != null && pickDialog(edit).getView() != null);
        View dialogView = pickDialog(edit).getView();
        dialogView.findViewById(R.id.vWeekDay1).performClick();
        dialogView.findViewById(R.id.tvConfirm).performClick();
        ProcessState.waitFor("the time in the plan", () -> texts(edit.findViewById(R.id.vTimeBlock)).contains("每周一"));

        // the teacher list, two teachers added from it
        withText(edit.getWindow().getDecorView(), "+ 添加外教").performClick();
        TeacherListActivity list = startedFrom(edit, TeacherListActivity.class);
        ProcessState.waitFor("the teachers", () -> addButtonOf(list, "Emma Clark") != null && addButtonOf(list, "James Brown") != null);
        assertEquals("添加", ((TextView) addButtonOf(list, "Emma Clark")).getText().toString());
        addButtonOf(list, "Emma Clark").performClick();
        // After the click the button's text changes to 已添加, and James is clicked only once that
        // change is seen.
        ProcessState.waitFor("Emma added", () -> addButtonOf(list, "Emma Clark") != null
                && "已添加".equals(((TextView) addButtonOf(list, "Emma Clark")).getText().toString()));
        addButtonOf(list, "James Brown").performClick();
        View added = list.findViewById(R.id.teacherAddView);
        // The bar shows the number of picked teachers, 2 here, and its confirm view is clicked
        // only once that count is visible.
        ProcessState.waitFor("the picked teachers' bar", () -> added.isShown()
                && texts(added).contains("已添加2名老师"));
        added.findViewById(R.id.tvConfirm).performClick();
        // Confirming finishes the list at once, so this is checked synchronously, with no wait.
        assertTrue(list.isFinishing());

        // The second teacher view shows only when both teachers have reached the plan.
        ProcessState.waitFor("both teachers in the plan", () -> edit.findViewById(R.id.vTeacher2).isShown());
        edit.findViewById(R.id.tvSubmit).performClick();
        ProcessState.waitFor("the saved plan", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains("保存成功，是否开启自动约课？");
        });
        JsonObject plan = ReplacementServer.state().autoSchedulePlan();
        // teacher_ids keeps the order in which teachers were picked, Emma and then James.
        assertEquals("[" + EMMA + "," + JAMES + "]", plan.get("teacher_ids").toString());
        // The dialog is dismissed and the edit screen finished before the after-step resets the
        // state.
        ShadowDialog.getLatestDialog().dismiss();
        edit.finish();
    }
}
