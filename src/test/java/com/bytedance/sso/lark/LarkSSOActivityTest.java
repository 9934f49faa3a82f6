/*
 * Checks the SSO flow with a stub ILarkSSODepend that reports SSO as required and never passed.
 * launchSsoIfNeeded runs on a plain host activity, the looper is advanced, and the LarkSSOActivity
 * it started is built. That page must load the login address, ignore back, and finish once its
 * WebViewClient reports a finished page, marking the stub completed with a check time. A second
 * launch right after must start nothing, because the stored check time is recent.
 */
package com.bytedance.sso.lark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;

/** The internal-build sign-in: a host that needs SSO gets the SSO page, which closes once signed in. */
@RunWith(RobolectricTestRunner.class)
public class LarkSSOActivityTest {

    /** The host's side of the SSO SDK: SSO is required, and the check times are kept here. */
    private static final class HostDepend implements ILarkSSODepend {
        /**
         * Starts at 0; the manager writes it through setLastCheckTime and reads it back, so the
         * second launch sees the time stored during the first flow.
         */
        long lastCheckTime;
        /**
         * Set only by onSsoCompleted, which the SSO page calls when sign-in ends.
         */
        boolean completed;

        @Override
        public boolean isSsoPassed(Context context) {
            return false;
        }

        @Override
        public boolean isSsoRequired(Context context) {
            return true;
        }

        @Override
        public String getValidationFilePath() {
            return "";
        }

        @Override
        public void setLastCheckTime(long time) {
            lastCheckTime = time;
        }

        @Override
        public long getLastCheckTime() {
            return lastCheckTime;
        }

        @Override
        public void onSsoCompleted() {
            completed = true;
        }
    }

    @After
    public void resetProcessState() throws Exception {
        com.ss.android.ex.parent.ProcessState.finishScreens();
        Method reset = Class.forName("com.ss.android.ex.parent.ProcessState").getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
    }

    @Test
    public void ssoPageOpensWhenNeededAndClosesOnceSignedIn() {
        HostDepend depend = new HostDepend();
        // getInstance returns the shared manager, so this stub is what both launches consult.
        LarkSSOManager.getInstance().setDepend(depend);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LarkSSOManager.getInstance().launchSsoIfNeeded(host);
        // Advancing 500 ms lets any posted or delayed launch work run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(LarkSSOActivity.class.getName(), opened.getComponent().getClassName());

        LarkSSOActivity sso = Robolectric.buildActivity(LarkSSOActivity.class, opened).setup().get();
        WebView web = sso.findViewById(R.id.lark_sso_webview);
        assertEquals("https://sso.corp.example/cas/login", shadowOf(web).getLastLoadedUrl());
        // Back is swallowed while sign-in is pending, so the page stays open.
        sso.onBackPressed();
        assertFalse(sso.isFinishing());

        // A finished page at an address other than the login page counts as signed in.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://sso.corp.example/cas/welcome");
        assertTrue(sso.isFinishing());
        assertTrue(depend.completed);
        assertTrue(depend.lastCheckTime > 0);

        // checked a moment ago: no SSO page this time
        LarkSSOManager.getInstance().launchSsoIfNeeded(host);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // getNextStartedActivity consumed the first intent earlier, so null here means the second
        // launch started nothing.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }
}
