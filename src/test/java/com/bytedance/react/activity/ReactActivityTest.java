package com.bytedance.react.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.react.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** The React Native container: a bundle that cannot run sends the user to the link's H5 fallback page. */
@RunWith(RobolectricTestRunner.class)
public class ReactActivityTest {
    /**
     * The H5 address inside the fallback link; the page's web view must report exactly this string
     * as its last loaded URL.
     */
    private static final String PAGE = "https://www.parent-app.example/h5/course";

    @After
    public void resetProcessState() throws Exception {
        com.ss.android.ex.parent.ProcessState.finishScreens();
        // reset is reached by reflection with setAccessible, so the call works whatever its access
        // level; invoke(null) only works because it is static.
        Method reset = Class.forName("com.ss.android.ex.parent.ProcessState").getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
    }

    @Test
    public void bundleThatCannotLoadOpensTheH5Fallback() {
        String fallback = "sslocal://webview?url=" + Uri.encode(PAGE) + "&title=" + Uri.encode("课程") + "&hide_back_btn=1";
        String link = "sslocal://react?channelName=RnExParent&bundleName=index&moduleName=RnExParent&fallbackUrl="
                + Uri.encode(fallback);
        ReactActivity react = Robolectric.buildActivity(ReactActivity.class, new Intent().putExtra("url", link))
                .setup().get();
        // The back button is shown before the failed bundle is handled.
        assertEquals(View.VISIBLE, react.findViewById(R.id.back).getVisibility());

        // Idling runs the posted load failure; only after that is the container finishing and the
        // fallback started.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(react.isFinishing());
        Intent opened = shadowOf(react).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // One level of encoding is removed on the way, so the extra equals the once-encoded
        // fallback string built above.
        assertEquals(fallback, opened.getStringExtra("url"));

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        assertEquals("课程", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // hide_back_btn=1 in the fallback is what hides this button.
        assertEquals(View.GONE, page.findViewById(R.id.back_btn).getVisibility());
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.content)).getChildAt(0);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        // close_all_webpage finishes the fallback page itself.
        page.findViewById(R.id.close_all_webpage).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void linkWithoutModuleClosesTheContainer() {
        ReactActivity react = Robolectric.buildActivity(ReactActivity.class,
                new Intent().putExtra("url", "sslocal://react?channelName=RnExParent")).setup().get();
        assertTrue(react.isFinishing());
    }
}
