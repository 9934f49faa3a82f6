/*
 * Checks the level and device intention screen. After its choices load from the server, the third
 * level and second device are picked and submitted. The server's student record must then hold the
 * chosen ids, and the screen must finish into the result page. The screen is built from the
 * resolved route intent, and the result page from the intent the screen starts.
 */
package com.ss.android.ex.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Level and device intention: the server's choices, the chosen pair saved, then the result page. */
@RunWith(RobolectricTestRunner.class)
public class LevelDeviceTest {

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

    @Test
    public void chosenLevelAndDeviceAreSavedAndTheResultPageSaysBooked() throws Exception {
        PageRouter.buildRoute(RuntimeEnvironment.getApplication(), "//common/level_device").open();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(LevelDeviceActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        LevelDeviceActivity screen = Robolectric.buildActivity(LevelDeviceActivity.class, intent).setup().get();
        TextView third = screen.findViewById(R.id.tv_third);
        // The third choice's text appearing shows the server's choices have loaded, and at that
        // point the first choice is selected.
        ProcessState.waitFor("choices", () -> "进阶".contentEquals(third.getText()));
        assertTrue(screen.findViewById(R.id.tv_first).isSelected());

        third.performClick();
        screen.findViewById(R.id.layout_device_2).performClick();
        assertTrue(third.isSelected());
        screen.findViewById(R.id.tv_submit).performClick();

        // The one-element array lets the lambda keep the intent it consumes, because
        // getNextStartedActivity returns each intent only once.
        Intent[] next = new Intent[1];
        ProcessState.waitFor("result page", () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        // These are the ids the server stored for the clicked third level and second device.
        assertEquals("eb3", ReplacementServer.state().student().get("english_base_id").getAsString());
        assertEquals("cd2", ReplacementServer.state().student().get("class_device_id").getAsString());
        assertEquals(LevelDeviceResultActivity.class.getName(), next[0].getComponent().getClassName());
        // The level screen finishes as it starts the result page, which is then built from that
        // same intent.
        assertTrue(screen.isFinishing());

        LevelDeviceResultActivity result = Robolectric.buildActivity(LevelDeviceResultActivity.class, next[0]).setup().get();
        assertEquals("稍后将有课程顾问联系您，请保持手机畅通",
                ((TextView) result.findViewById(R.id.tv_result_text)).getText().toString());
    }
}
