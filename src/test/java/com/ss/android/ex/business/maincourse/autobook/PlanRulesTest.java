/*
 * Checks that submitting an empty plan from the plan edit screen shows the incomplete-plan dialog
 * and sends nothing to the server. The screen is opened by route from a plain host activity, built
 * from the started intent, and awaited until its add-time view shows. Afterwards the submit
 * endpoint's hit count and the plan's status show that nothing changed. Screens, server and
 * process state are reset after each test in that order.
 */
package com.ss.android.ex.business.maincourse.autobook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.business.maincourse.R;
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

/** The plan's save rule: a plan needs a time and a teacher; an incomplete one is not sent. */
@RunWith(RobolectricTestRunner.class)
public class PlanRulesTest {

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

    @Test
    public void savingAPlanWithoutTimeOrTeacherShowsTheIncompleteDialogAndSendsNothing() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.buildRoute(from, "//major/plan_edit").open();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        PlanEditActivity edit = Robolectric.buildActivity(PlanEditActivity.class, started).setup().get();
        View addTime = edit.findViewById(R.id.tvAddTime);
        // The empty plan is ready once the add-time view is visible, and submit is clicked only
        // after that.
        ProcessState.waitFor("the empty plan", () -> addTime.isShown());

        edit.findViewById(R.id.tvSubmit).performClick();
        // The match is the newest dialog that is showing and whose collected texts include the
        // incomplete-plan message.
        ProcessState.waitFor("the incomplete-plan dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing()) {
                return false;
            }
            List<String> texts = new ArrayList<>();
            ProcessState.collectTexts(d.getWindow().getDecorView(), texts);
            return texts.contains("您的计划还未制定或不完善");
        });
        // Zero hits on the submit endpoint and the untouched default status 1 show that the save
        // was stopped before any request was made.
        assertEquals(0, ReplacementServer.hits("POST /api/parent/class/v3/auto_schedule_plan_submit/"));
        assertEquals(1, ReplacementServer.state().autoSchedulePlan().get("status").getAsInt());
    }
}
