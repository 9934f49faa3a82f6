/*
 * Drives the crash trigger under Robolectric along three paths. An accelerometer shake after init
 * must vibrate and start the case list screen. Picking the first case in that list must close it
 * and leave a task scheduled one second out. The two ANR cases must start their service and
 * broadcast, whose work logs under the "CrashTrigger" tag. Each test ends by closing open screens
 * and resetting ProcessState by reflection, so state does not leak between tests.
 */
package com.bytedance.crashtrigger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.widget.ExpandableListView;

import com.bytedance.crashtrigger.config.TriggerConfig;
import com.bytedance.crashtrigger.factory.crash.anr.ANRService;
import com.bytedance.crashtrigger.factory.crash.anr.BroadcastAnrCrash;
import com.bytedance.crashtrigger.factory.crash.anr.ServiceAnrCrash;
import com.bytedance.crashtrigger.view.TriggerDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.lang.reflect.Method;

/** The crash trigger: shake to open the case list, choosing a case, and the ANR service and receiver. */
@RunWith(RobolectricTestRunner.class)
public class CrashTriggerTest {
    @After
    public void resetProcessState() throws Exception {
        com.ss.android.ex.parent.ProcessState.finishScreens();
        Method reset = Class.forName("com.ss.android.ex.parent.ProcessState").getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
    }

    private static SensorEvent accelerometer(Sensor sensor, float x, float y, float z) {
        // Builds an accelerometer reading with the given x, y and z values for the shadow sensor
        // manager to deliver.
        return SensorEventBuilder.newBuilder(sensor, new float[]{x, y, z}).build();
    }

    @Test
    public void shakeAfterInitVibratesAndOpensTheCaseList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(sensor);

        CrashTrigger.init(app);
        // the first reading only seeds the detector; a strong change 50 ms later is a shake
        shadowOf(sensors).sendSensorEventToListeners(accelerometer(sensor, 0, 0, 9.8f));
        Thread.sleep(50);
        shadowOf(sensors).sendSensorEventToListeners(accelerometer(sensor, 100, 100, 100));

        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // 200 ms is the vibration length the trigger requests on a shake.
        assertEquals(200L, shadowOf(vibrator).getMilliseconds());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TriggerDialog.class.getName(), opened.getComponent().getClassName());
        // NEW_TASK is needed because the screen is started from the application context, not from
        // an activity.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    @Config(instrumentedPackages = "com.bytedance.crashtrigger.view")
    public void choosingACaseClosesTheListAndFiresOneSecondLater() {
        // instrumented, the dialog's System.loadLibrary("break") is skipped: no native crash library here
        TriggerDialog dialog = Robolectric.buildActivity(TriggerDialog.class).setup().get();
        ExpandableListView list = dialog.findViewById(R.id.elv_crash_trigger);
        // Three groups in the case list; group 0, child 0 is the case chosen below.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());

        list.expandGroup(0);
        // performItemClick takes a flat list position, so the packed child position is converted,
        // after expanding group 0 so the child has a row in the flat list.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        list.performItemClick(null, flat, 0);

        assertTrue(dialog.isFinishing());
        // the chosen case runs a second later (not run here: it would crash the test)
        shadowOf(Looper.getMainLooper()).idle();
        long delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertEquals(1000L, delay);
    }

    @Test
    public void anrCasesStartTheServiceAndReceiverThatBlockTheMainThread() {
        Application app = RuntimeEnvironment.getApplication();
        CrashTrigger.init(app, new TriggerConfig.Builder().setThreshold(60).setSleepMillis(5).build());

        new ServiceAnrCrash().trigger(app);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ANRService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the test creates it from the
        // captured intent; its onCreate writes the first log entry.
        Robolectric.buildService(ANRService.class, service).create();
        assertFalse(ShadowLog.getLogsForTag("CrashTrigger").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("CrashTrigger").get(0).msg.startsWith("ServiceANR"));

        new BroadcastAnrCrash().trigger(app);
        // The receiver's work runs only when the main looper is idled, after which a second log
        // entry appears.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowLog.getLogsForTag("CrashTrigger").size());
        assertTrue(ShadowLog.getLogsForTag("CrashTrigger").get(1).msg.startsWith("BroaderANR"));
    }
}
