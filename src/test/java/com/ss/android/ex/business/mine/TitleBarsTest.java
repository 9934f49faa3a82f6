/*
 * Robolectric tests that reach screens in three ways: by their router paths, through a launcher,
 * or by clicking through from an earlier screen. Each captured intent is checked to resolve to the
 * expected activity, then built through setup, and the main looper is idled.
 * titleShownAndBackLeaves then polls until the title bar shows the expected title. It checks that
 * the bar spans the content view and that its back button finishes the screen. Setup starts the
 * replacement server and clears account records and the stored session before initializing a
 * returning app. Teardown finishes screens before resetting the server and process state.
 */
package com.ss.android.ex.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bytedance.sdk.account.local.AccountRecords;
import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.base.mvp.view.TitleBar;
import com.ss.android.ex.business.account.ChangeMobileNumActivity;
import com.ss.android.ex.business.account.ChangePasswordActivity;
import com.ss.android.ex.business.account.CompleteInfoActivity;
import com.ss.android.ex.business.account.ExSendMobileCodeActivity;
import com.ss.android.ex.business.account.ExVerifyMobileCodeActivity;
import com.ss.android.ex.business.account.VideoPassportActivity;
import com.ss.android.ex.business.account.widget.ExMobileInputView;
import com.ss.android.ex.business.mine.editname.EditNameActivity;
import com.ss.android.ex.business.mine.motivation.gopoint.record.GoRecordActivity;
import com.ss.android.ex.business.mine.motivation.logistics.LogisticsInfoActivity;
import com.ss.android.ex.business.mine.teacher.TeachersIFollowedActivity;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Screens that take their title bar from their layout show their title, and its back button leaves them. */
@RunWith(RobolectricTestRunner.class)
public class TitleBarsTest {
    /**
     * Number typed on the send-code screen and passed as extra_mobile to the change-password
     * route; the SMS code is later looked up under it.
     */
    private static final String MOBILE = "13800001111";

    @Before
    public void startApp() {
        // The server is started first, then account records and the stored session are wiped
        // before the returning-app init, so nothing from an earlier test is loaded.
        ProcessState.startServer();
        AccountRecords.get().clear();
        ProcessState.forgetStoredSession();
        ProcessState.initReturningApp();
    }

    @After
    public void resetProcessState() throws Exception {
        // Open screens are finished before the session, records and server are cleared, with the
        // process state reset last.
        ProcessState.finishScreens();
        ProcessState.forgetStoredSession();
        AccountRecords.get().clear();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so work posted by clicks and route opens has
        // happened before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails naming the screen when no intent was captured. It then requires the package
        // manager to resolve the intent to exactly this class, so the screen must be declared and
        // reachable by that intent.
        assertNotNull("no screen was opened for " + type.getSimpleName(), intent);
        assertEquals(type.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        // setup() drives create, start, resume and visible; the idle afterwards lets work posted
        // during those steps run.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static Intent nextStarted(Activity from) {
        // Some screens start the next one from the activity and others through the application
        // context, so the activity's record is checked first and the application's second.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The title bar on show across the screen, with this title; its back button closes the screen. */
    private static void titleShownAndBackLeaves(Activity screen, String title) throws Exception {
        // One-slot array lets the lambda keep the bar it found. The bar is looked up again on
        // every poll because it may appear, or get its title, only after layout or loading.
        TitleBar[] bar = new TitleBar[1];
        ProcessState.waitFor(title + " in the title bar", () -> (bar[0] = screen.findViewById(R.id.title_bar)) != null
                && bar[0].getTitleView().isShown() && title.contentEquals(bar[0].getTitleView().getText()));
        // The bar must be as wide as the content view, not merely present.
        assertEquals(title + ": bar width", screen.findViewById(android.R.id.content).getWidth(), bar[0].getWidth());
        assertTrue(title + ": back button", bar[0].getGoBack().isShown());
        bar[0].getGoBack().performClick();
        idle();
        // isFinishing turns true once finish() is called, which is what the back button's click
        // must cause after the looper idles.
        assertTrue(title + " left", screen.isFinishing());
    }

    private static <T extends Activity> T route(String path, String extraMobile, Class<T> type) {
        // Builds the route, adds extra_mobile only when one is given, opens it, and then starts
        // the intent the application context recorded.
        com.bytedance.router.g route = PageRouter.buildRoute(RuntimeEnvironment.getApplication(), path);
        if (extraMobile != null) {
            route.withParam("extra_mobile", extraMobile);
        }
        route.open();
        idle();
        return start(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void screensOpenedByTheirRoutesShowTheirTitleAndGoBack() throws Exception {
        // Every route here needs a signed-in user; the same user id is used across these tests.
        ProcessState.signIn(6800001L);
        titleShownAndBackLeaves(route("//mine/go_point_record_list", null, GoRecordActivity.class), "兑换记录");
        titleShownAndBackLeaves(route("//teacher/followed_teachers", null, TeachersIFollowedActivity.class), "我的老师");
        titleShownAndBackLeaves(route("//account/change_mobile", null, ChangeMobileNumActivity.class), "修改手机号");
        // Change-password is the only route given the mobile extra.
        titleShownAndBackLeaves(route("//account/change_password", MOBILE, ChangePasswordActivity.class), "修改密码");
    }

    @Test
    public void deliveryTrackingOfAnExchangeShowsItsTitleAndGoesBack() throws Exception {
        ProcessState.signIn(6800001L);
        GoRecordActivity records = route("//mine/go_point_record_list", null, GoRecordActivity.class);
        List<View> buttons = new ArrayList<>();
        // The list is cleared on each poll so repeated polls do not pile up duplicates; the whole
        // decor tree is searched because the buttons sit in list rows.
        ProcessState.waitFor("a delivery button", () -> {
            buttons.clear();
            collect(records.getWindow().getDecorView(), R.id.tv_logistics, buttons);
            return !buttons.isEmpty();
        });
        buttons.get(0).performClick();
        // The tracking screen is started from the records screen, so nextStarted checks both the
        // activity and the application.
        LogisticsInfoActivity info = start(LogisticsInfoActivity.class, nextStarted(records));
        titleShownAndBackLeaves(info, "物流详情");
        records.finish();
    }

    private static void collect(View view, int id, List<View> out) {
        // Depth-first: adds every shown view with this id, including ones nested inside another
        // match. isShown needs the view and all its ancestors visible.
        if (view.getId() == id && view.isShown()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    @Test
    public void editingTheChildsNameShowsItsTitleAndGoesBack() throws Exception {
        ProcessState.signIn(6800001L);
        // The launcher starts the profile through the application context, so that is where its
        // intent is read.
        BabyInfoActivity.Launcher.start(RuntimeEnvironment.getApplication());
        BabyInfoActivity profile = start(BabyInfoActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Clicking the Chinese-name row opens the name editor from the profile screen.
        profile.findViewById(R.id.chinese_name_layout).performClick();
        titleShownAndBackLeaves(start(EditNameActivity.class, nextStarted(profile)), "宝贝中文名");
        profile.finish();
    }

    @Test
    public void childAgeAfterRegisteringShowsItsTitleAndGoesBack() throws Exception {
        // No sign-in here: the path runs from the landing screen's login button to send-code,
        // verify and finally the child-age screen.
        VideoPassportActivity<?> landing = Robolectric.buildActivity(VideoPassportActivity.class).setup().get();
        idle();
        landing.findViewById(R.id.login).performClick();
        idle();
        ExSendMobileCodeActivity send = start(ExSendMobileCodeActivity.class, shadowOf(landing).getNextStartedActivity());
        ((ExMobileInputView) send.findViewById(R.id.mobile_input_view)).setText(MOBILE);
        // The click goes to the inner rl_next view inside v_next.
        send.findViewById(R.id.v_next).findViewById(R.id.rl_next).performClick();
        // The server must have recorded an SMS code for MOBILE before the verify screen is
        // expected.
        ProcessState.waitFor("code sent", () -> AccountRecords.get().lastSmsCode(MOBILE) != null);
        Intent[] next = new Intent[1];
        // Polled rather than read once, because the verify screen is started after the send
        // request instead of by the click itself.
        ProcessState.waitFor("verify screen", () -> (next[0] = shadowOf(send).getNextStartedActivity()) != null);
        ExVerifyMobileCodeActivity verify = start(ExVerifyMobileCodeActivity.class, next[0]);
        String code = AccountRecords.get().lastSmsCode(MOBILE);
        LinearLayout boxes = verify.findViewById(R.id.verification_code_view);
        // Puts digit i of the code into child i of the box row, for example a code's first digit
        // into child 0. There must be at least as many children as digits.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(String.valueOf(code.charAt(i)));
        }
        // No button is pressed after filling the boxes; the child-age screen must start from the
        // entered code alone.
        ProcessState.waitFor("child-age screen", () -> (next[0] = shadowOf(verify).getNextStartedActivity()) != null);
        titleShownAndBackLeaves(start(CompleteInfoActivity.class, next[0]), "完善信息");
        // Screens left open in the chain are finished from the last one back to the first.
        verify.finish();
        send.finish();
        landing.finish();
    }
}
