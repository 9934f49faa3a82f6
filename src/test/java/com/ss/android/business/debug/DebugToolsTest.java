/*
 * Tests three developer screens. DebugActivity must finish straight away in this build.
 * ExTestActivity must refuse an empty address with a toast, and once the router is set up it must
 * start AdsAppActivity for a snssdk1277 link. ETEventVerifyActivity's confirm button switches
 * EventsSender on and off with its label, and does nothing when the address is empty. The sender
 * is a shared instance, so each test ends by switching it off before the process state is reset.
 */
package com.ss.android.business.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.common.util.EventsSender;
import com.ss.android.ex.parent.configuration.router.RouterConfigurator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

/** The developer tools: debug panel, test page and event-verify page. */
@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest {
    @After
    public void resetProcessState() throws Exception {
        com.ss.android.ex.parent.ProcessState.finishScreens();
        // inst() is process-wide, so a sender left on would carry into the next test.
        EventsSender.inst().setSenderEnable(false);
        Method reset = Class.forName("com.ss.android.ex.parent.ProcessState").getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
    }

    @Test
    public void debugPanelClosesOutsideDebugBuilds() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void testPageOpensTheAddressTypedIn() {
        // The router is set up before the screen, so the typed snssdk1277 link can be routed to
        // AdsAppActivity.
        RouterConfigurator.INSTANCE.init(RuntimeEnvironment.getApplication());
        ExTestActivity activity = Robolectric.buildActivity(ExTestActivity.class).setup().get();
        // the submit button drops clicks within 1.5 s of the last one (the first counts from 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        EditText address = activity.findViewById(R.id.et_finance_url);

        address.setText("");
        activity.findViewById(R.id.tv_finance_submit).performClick();
        // The toast carries a custom view whose first child holds the message text.
        ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
        assertEquals("网址不能为空", ((TextView) toast.getChildAt(0)).getText().toString());

        // Another 2 s passes so this click is outside the 1.5 s window of the previous one and is
        // not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        address.setText("snssdk1277://main/bookcourse");
        activity.findViewById(R.id.tv_finance_submit).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdsAppActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void eventVerifyPageTurnsTheSenderOnAndOff() {
        ETEventVerifyActivity activity = Robolectric.buildActivity(ETEventVerifyActivity.class).setup().get();
        TextView confirm = activity.findViewById(R.id.et_confirm);
        // The label starts as the confirm text while the sender is off.
        assertEquals(activity.getString(R.string.setting_et_url_confirm), confirm.getText().toString());

        confirm.performClick();
        assertTrue(EventsSender.inst().isSenderEnable());
        assertEquals(activity.getString(R.string.setting_et_url_stop), confirm.getText().toString());

        confirm.performClick();
        assertFalse(EventsSender.inst().isSenderEnable());
        assertEquals(activity.getString(R.string.setting_et_url_confirm), confirm.getText().toString());

        ((EditText) activity.findViewById(R.id.et_edit_url)).setText("");
        // With the address empty, pressing confirm leaves the sender off and the label unchanged.
        confirm.performClick();
        assertFalse(EventsSender.inst().isSenderEnable());
        assertEquals(activity.getString(R.string.setting_et_url_confirm), confirm.getText().toString());
    }
}
