/*
 * Opens the new-student guide with remote settings that name a must-read page and a guide video.
 * It then checks that the pager's first page holds the video fragment, and that tapping the
 * must-read tab moves the pager to page 1 and loads exactly that url in the web view. Tabs,
 * fragments and the page load appear asynchronously, so each step polls with ProcessState.waitFor.
 */
package com.ss.android.ex.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.ss.android.ex.base.model.settings.ExAppSettings;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The new-student guide: the video tab first, then the must-read page from the remote settings. */
@RunWith(RobolectricTestRunner.class)
public class NewStudentGuideTest {
    /**
     * Put into the settings, and expected back as the web view's last loaded url.
     */
    private static final String MUST_READ = "https://www.homepage.example/freshman.html";

    @Before
    public void startApp() {
        ProcessState.startReturningApp();
    }

    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose text equals text, or null if none matches.
     */
    private static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void guideShowsTheVideoTabThenTheMustReadPage() throws Exception {
        // Settings are replaced before the screen is built, so it reads this url and video id when
        // it creates its tabs.
        ExAppSettings.updateSettings(new Gson().fromJson("{\"exp_basic\":{\"exp_freshman_guidance_url\":\"" + MUST_READ
                + "\",\"exp_freshman_guidance_vid\":\"vguide01\"}}", ExAppSettings.class));
        NewStudentGuideActivity screen = Robolectric.buildActivity(NewStudentGuideActivity.class).setup().get();
        // Tab labels are added after setup, so the whole decor view is searched until the
        // must-read label exists.
        ProcessState.waitFor("tabs", () -> withText(screen.getWindow().getDecorView(), "课前必读") != null);
        ViewPager pager = screen.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        Fragment video = screen.getSupportFragmentManager().getFragments().get(0);
        assertTrue(String.valueOf(video), video instanceof NewStudentGuideVideoFragment);
        assertNotNull(video.requireView().findViewById(R.id.media_play_content));

        withText(screen.getWindow().getDecorView(), "课前必读").performClick();
        // Page 1 counts as loaded only once the web view exists and its last loaded url equals
        // MUST_READ.
        ProcessState.waitFor("must-read page", () -> pager.getCurrentItem() == 1
                && screen.findViewById(R.id.web_view) != null
                && MUST_READ.equals(shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl()));
    }
}
