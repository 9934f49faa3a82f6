/*
 * Checks that the update configuration, looked up through ServiceManager, keeps its strategy info
 * pointing at the activity currently on top, so update dialogs open over it. The test confirms the
 * personal-info guide once so the app initialisation registers the update configuration, then
 * opens landing screens one after another and finishes the newest one, checking activityReference
 * after each step. Screens are finished and process state reset after the test.
 */
package com.ss.android.ex.parent.configuration.update;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.ss.android.ex.business.account.VideoPassportActivity;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.parent.R;
import com.ss.android.update.IUpdateConfig;
import com.ss.android.update.UpdateStrategyInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The update configuration the update manager looks up: its dialogs go to the activity on top now. */
@RunWith(RobolectricTestRunner.class)
public class UpdateConfigJobsTest {
    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ProcessState.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity open() {
        ActivityController<VideoPassportActivity> controller = Robolectric.buildActivity(VideoPassportActivity.class).setup();
        idle();
        return controller.get();
    }

    /**
     * Fails with a message when no IUpdateConfig service is registered, which is the case until
     * the app initialisation has run.
     */
    private static UpdateStrategyInfo strategy() {
        IUpdateConfig config = ServiceManager.getService(IUpdateConfig.class);
        assertNotNull("IUpdateConfig service", config);
        return config.getUpdateConfig().getUpdateStrategyInfo();
    }

    @Test
    public void updateDialogsFollowTheActivityOnTop() {
        // first start: confirming the personal-info guide runs the app initialisation
        open();
        ProcessState.giveNativeLibraryDir();
        Dialog guide = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.right_button).performClick();
        idle();

        // The landing screen opened after initialisation is the one the strategy info must point
        // at.
        Activity first = open();
        UpdateStrategyInfo info = strategy();
        assertSame(first, info.activityReference.get());

        Activity second = open();
        // the same strategy info is handed out again, now pointing at the newer screen
        assertSame(info, strategy());
        assertSame(second, strategy().activityReference.get());

        // Once the top screen is finished, the reference falls back to the screen below it.
        second.finish();
        assertSame(first, strategy().activityReference.get());
    }
}
