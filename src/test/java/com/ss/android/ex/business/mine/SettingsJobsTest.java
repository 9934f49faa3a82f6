/*
 * Drives the settings screen, and the screens it starts, against a replacement server with a
 * signed-in user, checking both what they show and what the server records. openSettings opens the
 * "//mine/settings" route and builds the screen from the recorded intent. It returns the
 * controller so a test can also run the screen's lifecycle. follow builds the next screen a screen
 * started after resolving its intent to the expected class. The notification test finds channel
 * rows by their view-holder tags and reads the server's switch state directly to see toggles land.
 */
package com.ss.android.ex.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ss.android.ex.base.model.settings.ExAppSettings;
import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.business.mine.notification.ChangeNotifyMobileActivity;
import com.ss.android.ex.business.mine.notification.ManageNotificationActivity;
import com.ss.android.ex.business.mine.notification.holder.ChannelViewHolder;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;
import com.ss.android.pushmanager.setting.PushSettingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Settings: the push switch, notification switches and their contact mobile, web pages, version check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Before
    public void startApp() {
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
    }

    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    private static ActivityController<SettingActivity> openSettings() {
        // The route is opened with the application context, so its intent is recorded on the
        // application's shadow.
        PageRouter.buildRoute(RuntimeEnvironment.getApplication(), "//mine/settings").open();
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(route);
        return Robolectric.buildActivity(SettingActivity.class, route).setup();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        // Resolving through the package manager lets route intents that name no class be compared
        // by the class they would open.
        assertEquals(type.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(next, 0).activityInfo.name);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void collect(View root, Class<?> tagType, List<View> out) {
        // Keeps views whose tag is an instance of tagType and that have a click listener, and
        // still descends into them, so nested matches are collected too.
        if (tagType.isInstance(root.getTag()) && root.hasOnClickListeners()) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), tagType, out);
            }
        }
    }

    /** Open state of the server's channel with this filter id. */
    private static boolean channelOpen(int filterId) {
        // Each channel entry is an array with the filter id at index 0 and the open flag at index
        // 3; the first match decides, and an unknown id fails the test.
        for (JsonElement e : notifySwitches()) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("channels")) {
                if (c.getAsJsonArray().get(0).getAsInt() == filterId) {
                    return c.getAsJsonArray().get(3).getAsBoolean();
                }
            }
        }
        throw new AssertionError("no channel " + filterId);
    }

    private static JsonArray notifySwitches() {
        try {
            // The server state keeps its JSON in a non-public field named data, read by reflection
            // to reach the "notify_switches" array.
            java.lang.reflect.Field data = ReplacementServer.state().getClass().getDeclaredField("data");
            data.setAccessible(true);
            return ((com.google.gson.JsonObject) data.get(ReplacementServer.state())).getAsJsonArray("notify_switches");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void pushSwitchOffReachesThePushSettingAndStaysOff() throws Exception {
        ActivityController<SettingActivity> controller = openSettings();
        Switch push = controller.get().findViewById(R.id.switch_button);
        assertTrue(push.isChecked());
        // performClick toggles the switch and runs its listener, so the push setting is checked
        // right after it.
        push.performClick();
        assertFalse(PushSettingManager.getInstance().isPushEnabled(controller.get()));
        // The screen is torn down and a fresh one built, so the unchecked switch must come from
        // the stored setting, not the old view.
        controller.pause().stop().destroy();

        SettingActivity again = openSettings().get();
        assertFalse(((Switch) again.findViewById(R.id.switch_button)).isChecked());
    }

    @Test
    public void theScreenIsTitledAndChangingTheMobileCanBeReached() throws Exception {
        SettingActivity settings = openSettings().get();
        TextView title = settings.getTitleBar().findViewById(R.id.title);
        assertEquals("设置", title.getText().toString());
        assertTrue("title clear of the back arrow",
                title.getLeft() >= settings.getTitleBar().findViewById(R.id.ll_back_container).getRight());

        View changeMobile = settings.findViewById(R.id.change_mobile);
        // The row may not be shown right after setup, so the test waits until it is visible before
        // tapping it.
        ProcessState.waitFor("change mobile row", changeMobile::isShown);
        changeMobile.performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.ss.android.ex.business.account.ChangeMobileNumActivity", RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }

    @Test
    public void agreementAndAboutOpenTheirWebPages() throws Exception {
        SettingActivity settings = openSettings().get();
        settings.findViewById(R.id.related_agreement).performClick();
        Intent agreement = shadowOf(settings).getNextStartedActivity();
        assertNotNull(agreement);
        // Title and url travel as extras; the urls are compared with those in the current app
        // settings.
        assertEquals("相关协议", agreement.getStringExtra("extra_title"));
        assertEquals(ExAppSettings.getInstance().getBasicSettings().getRelatedProtocolUrl(), agreement.getStringExtra("extra_web_url"));

        settings.findViewById(R.id.about).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertNotNull(about);
        assertEquals("com.ss.android.ex.component.web.ExWebActivity", RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(about, 0).activityInfo.name);
        assertEquals("关于我们", about.getStringExtra("extra_title"));
        assertEquals(ExAppSettings.getInstance().getBasicSettings().getAboutGogokid(), about.getStringExtra("extra_web_url"));
    }

    @Test
    public void versionCheckWithNothingNewerSaysSo() throws Exception {
        SettingActivity settings = openSettings().get();
        settings.findViewById(R.id.version_check).performClick();
        CheckAppVersionActivity check = follow(settings, CheckAppVersionActivity.class);
        // the row drops taps within a moment of the last one (and of the clock's start)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        check.findViewById(R.id.v_check_version).performClick();
        String noUpdate = check.getString(R.string.no_update_version);
        // The latest dialog may still be the checking dialog while the request runs, so polling
        // continues until a showing dialog contains the no-update text.
        ProcessState.waitFor("no-update answer", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing()) {
                return false;
            }
            List<String> texts = new ArrayList<>();
            ProcessState.collectTexts(d.getWindow().getDecorView(), texts);
            return texts.contains(noUpdate);
        });
        assertEquals(1, ReplacementServer.hits("GET /check_version/v6/"));
        Dialog answer = ShadowDialog.getLatestDialog();
        List<String> shown = new ArrayList<>();
        // Only texts on shown views are collected here, so the confirm label must be visible, not
        // merely present.
        ProcessState.collectShownTexts(answer.getWindow().getDecorView(), shown);
        assertTrue("confirm button shown: " + shown, shown.contains(check.getString(R.string.confirm)));
    }

    @Test
    public void versionCheckClosesItsCheckingDialogWhenTheScreenIsLeftFirst() throws Exception {
        SettingActivity settings = openSettings().get();
        settings.findViewById(R.id.version_check).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertNotNull(next);
        ActivityController<CheckAppVersionActivity> check = Robolectric.buildActivity(CheckAppVersionActivity.class, next).setup();
        // Same two-second clock advance as in the previous test, so the check tap is not dropped.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        check.get().findViewById(R.id.v_check_version).performClick();
        Dialog checking = ShadowDialog.getLatestDialog();
        assertTrue(checking.isShowing());
        // the user leaves before the answer comes back
        check.pause().stop().destroy();
        // The dialog may close after destroy returns, so it is polled.
        ProcessState.waitFor("checking dialog closed", () -> !checking.isShowing());
        assertEquals(1, ReplacementServer.hits("GET /check_version/v6/"));
    }

    @Test
    public void notificationSwitchesToggleOnTheServerAndTheContactMobileChangesWithAnSmsCode() throws Exception {
        SettingActivity settings = openSettings().get();
        settings.findViewById(R.id.manage_notification).performClick();
        ManageNotificationActivity manage = follow(settings, ManageNotificationActivity.class);
        List<View> channels = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        try {
            // Rows are rebuilt on each poll and recorded as filter id and view entry name, for
            // example "2002:tv_channel_name".
            ProcessState.waitFor("switches", () -> {
                channels.clear();
                rows.clear();
                collect(manage.findViewById(R.id.ll_switch_container), ChannelViewHolder.class, channels);
                for (View v : channels) {
                    rows.add(((ChannelViewHolder) v.getTag()).getChannelInfo().getFilterId() + ":"
                            + v.getResources().getResourceEntryName(v.getId()));
                }
                return rows.contains("2002:tv_channel_name");
            });
        } catch (AssertionError e) {
            // The failure message adds the rows last collected and the switch container's child
            // count.
            throw new AssertionError(e.getMessage() + "; rows: " + rows + "; switch rows: "
                    + ((android.view.ViewGroup) manage.findViewById(R.id.ll_switch_container)).getChildCount());
        }
        assertEquals("13800000001", ((TextView) manage.findViewById(R.id.tv_mobile)).getText().toString());

        // the report's WeChat channel (2002) is off on the server; its row turns it on
        View wechat = null;
        // If several views match, the last one in traversal order is kept.
        for (View v : channels) {
            if (((ChannelViewHolder) v.getTag()).getChannelInfo().getFilterId() == 2002 && v.getId() == R.id.tv_channel_name) {
                wechat = v;
            }
        }
        assertNotNull("WeChat channel row among " + rows, wechat);
        // The channel is confirmed closed on the server first, so its later open state comes from
        // the click.
        assertFalse(channelOpen(2002));
        wechat.performClick();
        ProcessState.waitFor("channel on", () -> channelOpen(2002));

        manage.findViewById(R.id.ll_mobile_container).performClick();
        Intent next = shadowOf(manage).getNextStartedActivity();
        assertNotNull(next);
        ChangeNotifyMobileActivity mobile = Robolectric.buildActivity(ChangeNotifyMobileActivity.class, next).setup().get();
        View phoneLayout = mobile.findViewById(R.id.phone_num_input_layout);
        ((EditText) phoneLayout.findViewById(R.id.et_input)).setText("13900000002");
        // The count-down button requests a code; the server then holds the pending code, which the
        // test reads back and types in.
        phoneLayout.findViewById(R.id.v_count_down).performClick();
        ProcessState.waitFor("code sent", () -> ReplacementServer.state().pendingContactCode() != null);
        String code = ReplacementServer.state().pendingContactCode();
        ((EditText) mobile.findViewById(R.id.auth_code_input_layout).findViewById(R.id.et_input)).setText(code);
        mobile.findViewById(R.id.btn_confirm).performClick();
        // The screen finishes once the server accepts the code, and it sets RESULT_OK for the
        // screen that started it.
        ProcessState.waitFor("mobile changed", mobile::isFinishing);
        assertEquals("13900000002", ReplacementServer.state().parent().get("contact_number").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(mobile).getResultCode());
    }
}
