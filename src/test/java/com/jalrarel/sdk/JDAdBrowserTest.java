package com.jalrarel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;

/** The ad browser: links open in its web view; a JD link shows here when the JD app is not installed. */
@RunWith(RobolectricTestRunner.class)
public class JDAdBrowserTest {
    private static final String AD = "https://item.jd.com/100012043978.html";

    @After
    public void resetProcessState() throws Exception {
        com.ss.android.ex.parent.ProcessState.finishScreens();
        Method reset = Class.forName("com.ss.android.ex.parent.ProcessState").getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
    }

    private static JDAdBrowser open(int property) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JDAdBrowser.startDefault(from, AD, property);
        Intent started = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(JDAdBrowser.class, started).setup().get();
    }

    /** The shown views the browser labels so. */
    private static ArrayList<View> labelled(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found;
    }

    @Test
    public void jdLinkWithoutTheJdAppOpensInTheBrowser() {
        JDAdBrowser browser = open(1);
        // handed to the JD app first; a second later, without it, the link is shown here
        assertNull(shadowOf(browser._webView).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(AD, shadowOf(browser._webView).getLastLoadedUrl());
        assertTrue(!browser.isFinishing());

        // nothing to go back to yet: only the greyed back image shows
        ArrayList<View> back = labelled(browser, "back");
        assertEquals(1, back.size());
        assertTrue(back.get(0).getAlpha() < 1f);
    }

    @Test
    public void otherLinksOpenAtOnceAndCloseClosesTheBrowser() {
        JDAdBrowser browser = open(4);
        assertEquals(AD, shadowOf(browser._webView).getLastLoadedUrl());

        shadowOf(browser._webView).getWebChromeClient().onReceivedTitle(browser._webView, "京东优惠券");
        assertEquals("京东优惠券", browser._titleView.getText().toString());

        labelled(browser, "close").get(0).performClick();
        assertTrue(browser.isFinishing());
    }
}
