/*
 * Exercises SpeedupManager's on/off switch. Switching on only records a start intent for
 * SpeedupService, so runStartedService runs that service by hand through Robolectric. The running
 * service is expected to start the Bifrost booster and post a foreground notification on
 * speedup_channel_id. When switched on from settings it also shows a confirmation toast and saves
 * the user's choice, while switching on from home shows no toast. The after-hook stops Bifrost if
 * a test left it running, then resets the process state.
 */
package com.ss.android.ex.component.speedup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvolin.bifrost.Bifrost;
import com.ss.android.ex.parent.ProcessState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Speed-up: switching it on starts the foreground speed-up service, which runs the network booster until it is switched off. */
@RunWith(RobolectricTestRunner.class)
public class SpeedupJobsTest {
    @After
    public void resetProcessState() throws Exception {
        // Guarded because a test that failed midway may leave the booster running, while a passing
        // one has already stopped it.
        if (Bifrost.isStarted()) {
            Bifrost.stop(RuntimeEnvironment.getApplication());
        }
        ProcessState.reset();
    }

    /** Runs the service the way the system does for the intent the app started it with. */
    private static ServiceController<SpeedupService> runStartedService(Application app) {
        // Robolectric records startService intents instead of running them; taking the next one
        // also consumes it.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the speed-up service was not started", started);
        assertEquals(SpeedupService.class.getName(), started.getComponent().getClassName());
        // Calls create and then onStartCommand with flags 0 and start id 1, as for a first start.
        // Idling afterwards runs any work the service posted to the main thread.
        ServiceController<SpeedupService> service = Robolectric.buildService(SpeedupService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    @Test
    public void switchingOnFromTheSettingsStartsTheServiceWithItsNotificationAndToast() {
        Application app = RuntimeEnvironment.getApplication();

        SpeedupManager.INSTANCE.setUserEnabled(true);
        SpeedupManager.INSTANCE.switchSpeedup(app, true);
        ServiceController<SpeedupService> service = runStartedService(app);

        assertTrue("the booster is not running", Bifrost.isStarted());
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull("not a foreground service", notification);
        assertEquals("speedup_channel_id", notification.getChannelId());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("speedup_channel_id"));
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull("no confirmation", toast);
        assertEquals("已开启，可在设置中关闭", ((TextView) ((ViewGroup) toast.getView()).getChildAt(0)).getText().toString());
        // The choice persists in the ex_speedup preferences under key_user_enabled.
        assertTrue(app.getSharedPreferences("ex_speedup", Context.MODE_PRIVATE).getBoolean("key_user_enabled", false));

        // Switching off only requests a stop, so the service is destroyed by hand, as the system
        // would do after stopService.
        SpeedupManager.INSTANCE.switchSpeedup(app, false);
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull("the service was not stopped", stopped);
        service.destroy();
        assertFalse(Bifrost.isStarted());
    }

    @Test
    public void switchingOnFromHomeShowsNoToast() {
        Application app = RuntimeEnvironment.getApplication();
        // Counting toasts before the call separates this test's toasts from any shown earlier in
        // the process.
        int toastsBefore = ShadowToast.shownToastCount();

        SpeedupManager.INSTANCE.switchSpeedupFromHome(app, true, true);
        ServiceController<SpeedupService> service = runStartedService(app);

        assertTrue(Bifrost.isStarted());
        assertEquals(toastsBefore, ShadowToast.shownToastCount());
        service.destroy();
    }
}
