/*
 * End-to-end tests of the ways into an account. They cover SMS-code and password log-in,
 * registration with the child-age step, the picture captcha after wrong passwords, password reset,
 * changing the mobile and the password through settings routes, log-out, the guide's links, and
 * the authorise page opened for another app. Each test starts screens with Robolectric, builds the
 * next screen from the intent the previous one started, and uses ProcessState.waitFor for work
 * that ends off the main thread. AccountRecords holds users, SMS codes and the captcha, and
 * ReplacementServer holds student data; both are cleared together with the stored session before
 * and after every test.
 */
package com.ss.android.ex.business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.LinearLayout;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.account.local.AccountRecords;
import com.ss.android.business.host.HostActivity;
import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.base.moduleapis.account.IAccountService;
import com.ss.android.ex.context.AppEnvironment;
import com.ss.android.ex.context.HostFragmentTags;
import com.ss.android.ex.business.account.widget.ExMobileInputView;
import com.ss.android.ex.component.widget.dialog.FreeCourseGetDialogNew;
import com.ss.android.ex.parent.bdopen.BdAuthorizeActivity;
import com.bytedance.sdk.account.common.model.LoginParams;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import com.ss.android.ex.framework.storage.DataCache;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.passport.UserSessionStore;
import com.ss.android.ex.passport.captcha.InputCaptchaDialog;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Ways into an account, from the landing screen through the log-in screens, against the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Every flow logs in or registers with this one number, so lastSmsCode(MOBILE) reads the code
     * sent during the current test.
     */
    private static final String MOBILE = "13800001111";

    @Before
    public void startApp() {
        // The server is started first; then the accounts and the stored session are cleared; then
        // the app is set up. As a result the app starts with an empty user list and nobody logged
        // in.
        ProcessState.startServer();
        AccountRecords.get().clear();
        ProcessState.forgetStoredSession();
        ProcessState.initReturningApp();
    }

    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ProcessState.forgetStoredSession();
        // Also empties this preferences file, so values stored in one test cannot reach the next.
        AppEnvironment.getAppContext().getSharedPreferences("com.ss.spipe_setting", 0).edit().clear().commit();
        AccountRecords.get().clear();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Asserts that a screen was opened and that it has the expected class, then builds the new
        // screen from that very intent so the extras the previous screen set reach it. It idles
        // once so startup work is done before the caller continues.
        assertNotNull("no screen was opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The round "next" button takes taps on its inner area (it is live only once the input is valid). */
    private static void tapNext(Activity screen) {
        screen.findViewById(R.id.v_next).findViewById(R.id.rl_next).performClick();
    }

    /** Landing screen → "log in" → the send-code screen. */
    private static ExSendMobileCodeActivity openLogIn() {
        VideoPassportActivity<?> landing = Robolectric.buildActivity(VideoPassportActivity.class).setup().get();
        idle();
        landing.findViewById(R.id.login).performClick();
        idle();
        // Pops the intent that the log-in tap started; start checks that it targets
        // ExSendMobileCodeActivity.
        return start(ExSendMobileCodeActivity.class, shadowOf(landing).getNextStartedActivity());
    }

    /** Enters the mobile, sends the code and lands on the verify-code screen. */
    private static ExVerifyMobileCodeActivity sendCode(ExSendMobileCodeActivity send) throws Exception {
        ((ExMobileInputView) send.findViewById(R.id.mobile_input_view)).setText(MOBILE);
        tapNext(send);
        // The code must be on record before the screen moves on. The next-screen intent is then
        // polled, because it only appears after the send has finished.
        ProcessState.waitFor("code sent", () -> AccountRecords.get().lastSmsCode(MOBILE) != null);
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent that made it true.
        // getNextStartedActivity removes what it returns, so calling it a second time would miss
        // that intent.
        ProcessState.waitFor("verify screen", () -> (next[0] = shadowOf(send).getNextStartedActivity()) != null);
        return start(ExVerifyMobileCodeActivity.class, next[0]);
    }

    private static void typeCode(ExVerifyMobileCodeActivity verify, String code) {
        LinearLayout boxes = verify.findViewById(R.id.verification_code_view);
        // Each character goes into its own box: child i of the code view gets code.charAt(i), so a
        // four-character code fills four boxes. No tap follows, so entering the characters alone
        // has to start the check.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(String.valueOf(code.charAt(i)));
        }
        idle();
    }

    private static boolean loggedIn() {
        return UserSessionStore.getInstance().isLoggedIn();
    }

    @Test
    public void smsCodeLogInRegistersAndGoesToTheChildAgeScreen() throws Exception {
        ExVerifyMobileCodeActivity verify = sendCode(openLogIn());

        typeCode(verify, AccountRecords.get().lastSmsCode(MOBILE));
        ProcessState.waitFor("log-in", AccountJobsTest::loggedIn);

        // The number was unknown, so the log-in creates a user for it, and a first-time user is
        // sent on to CompleteInfoActivity.
        assertEquals(MOBILE, AccountRecords.get().currentUser().mobile);
        Intent[] next = new Intent[1];
        ProcessState.waitFor("child-age screen", () -> (next[0] = shadowOf(verify).getNextStartedActivity()) != null);
        assertEquals(CompleteInfoActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void childAgeIsSavedAfterRegisteringAndTheFreeCourseDialogFollows() throws Exception {
        ExVerifyMobileCodeActivity verify = sendCode(openLogIn());
        typeCode(verify, AccountRecords.get().lastSmsCode(MOBILE));
        ProcessState.waitFor("log-in", AccountJobsTest::loggedIn);
        Intent[] next = new Intent[1];
        ProcessState.waitFor("child-age screen", () -> (next[0] = shadowOf(verify).getNextStartedActivity()) != null);
        CompleteInfoActivity age = start(CompleteInfoActivity.class, next[0]);

        // Submits without moving the ruler, so the saved age is whatever the ruler starts at; the
        // test reads that age back instead of fixing a number.
        age.findViewById(R.id.btn_submit_age).performClick();
        ProcessState.waitFor("free-course dialog", () -> ShadowDialog.getLatestDialog() instanceof FreeCourseGetDialogNew);

        // the age the ruler stood at is what the app keeps for the new user; the server holds the matching birth year
        int keptAge = com.ss.android.ex.base.model.impl.MineModelImpl.getInstance().getStudentInfo().mAge;
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        // The birthday on the server must start with the current year minus the kept age. For
        // example, year Y and age 5 give a birthday that starts with Y − 5.
        assertTrue(ReplacementServer.state().student().get("birthday").getAsString().startsWith(String.valueOf(year - keptAge)));
    }

    @Test
    public void smsCodeLogInOfAKnownUserOpensTheHost() throws Exception {
        // Adding the user first makes the number a known one, so the same code log-in opens
        // HostActivity and finishes the verify screen instead of asking for the child's age.
        AccountRecords.get().addUser(MOBILE, "secret123");
        ExVerifyMobileCodeActivity verify = sendCode(openLogIn());

        typeCode(verify, AccountRecords.get().lastSmsCode(MOBILE));
        ProcessState.waitFor("log-in", AccountJobsTest::loggedIn);

        Intent next = shadowOf(verify).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HostActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(verify.isFinishing());
    }

    @Test
    public void wrongSmsCodeShowsTheErrorAndNobodyIsLoggedIn() throws Exception {
        ExVerifyMobileCodeActivity verify = sendCode(openLogIn());
        String right = AccountRecords.get().lastSmsCode(MOBILE);
        // Picks a code that differs from the real one: "2222" if the real code is "1111",
        // otherwise "1111".
        String wrong = right.equals("1111") ? "2222" : "1111";

        typeCode(verify, wrong);
        // The toast text is the only sign of failure the screen gives; waitFor polls until it
        // matches.
        ProcessState.waitFor("error", () -> "验证码错误".equals(ProcessState.latestToastText()));

        assertFalse(loggedIn());
        assertNull(AccountRecords.get().currentUser());
        assertFalse(verify.isFinishing());
    }

    private static ExPasswordLoginActivity openPasswordLogIn() {
        ExSendMobileCodeActivity send = openLogIn();
        ((ExMobileInputView) send.findViewById(R.id.mobile_input_view)).setText(MOBILE);
        // Calls the screen's password-login handler directly, passing the next button as its view.
        // The mobile is typed before this so the password screen receives the number.
        send.onPasswordLoginClicked(send.findViewById(R.id.v_next));
        idle();
        return start(ExPasswordLoginActivity.class, shadowOf(send).getNextStartedActivity());
    }

    private static void logInWithPassword(ExPasswordLoginActivity screen, String password) {
        ((EditText) screen.findViewById(R.id.password_input_view).findViewById(R.id.et_input)).setText(password);
        tapNext(screen);
    }

    @Test
    public void passwordLogInWithTheRightPassword() throws Exception {
        AccountRecords.get().addUser(MOBILE, "secret123");
        ExPasswordLoginActivity screen = openPasswordLogIn();

        logInWithPassword(screen, "secret123");
        ProcessState.waitFor("log-in", AccountJobsTest::loggedIn);

        assertEquals(MOBILE, AccountRecords.get().currentUser().mobile);
    }

    @Test
    public void passwordLogInWithAWrongPasswordShowsTheError() throws Exception {
        AccountRecords.get().addUser(MOBILE, "secret123");
        ExPasswordLoginActivity screen = openPasswordLogIn();

        logInWithPassword(screen, "wrong4567");
        ProcessState.waitFor("error", () -> "手机号或密码错误".equals(ProcessState.latestToastText()));

        assertFalse(loggedIn());
        assertNull(AccountRecords.get().currentUser());
    }

    @Test
    public void passwordLogInAsksForThePictureCaptchaAfterWrongTries() throws Exception {
        AccountRecords.get().addUser(MOBILE, "secret123");
        ExPasswordLoginActivity screen = openPasswordLogIn();
        // Makes exactly PASSWORD_TRIES_BEFORE_CAPTCHA failed tries. Recorded toasts are reset
        // before each try, so each wait matches the error from that try.
        for (int i = 0; i < AccountRecords.PASSWORD_TRIES_BEFORE_CAPTCHA; i++) {
            ShadowToast.reset();
            logInWithPassword(screen, "wrong4567");
            ProcessState.waitFor("error", () -> "手机号或密码错误".equals(ProcessState.latestToastText()));
        }

        // Even the right password now brings up the captcha dialog, and nobody is logged in until
        // the captcha text from AccountRecords is entered and confirmed.
        logInWithPassword(screen, "secret123");
        ProcessState.waitFor("captcha dialog", () -> ShadowDialog.getLatestDialog() instanceof InputCaptchaDialog);
        assertFalse(loggedIn());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.captcha_edit)).setText(AccountRecords.get().captchaText());
        dialog.findViewById(R.id.input_ok).performClick();
        ProcessState.waitFor("log-in", AccountJobsTest::loggedIn);

        assertEquals(MOBILE, AccountRecords.get().currentUser().mobile);
    }

    @Test
    public void forgotPasswordSetsANewPasswordThatLogsIn() throws Exception {
        AccountRecords.get().addUser(MOBILE, "secret123");
        ExPasswordLoginActivity login = openPasswordLogIn();
        // For a reset, the password screen opens the send-code screen again. After the code is
        // entered, the verify screen goes on to ExSetNewPasswordActivity instead of logging in.
        login.findViewById(R.id.tv_reset_password).performClick();
        idle();
        ExVerifyMobileCodeActivity verify =
                sendCode(start(ExSendMobileCodeActivity.class, shadowOf(login).getNextStartedActivity()));

        typeCode(verify, AccountRecords.get().lastSmsCode(MOBILE));
        Intent[] next = new Intent[1];
        ProcessState.waitFor("set-password screen", () -> (next[0] = shadowOf(verify).getNextStartedActivity()) != null);
        ExSetNewPasswordActivity set = start(ExSetNewPasswordActivity.class, next[0]);
        ((EditText) set.findViewById(R.id.password_input_view).findViewById(R.id.et_input)).setText("newpass456");
        tapNext(set);
        ProcessState.waitFor("log-in", AccountJobsTest::loggedIn);

        // The reset both stores the new password on the user record and logs that user in.
        assertEquals("newpass456", AccountRecords.get().findUser(MOBILE).password);
        assertEquals(MOBILE, AccountRecords.get().currentUser().mobile);
    }

    /** Logs in with a password through the screens; returns the screen it ended on. */
    private static Activity logInFirst() throws Exception {
        AccountRecords.get().addUser(MOBILE, "secret123");
        ExPasswordLoginActivity screen = openPasswordLogIn();
        logInWithPassword(screen, "secret123");
        ProcessState.waitFor("log-in", AccountJobsTest::loggedIn);
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue.
        // Later calls on this screen then see only what the route opens.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // drop what the log-in opened
        }
        return screen;
    }

    /** Opens a route the way settings does and starts the screen it resolves to. */
    private static <T extends Activity> T openRoute(Activity from, String route, String extraMobile, Class<T> type) {
        // extra_mobile is passed exactly as given, whether empty, a number or null, so the tests
        // can check how each screen handles a filled, empty or absent mobile.
        PageRouter.buildRoute(from, route).withParam("extra_mobile", extraMobile).open();
        idle();
        return start(type, shadowOf(from).getNextStartedActivity());
    }

    private static EditText input(Activity screen, int layout) {
        return screen.findViewById(layout).findViewById(R.id.et_input);
    }

    @Test
    public void changeTheBoundMobileFromSettings() throws Exception {
        String newMobile = "13900002222";
        ChangeMobileNumActivity screen = openRoute(logInFirst(), "//account/change_mobile", "",
                ChangeMobileNumActivity.class);

        input(screen, R.id.phone_num_input_layout).setText(MOBILE);
        screen.findViewById(R.id.phone_num_input_layout).findViewById(R.id.v_count_down).performClick();
        ProcessState.waitFor("code to the old mobile", () -> AccountRecords.get().lastSmsCode(MOBILE) != null);
        input(screen, R.id.auth_code_input_layout).setText(AccountRecords.get().lastSmsCode(MOBILE));
        screen.findViewById(R.id.btn_confirm).performClick();
        // Confirming the old number's code moves the screen to its second step, which shows as the
        // code field being cleared; the same screen then takes the new number.
        ProcessState.waitFor("new-mobile step", () -> input(screen, R.id.auth_code_input_layout).getText().length() == 0);

        input(screen, R.id.phone_num_input_layout).setText(newMobile);
        screen.findViewById(R.id.phone_num_input_layout).findViewById(R.id.v_count_down).performClick();
        ProcessState.waitFor("code to the new mobile", () -> AccountRecords.get().lastSmsCode(newMobile) != null);
        input(screen, R.id.auth_code_input_layout).setText(AccountRecords.get().lastSmsCode(newMobile));
        screen.findViewById(R.id.btn_confirm).performClick();
        ProcessState.waitFor("changed", screen::isFinishing);

        assertEquals(newMobile, AccountRecords.get().currentUser().mobile);
        // After the change, the user is found under the new number only.
        assertNull(AccountRecords.get().findUser(MOBILE));
    }

    @Test
    public void changeThePasswordFromSettings() throws Exception {
        ChangePasswordActivity screen = openRoute(logInFirst(), "//account/change_password", MOBILE,
                ChangePasswordActivity.class);

        screen.findViewById(R.id.phone_num_input_layout).findViewById(R.id.v_count_down).performClick();
        ProcessState.waitFor("code sent", () -> AccountRecords.get().lastSmsCode(MOBILE) != null);
        input(screen, R.id.auth_code_input_layout).setText(AccountRecords.get().lastSmsCode(MOBILE));
        input(screen, R.id.password_input_layout).setText("changed789");
        screen.findViewById(R.id.save).performClick();
        ProcessState.waitFor("changed", screen::isFinishing);

        assertEquals("changed789", AccountRecords.get().findUser(MOBILE).password);
    }

    @Test
    public void changePasswordWithAWrongCodeKeepsTheOldPassword() throws Exception {
        ChangePasswordActivity screen = openRoute(logInFirst(), "//account/change_password", MOBILE,
                ChangePasswordActivity.class);

        screen.findViewById(R.id.phone_num_input_layout).findViewById(R.id.v_count_down).performClick();
        ProcessState.waitFor("code sent", () -> AccountRecords.get().lastSmsCode(MOBILE) != null);
        String right = AccountRecords.get().lastSmsCode(MOBILE);
        input(screen, R.id.auth_code_input_layout).setText(right.equals("1111") ? "2222" : "1111");
        input(screen, R.id.password_input_layout).setText("changed789");
        screen.findViewById(R.id.save).performClick();
        ProcessState.waitFor("error", () -> "验证码错误".equals(ProcessState.latestToastText()));

        // A wrong code leaves the screen open and the stored password unchanged.
        assertFalse(screen.isFinishing());
        assertEquals("secret123", AccountRecords.get().findUser(MOBILE).password);
    }

    @Test
    public void changePasswordOpenedWithoutAMobileSendsTheCodeToTheTypedOne() throws Exception {
        ChangePasswordActivity screen = openRoute(logInFirst(), "//account/change_password", null,
                ChangePasswordActivity.class);

        // When no mobile is passed, the field stays editable and the typed number receives the
        // code.
        assertTrue(input(screen, R.id.phone_num_input_layout).isEnabled());
        input(screen, R.id.phone_num_input_layout).setText(MOBILE);
        screen.findViewById(R.id.phone_num_input_layout).findViewById(R.id.v_count_down).performClick();
        ProcessState.waitFor("code sent", () -> AccountRecords.get().lastSmsCode(MOBILE) != null);
    }

    @Test
    public void logOutEndsTheSessionAndLogInIsAskedAgain() throws Exception {
        Activity screen = logInFirst();
        IAccountService account = ServiceManager.getService(IAccountService.class);

        // logOut(0) finishes asynchronously, so the test waits for the session to end before
        // checking it.
        account.logOut(0);
        ProcessState.waitFor("log-out", () -> !loggedIn());

        assertFalse(account.isLogged());
        // Asking to log in while logged out opens the send-code screen from the screen passed in.
        account.logIn(screen, null, HostFragmentTags.TAG_INDEX);
        idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ExSendMobileCodeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void agreementAndPrivacyLinksOfTheGuideOpenThePlainWebPage() {
        // With 0 stored, the landing screen opens the guide dialog that is read below.
        DataCache.getInstance().putLong("key_personal_info_guide", 0L);
        VideoPassportActivity<?> landing = Robolectric.buildActivity(VideoPassportActivity.class).setup().get();
        idle();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        String text = content.getText().toString();

        for (String[] link : new String[][] {{"用户协议", "/mobile/agreement/protocol"}, {"隐私政策", "/mobile/agreement/privacy"}}) {
            // Finds each link by its label in the dialog text and clicks the ClickableSpan that
            // covers its first character. Each click must start PureWebViewActivity with a key_url
            // ending in the matching path.
            int at = text.indexOf(link[0]);
            ClickableSpan[] spans = ((Spanned) content.getText()).getSpans(at, at + 1, ClickableSpan.class);
            spans[0].onClick(content);
            Intent next = shadowOf(landing).getNextStartedActivity();
            assertEquals(PureWebViewActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getStringExtra("key_url").endsWith(link[1]));
        }
    }

    private static Intent authoriseRequest() {
        // Builds a request as another app would send it, with a client key, a scope and a state
        // value; the state is expected back unchanged in the result.
        return new Intent(RuntimeEnvironment.getApplication(), BdAuthorizeActivity.class)
                .putExtra(LoginParams.EXTRA_CLIENT_KEY, "client-1")
                .putExtra(LoginParams.EXTRA_SCOPE, "user_info")
                .putExtra(LoginParams.EXTRA_STATE, "state-42");
    }

    private static void tapButton(Activity screen, String text) {
        // Breadth-first search over the window's views for the first Button whose text equals the
        // label. It clicks that button, idles and returns, or fails the test when no button
        // matches.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(screen.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
                v.performClick();
                idle();
                return;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void authorisePageForAnotherAppReturnsTheCancelToTheCaller() {
        BdAuthorizeActivity page = Robolectric.buildActivity(BdAuthorizeActivity.class, authoriseRequest()).setup().get();
        idle();

        tapButton(page, "取消");

        assertTrue(page.isFinishing());
        // Cancel finishes the page with RESULT_CANCELED, sends back the request's state, and sets
        // the error code to -2.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertEquals("state-42", shadowOf(page).getResultIntent().getStringExtra("_bd_auth_state"));
        assertEquals(-2, shadowOf(page).getResultIntent().getIntExtra("_bd_auth_error_code", 0));
    }

    @Test
    public void authorisePageAsksALoggedOutUserToLogInAndBackingOutClosesIt() {
        BdAuthorizeActivity page = Robolectric.buildActivity(BdAuthorizeActivity.class, authoriseRequest()).setup().get();
        idle();

        tapButton(page, "授权并登录");
        // A logged-out user is sent to ExSendMobileCodeActivity for a result, and the page stays
        // open while it waits.
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(login);
        assertEquals(ExSendMobileCodeActivity.class.getName(), login.intent.getComponent().getClassName());
        assertFalse(page.isFinishing());
        // A cancelled result coming back from the log-in screen closes the page with error code
        // -1, which differs from the -2 of an explicit cancel.
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_CANCELED, null);

        assertTrue(page.isFinishing());
        assertEquals(-1, shadowOf(page).getResultIntent().getIntExtra("_bd_auth_error_code", 0));
    }
}
