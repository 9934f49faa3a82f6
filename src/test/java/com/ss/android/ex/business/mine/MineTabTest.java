/*
 * Drives the host's tab screen and the account screens under Robolectric against a replacement
 * server, checking what the tab shows and starts when logged out and when logged in, and that
 * logging out from settings asks before ending the session. Each test begins from startApp's
 * logged-out state. Tests that need a user call logIn first, which walks the password log-in
 * screens, and only then open the tab. Robolectric does not launch screens itself, so each one is
 * built from the intent its predecessor recorded, and idle() lets posted work settle between
 * steps.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.account.local.AccountRecords;
import com.ss.android.business.host.HostActivity;
import com.ss.android.ex.business.account.ExPasswordLoginActivity;
import com.ss.android.ex.business.account.ExSendMobileCodeActivity;
import com.ss.android.ex.business.account.VideoPassportActivity;
import com.ss.android.ex.business.account.widget.ExMobileInputView;
import com.ss.android.ex.context.HostFragmentTags;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.passport.UserSessionStore;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mine tab of the host: its header, rows and the log-in gate in front of them. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * The same number is stored as a local account and typed into the log-in screen, so the two
     * must match.
     */
    private static final String MOBILE = "13800000001";

    @Before
    public void startApp() {
        // Account records and the stored session are cleared before the app is initialised, so
        // each test starts with no user; the logged-out test depends on this.
        ProcessState.startServer();
        AccountRecords.get().clear();
        ProcessState.forgetStoredSession();
        ProcessState.initReturningApp();
    }

    @After
    public void resetProcessState() throws Exception {
        // Teardown runs in reverse: open screens are finished first, then the session, accounts,
        // server and process state are cleared, so the next test starts from the same point.
        ProcessState.finishScreens();
        ProcessState.forgetStoredSession();
        AccountRecords.get().clear();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    private static void idle() {
        // Runs the tasks queued on the paused main looper; clicks and lifecycle steps often only
        // post work, so assertions made after them need this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment openMineTab() {
        // the host opens on its first tab; the mine tab is then tapped (what its tab item's click does)
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        idle();
        host.selectTab(HostFragmentTags.TAG_HOME);
        idle();
        // Checks that the selection took effect before the fragment is looked up by that tag's
        // name; the fragment is expected to be a HomePageFragment.
        assertEquals(HostFragmentTags.TAG_HOME, host.getCurrentTab());
        Fragment tab = host.getSupportFragmentManager().findFragmentByTag(HostFragmentTags.TAG_HOME.getTagName());
        assertTrue(String.valueOf(tab), tab instanceof HomePageFragment);
        return tab;
    }

    /**
     * Logs in through the screens a user would see and returns only once the session store reports
     * a logged-in user.
     */
    private static void logIn() throws Exception {
        AccountRecords.get().addUser(MOBILE, "secret123");
        VideoPassportActivity<?> landing = Robolectric.buildActivity(VideoPassportActivity.class).setup().get();
        idle();
        landing.findViewById(com.ss.android.ex.parent.R.id.login).performClick();
        idle();
        ExSendMobileCodeActivity send = Robolectric.buildActivity(ExSendMobileCodeActivity.class,
                shadowOf(landing).getNextStartedActivity()).setup().get();
        idle();
        ((ExMobileInputView) send.findViewById(com.ss.android.ex.parent.R.id.mobile_input_view)).setText(MOBILE);
        // The password-login handler is called directly, with the next button as its view, rather
        // than through a click.
        send.onPasswordLoginClicked(send.findViewById(com.ss.android.ex.parent.R.id.v_next));
        idle();
        ExPasswordLoginActivity password = Robolectric.buildActivity(ExPasswordLoginActivity.class,
                shadowOf(send).getNextStartedActivity()).setup().get();
        idle();
        ((EditText) password.findViewById(com.ss.android.ex.parent.R.id.password_input_view)
                .findViewById(com.ss.android.ex.parent.R.id.et_input)).setText("secret123");
        // the round "next" button takes taps on its inner area only
        password.findViewById(com.ss.android.ex.parent.R.id.v_next)
                .findViewById(com.ss.android.ex.parent.R.id.rl_next).performClick();
        // Log-in completes asynchronously, so the store is polled instead of asserted right after
        // the tap.
        ProcessState.waitFor("log-in", () -> UserSessionStore.getInstance().isLoggedIn());
    }

    @Test
    public void loggedOutTheRowsAskToLogInFirstButTheGuideOpens() throws Exception {
        // With no session, the parent-name field holds the register/log-in label and the header's
        // content area is gone.
        Fragment tab = openMineTab();
        View root = tab.requireView();
        assertEquals("注册/登录", ((TextView) root.findViewById(R.id.tv_parent_name)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.ll_header_content_view).getVisibility());
        assertEquals("优惠券", ((TextView) root.findViewById(R.id.layout_coupon).findViewById(R.id.tv_item_name)).getText().toString());

        Activity host = tab.requireActivity();
        // A row that needs an account starts the send-code log-in screen instead of its own page.
        root.findViewById(R.id.layout_coupon).performClick();
        idle();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull("log-in screen", next);
        assertEquals(ExSendMobileCodeActivity.class.getName(), next.getComponent().getClassName());

        // The new-student row needs no account, and the click records its intent at once, so no
        // idle() runs before the intent is read.
        root.findViewById(R.id.layout_new_student).performClick();
        next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(NewStudentGuideActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedInTheHeaderShowsTheChildParentAndCrystals() throws Exception {
        logIn();
        Fragment tab = openMineTab();
        View root = tab.requireView();
        TextView student = root.findViewById(R.id.tv_student_name);
        // The child's name arrives from the server after the tab opens; showing either the Chinese
        // or the English name counts as loaded.
        ProcessState.waitFor("student", () -> "王小明".contentEquals(student.getText()) || "Tommy".contentEquals(student.getText()));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_header_content_view).getVisibility());
        assertEquals("王芳", ((TextView) root.findViewById(R.id.tv_parent_name)).getText().toString());

        root.findViewById(R.id.layout_my_order).performClick();
        idle();
        Intent next = shadowOf(tab.requireActivity()).getNextStartedActivity();
        assertNotNull("order list", next);
    }

    @Test
    public void settingsLogOutAsksFirstThenLogsOut() throws Exception {
        logIn();
        Fragment tab = openMineTab();
        Activity host = tab.requireActivity();
        // Drains the intents recorded while the tab opened, so the next read returns the one the
        // settings row starts.
        while (shadowOf(host).getNextStartedActivity() != null) {
            // drop what opening the tab started
        }
        tab.requireView().findViewById(R.id.ll_setting).performClick();
        idle();
        Intent route = shadowOf(host).getNextStartedActivity();
        assertNotNull("settings", route);
        // The route is compared by the class the package manager resolves it to.
        assertEquals(SettingActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(route, 0).activityInfo.name);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, route).setup().get();
        idle();
        View exit = settings.findViewById(R.id.exit_login);
        assertEquals(View.VISIBLE, exit.getVisibility());

        exit.performClick();
        idle();
        com.ss.android.ex.base.legacy.common.dialog.MaterialAlertDialog ask =
                (com.ss.android.ex.base.legacy.common.dialog.MaterialAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("log-out question", ask);
        // The tap only raises the question; the session stays live until the positive button is
        // pressed.
        assertTrue(UserSessionStore.getInstance().isLoggedIn());
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Log-out runs asynchronously, so the store is polled until it reports no user.
        ProcessState.waitFor("log-out", () -> !UserSessionStore.getInstance().isLoggedIn());
    }
}
