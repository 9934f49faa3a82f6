/*
 * Exercises the auto-booking plan screens against the replacement server: creating a plan on the
 * edit screen, changing only this week's copy, reading the plan on the result page and closing it,
 * booking a suggested teacher's class, and the class-hours warning. Most tests first place an open
 * plan on the server with givenOpenPlan, then open a screen by route through open or startedFrom
 * and drive it with clicks. Because loads and submits finish asynchronously, each step waits on
 * view texts or server state before going on. Assertions read the plan back from the server state,
 * so that JSON is the state the screens and the test share. Each test gets the same sign-in before
 * it and the screen, server and process resets after it.
 */
package com.ss.android.ex.business.maincourse.autobook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ss.android.ex.base.event.EventManager;
import com.ss.android.ex.base.event.ExEventBus;
import com.ss.android.ex.base.model.bean.TeacherInfo;
import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.base.moduleapis.PlanPageRouter;
import com.ss.android.ex.base.widgets.ExDialog;
import com.ss.android.ex.business.maincourse.R;
import com.ss.android.ex.business.maincourse.autobook.timedialog.PickDayTimeDialog;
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

import java.util.ArrayList;
import java.util.List;

/** The auto-booking plan: create it, change this week once, see the result, close it, book a suggestion, the class-hours warning. */
@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest {
    /**
     * Teacher id used both in the seeded plan and in the expected teacher_ids JSON, so both sides
     * compare against the same number.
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

    /** The server holds an open weekly plan: Monday 18:00-18:30 with Emma. */
    private static JsonObject givenOpenPlan() {
        // The server's plan object is changed in place, so the server holds these fields without
        // any request being made. Status 3 is the value later assertions treat as still open, and
        // 2 as closed.
        JsonObject plan = ReplacementServer.state().autoSchedulePlan();
        plan.addProperty("plan_id", "plan-7");
        plan.addProperty("status", 3);
        // One time set holding one slot: day 1, with begin and end written as hhmm integers, 1800
        // to 1830 here. This is the same form the create test reads back as 900 and 930.
        plan.add("time_sets", JsonParser.parseString("[{\"time_slot\":[{\"day\":1,\"begin\":1800,\"end\":1830}]}]"));
        JsonArray teachers = new JsonArray();
        teachers.add(EMMA);
        plan.add("teacher_ids", teachers);
        return plan;
    }

    /**
     * Extras come as name/value pairs. The bound i + 1 < extras.length hands each pair to the
     * builder's a method in order and drops an unpaired last string; for example, three strings
     * give a single call with the first two.
     */
    private static <T extends Activity> T open(String route, Class<T> screen, String... extras) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        com.bytedance.router.g builder = PageRouter.buildRoute(from, route);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            builder.a(extras[i], extras[i + 1]);
        }
        builder.open();
        return startedFrom(from, screen);
    }

    /**
     * Takes the next intent the host started and fails if there is none or if it names another
     * class. It then builds, sets up and returns that screen from the same intent, so the screen
     * receives its extras.
     */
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

    private static boolean shown(View view) {
        return view != null && view.isShown();
    }

    /**
     * Waits until the newest dialog is showing and contains the given text, then returns that
     * newest dialog. An older dialog with the same text does not count once a newer one exists.
     */
    private static Dialog dialogShowing(String title) throws InterruptedException {
        ProcessState.waitFor("the dialog " + title, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(title);
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void planEditRouteCreatesThePlanAndTheServerHoldsIt() throws Exception {
        PlanEditActivity edit = open("//major/plan_edit", PlanEditActivity.class);
        View addTime = edit.findViewById(R.id.tvAddTime);
        ProcessState.waitFor("the empty plan", () -> shown(addTime));

        // a weekly time: Monday, the first start of the day (09:00-09:30)
        addTime.performClick();
        // The time picker is a fragment whose view exists only after the click has been handled.
        // Both the fragment and its view are therefore awaited before the day and confirm views
        // are looked up in it.
        ProcessState.waitFor("the time dialog", () -> pickDialog(edit) != null && pickDialog(edit).getView() != null);
        View dialogView = pickDialog(edit).getView();
        dialogView.findViewById(R.id.vWeekDay1).performClick();
        dialogView.findViewById(R.id.tvConfirm).performClick();
        ProcessState.waitFor("the time in the plan", () -> texts(edit.findViewById(R.id.vTimeBlock)).contains("每周一"));

        // a teacher, as the teacher list hands its choice back
        TeacherInfo emma = new TeacherInfo();
        emma.mId = EMMA;
        emma.mName = "Emma Clark";
        ArrayList<TeacherInfo> chosen = new ArrayList<>();
        chosen.add(emma);
        // The edit screen receives chosen teachers through this bus event, so posting it adds Emma
        // without opening the teacher list. Of the event's arguments, this test relies only on the
        // chosen list.
        ExEventBus.post(new EventManager.OnTeacherAutoBookAdd(5, 0, null, chosen));
        ProcessState.waitFor("the teacher in the plan", () -> edit.findViewById(R.id.vTeacher1).isShown());

        edit.findViewById(R.id.tvSubmit).performClick();
        // The server plan is read only after this follow-up dialog shows, which the test takes as
        // the sign that the save has gone through.
        dialogShowing("保存成功，是否开启自动约课？");

        JsonObject plan = ReplacementServer.state().autoSchedulePlan();
        // A newly saved plan has status 2, not the open 3. The slot is Monday 09:00-09:30, stored
        // as 1, 900 and 930 in the server's hhmm form.
        assertEquals(2, plan.get("status").getAsInt());
        assertEquals("[" + EMMA + "]", plan.get("teacher_ids").toString());
        JsonObject slot = plan.getAsJsonArray("time_sets").get(0).getAsJsonObject()
                .getAsJsonArray("time_slot").get(0).getAsJsonObject();
        assertEquals(1, slot.get("day").getAsInt());
        assertEquals(900, slot.get("begin").getAsInt());
        assertEquals(930, slot.get("end").getAsInt());
    }

    /**
     * Scans the screen's support fragments and returns the first time picker, or null while none
     * is attached.
     */
    private static PickDayTimeDialog pickDialog(PlanEditActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof PickDayTimeDialog) {
                return (PickDayTimeDialog) f;
            }
        }
        return null;
    }

    @Test
    public void editAgainFromAMessageChangesThisWeekOnly() throws Exception {
        givenOpenPlan();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // This page is opened through PlanPageRouter, so its start is awaited with
        // peekNextStartedActivity, which leaves the intent in place for startedFrom to take.
        PlanPageRouter.openPage("//major/additional_plan_edit", from);
        ProcessState.waitFor("the edit-again page", () -> shadowOf(from).peekNextStartedActivity() != null);
        PlanEditAgainActivity again = startedFrom(from, PlanEditAgainActivity.class);

        // This week's copy has loaded once its time block contains the text 取消.
        ProcessState.waitFor("this week's copy of the plan", () -> texts(again.findViewById(R.id.vTimeBlockEditAgain)).contains("取消"));
        // this week the Monday class is left out
        again.findViewById(R.id.tvCloseOrOpen).performClick();
        again.findViewById(R.id.tvSubmit).performClick();
        // Polling for the saved copy under add-plan-7 waits until the submit has reached the
        // server.
        ProcessState.waitFor("the saved copy", () -> ReplacementServer.state().additionalPlan("add-plan-7") != null);

        JsonObject week = ReplacementServer.state().additionalPlan("add-plan-7");
        JsonObject set = week.getAsJsonArray("time_set_status").get(0).getAsJsonObject();
        assertEquals(2, set.get("class_status").getAsInt()); // suspended this week
        assertEquals("[" + EMMA + "]", week.get("teacher_ids").toString());
        // the weekly plan itself is unchanged and still open
        assertEquals(3, ReplacementServer.state().autoSchedulePlan().get("status").getAsInt());
    }

    @Test
    public void resultPageShowsTheOpenPlanAndItsSwitchClosesIt() throws Exception {
        givenOpenPlan();
        // EXTRA_PLAN_STATUS travels as the string "1" through open's name/value pairs.
        PlanDetailResultActivity detail = open("//book/auto_book_result", PlanDetailResultActivity.class,
                "EXTRA_PLAN_STATUS", "1");
        View root = detail.getWindow().getDecorView();
        ProcessState.waitFor("the plan result", () -> texts(root).contains("自动约课已开启"));
        assertTrue(texts(root).toString(), texts(root).contains("下周自动预约计划"));
        assertTrue(texts(root).toString(), texts(root).contains("共有1个老师，每周预约1节"));

        detail.findViewById(R.id.tvPlanAction).performClick();
        Dialog confirm = dialogShowing("确定要停止自动约课吗？");
        // The confirmation is an ExDialog, so its right button is looked up by the id the dialog
        // reports and then clicked.
        confirm.findViewById(((ExDialog) confirm).getRightButtonId()).performClick();
        // Two asynchronous effects are awaited in turn: the server status changes from the seeded
        // 3 to 2, and then the page shows its open-plan view.
        ProcessState.waitFor("the plan closed on the server",
                () -> ReplacementServer.state().autoSchedulePlan().get("status").getAsInt() == 2);
        ProcessState.waitFor("the closed plan's page", () -> shown(detail.findViewById(R.id.tvOpenPlan)));
    }

    @Test
    public void bookingASuggestedTeacherBooksHerClass() throws Exception {
        givenOpenPlan();
        PlanDetailResultActivity detail = open("//major/plan_detail", PlanDetailResultActivity.class,
                "EXTRA_PLAN_STATUS", "1");
        View first = detail.findViewById(R.id.vThisWeekCourseTeacherRecommend1);
        ProcessState.waitFor("the suggested teachers", () -> shown(first));
        assertTrue(texts(first).toString(), texts(first).contains("Emma Clark") && texts(first).contains("可预约"));
        // The open class ids are read before booking, so the first one can be looked up in the
        // timetable afterwards.
        List<Long> open = ReplacementServer.state().openClasses(EMMA);

        first.findViewById(R.id.llBook).performClick();
        ProcessState.waitFor("the class booked on the server",
                () -> ReplacementServer.state().timetable().contains(open.get(0)));
    }

    @Test
    public void resultPageWarnsWhenClassHoursRunShort() throws Exception {
        givenOpenPlan();
        // With major class hours set to zero before the screen opens, the result page shows its
        // warning dialog while it loads, with no click needed.
        ReplacementServer.state().setClassHours("major", 0);
        open("//major/plan_detail", PlanDetailResultActivity.class, "EXTRA_PLAN_STATUS", "1");
        Dialog warning = dialogShowing("课时不足提醒");
        assertTrue(texts(warning.getWindow().getDecorView()).contains("我知道了"));
    }
}
