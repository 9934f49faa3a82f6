/*
 * Checks that tapping the skip-sign-in view on VideoPassportActivity records a home_log event
 * whose params carry the action, the logged-out flag and the os. The recorded events are cleared
 * once the screen has started, so only events from the tap are searched. They are cleared again
 * after each test, along with the screens and the base state.
 */
package com.ss.android.ex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.android.common.applog.AppLog;
import com.ss.android.ex.business.account.VideoPassportActivity;
import com.ss.android.ex.framework.storage.DataCache;
import com.ss.android.ex.widget.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Event tracking: what a screen reports goes out through AppLog with the screen's values and the
 * ones every event carries (login state, os).
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingJobTest {
    @After
    public void resetProcessState() throws Exception {
        com.ss.android.ex.parent.ProcessState.finishScreens();
        AppLog.clearRecordedEvents();
        BaseTestState.reset();
    }

    private static JSONObject lastEvent(String name) throws Exception {
        JSONObject found = null;
        for (JSONObject e : AppLog.getRecordedEvents()) {
            // Scans every recorded event and keeps the last match, so a later event with the same
            // name wins; the result is null when nothing matches.
            if (name.equals(e.optString("event"))) {
                found = e;
            }
        }
        return found;
    }

    @Test
    public void skippingSignInOnTheLandingScreenIsRecordedWithItsActionAndTheLoggedOutState() throws Exception {
        DataCache.getInstance().putLong("key_personal_info_guide", 1000L);
        VideoPassportActivity<?> landing = Robolectric.buildActivity(VideoPassportActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing after setup drops the events logged while the screen started, so lastEvent sees
        // only what the tap produced.
        AppLog.clearRecordedEvents();

        landing.findViewById(R.id.tv_skip_log_in).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject event = lastEvent("home_log");
        assertNotNull("no home_log event in " + AppLog.getRecordedEvents(), event);
        JSONObject params = event.getJSONObject("params");
        assertEquals("skip", params.getString("action"));
        // Nobody has logged in during this test, so is_log is the string "0".
        assertEquals("0", params.getString("is_log"));
        assertEquals("Android", params.getString("os"));
    }
}
