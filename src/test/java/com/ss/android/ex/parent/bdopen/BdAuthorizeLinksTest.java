/*
 * Tests the authorise page that another app opens with a client key and scope, checking that its
 * agreement and privacy links start PureWebViewActivity with the matching URL, and that the
 * network service the page hands the sign-in SDK reports the network as up and the build as not in
 * debug mode, and posts UI work to the main thread. Each test starts the app as a returning one,
 * builds the page from an authorise-style intent through openPage(), and afterwards finishes open
 * screens and resets the process state.
 */
package com.ss.android.ex.parent.bdopen;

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

import com.bytedance.sdk.account.common.model.LoginParams;
import com.ss.android.ex.business.account.PureWebViewActivity;
import com.ss.android.ex.parent.ProcessState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The authorise page another app opens: its agreement and privacy links open the pages the landing screen opens,
 * and the network service it hands the sign-in SDK reports the network and the build, and runs the SDK's UI steps on
 * the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class BdAuthorizeLinksTest {
    /**
     * The app is started as a returning one before each test, so the page opens over an
     * initialised process.
     */
    @Before
    public void startApp() {
        ProcessState.startReturningApp();
    }

    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ProcessState.reset();
    }

    /**
     * Depth-first search of the view tree; returns the first TextView whose text equals the given
     * text, or null. contentEquals compares the characters of any CharSequence, so styled link
     * text still matches.
     */
    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the page as another app's authorise request does. */
    private static BdAuthorizeActivity openPage() {
        // The client key and scope extras are the ones an authorise request from another app
        // carries.
        Intent request = new Intent(RuntimeEnvironment.getApplication(), BdAuthorizeActivity.class)
                .putExtra(LoginParams.EXTRA_CLIENT_KEY, "client-1").putExtra(LoginParams.EXTRA_SCOPE, "user_info");
        return Robolectric.buildActivity(BdAuthorizeActivity.class, request).setup().get();
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheirPages() {
        BdAuthorizeActivity page = openPage();
        shadowOf(Looper.getMainLooper()).idle();
        // Each pair is the visible link text and the path the opened URL must end with;
        // getNextStartedActivity removes the intent it returns, so each pass sees only the
        // activity its own click started.
        for (String[] link : new String[][] {{"用户协议", "/mobile/agreement/protocol"}, {"隐私政策", "/mobile/agreement/privacy"}}) {
            withText(page.getWindow().getDecorView(), link[0]).performClick();
            Intent next = shadowOf(page).getNextStartedActivity();
            assertNotNull(link[0], next);
            assertEquals(PureWebViewActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getStringExtra("key_url").endsWith(link[1]));
        }
    }

    @Test
    public void theSdkIsToldTheNetworkIsUpAndThatThisIsNoDebugBuildWhoeverIsLoggedIn() {
        BdAuthorizeActivity page = openPage();
        assertTrue(page.getNetworkService().isAvailable());
        // Signing in before the second check shows the debug answer does not change with the
        // logged-in user.
        ProcessState.signIn(42L);
        assertFalse(page.getNetworkService().isDebugMode());
    }

    @Test
    public void aUiStepTheSdkHandsOverRunsOnTheMainThread() throws Exception {
        BdAuthorizeActivity page = openPage();
        // A one-element array lets the lambda record the thread it ran on.
        Thread[] ranOn = new Thread[1];
        page.getNetworkService().runOnMainThread(() -> ranOn[0] = Thread.currentThread());
        // The step may be posted rather than run at once, so the test waits until it has run
        // before checking its thread.
        ProcessState.waitFor("the UI step", () -> ranOn[0] != null);
        assertEquals(Looper.getMainLooper().getThread(), ranOn[0]);
    }
}
