/*
 * Hands push messages built from JSON to b_2.a().a with 2 and checks the activity intent the
 * application then starts. A snssdk1277 open URL opens the settings page with the message id and
 * extra attached. sslocal and localsdk links come out rewritten to the app's own scheme, and a
 * message without a link resolves to the start screen. Each intent is also resolved through the
 * package manager, so the checks cover both the intent and which activity answers it.
 */
package com.ss.android.ex.business.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.bytedance.push.PushBody;
import com.bytedance.push.b_2;
import com.ss.android.ex.business.account.VideoPassportActivity;
import com.ss.android.ex.business.mine.SettingActivity;
import com.ss.android.ex.parent.ProcessState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push: tapping a notification opens the page of its open URL. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    @Before
    public void startApp() {
        ProcessState.initReturningApp();
    }

    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ProcessState.reset();
    }

    @Test
    public void tappedNotificationOpensThePageOfItsUrl() throws Exception {
        // Id 42 must come back as the msg_id extra and the extra field as message_extra; open_url
        // names the settings page.
        JSONObject message = new JSONObject().put("id", 42L).put("open_url", "snssdk1277://mine/settings")
                .put("extra", "from-test");
        b_2.a().a(2, new PushBody(message));

        // The page is started on the application context, so the application's start queue is read
        // rather than an activity's.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("page opened", opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getBooleanExtra("from_notification", false));
        // assertEquals against 42L compares with a boxed Long, so the extra must hold a long; an
        // Integer 42 would not be equal.
        assertEquals(42L, opened.getSerializableExtra("msg_id"));
        assertEquals("from-test", opened.getStringExtra("message_extra"));
        // Resolving against the manifest shows which activity the view intent reaches, here the
        // settings screen.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(opened, 0);
        assertNotNull("an activity answers " + opened.getData(), target);
        assertEquals(SettingActivity.class.getName(), target.activityInfo.name);
        // Building the page with the notification intent checks that it does not finish itself
        // straight away on those extras.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();
        assertTrue(!settings.isFinishing());
    }

    @Test
    public void sslocalAndLocalsdkLinksOpenThroughTheAppsOwnScheme() throws Exception {
        b_2.a().a(2, new PushBody(new JSONObject().put("id", 44L).put("open_url", "sslocal://mine/settings")));

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("page opened", opened);
        // The foreign scheme is replaced by snssdk1277, with host and path kept as they were.
        assertEquals("snssdk1277://mine/settings", opened.getDataString());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(opened, 0);
        assertNotNull("an activity answers " + opened.getData(), target);
        assertEquals(SettingActivity.class.getName(), target.activityInfo.name);

        // A second message with its own id checks localsdk the same way.
        b_2.a().a(2, new PushBody(new JSONObject().put("id", 45L).put("open_url", "localsdk://mine/settings")));
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("page opened", opened);
        assertEquals("snssdk1277://mine/settings", opened.getDataString());
    }

    @Test
    public void aNotificationWithoutALinkOpensTheAppsStart() throws Exception {
        // No open_url at all; the started intent must still resolve to an activity.
        b_2.a().a(2, new PushBody(new JSONObject().put("id", 43L)));

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("start opened", opened);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(opened, 0);
        assertNotNull("an activity answers " + opened.getData(), target);
        // The start screen reached here is the passport activity.
        assertEquals(VideoPassportActivity.class.getName(), target.activityInfo.name);
    }
}
