/*
 * Checks the speed-up opt-in screen by starting it straight from an intent and tapping its right
 * button. One test grants the requested permissions and expects the speed-up service to start and
 * the screen to finish; the other denies one permission and expects the screen to finish with no
 * service started. Permission results are delivered to the activity by hand, because Robolectric
 * shows no system dialog, and the main looper is idled after each step so posted UI work runs.
 */
package com.ss.android.ex.business.mine.speedup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ss.android.ex.component.speedup.SpeedupService;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.parent.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The speed-up opt-in dialog: opting in asks for the phone-state and storage permissions, and once they are granted starts the
 * speed-up service; a denial closes it without. (Nothing in the app opens this screen yet, settings included: it is started
 * directly.)
 */
@RunWith(RobolectricTestRunner.class)
public class EnableSpeedupJobsTest {
    /**
     * Runs after each test so the next one starts from a fresh process state; open screens are
     * finished before the state is reset.
     */
    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ProcessState.reset();
    }

    @Test
    public void optingInAsksThePermissionsThenStartsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        EnableSpeedupActivity screen = Robolectric.buildActivity(EnableSpeedupActivity.class, new Intent(app, EnableSpeedupActivity.class)).setup().get();
        // Runs the work the screen posted during setup, so the notice views have their final
        // visibility before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_permission_notice).getVisibility());
        // The right button is the opt-in control, so its label is checked before it is clicked.
        assertEquals("去授权开启", ((TextView) screen.findViewById(R.id.right_button)).getText().toString());

        screen.findViewById(R.id.right_button).performClick();
        // Reads the last requestPermissions call the activity made; it is null if the click asked
        // for nothing.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertNotNull("no permission asked", asked);
        String[] wanted = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // assertArrayEquals also checks order, so the phone-state permission must be requested
        // before the storage one.
        assertArrayEquals(wanted, asked.requestedPermissions);

        // the user grants both, and the system answers the screen
        shadowOf(app).grantPermissions(wanted);
        // Delivers the answer with the request code the screen chose, so the screen can match it
        // to its own request.
        screen.onRequestPermissionsResult(asked.requestCode, wanted,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        // Takes the next service intent the application started; null means no service was
        // started.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the speed-up service was not started", started);
        assertEquals(SpeedupService.class.getName(), started.getComponent().getClassName());
        // After starting the service, the screen finishes itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aDeniedPermissionClosesTheDialogWithoutSpeedUp() {
        Application app = RuntimeEnvironment.getApplication();
        EnableSpeedupActivity screen = Robolectric.buildActivity(EnableSpeedupActivity.class, new Intent(app, EnableSpeedupActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The same opt-in click as in the granting test; only the answer below differs.
        screen.findViewById(R.id.right_button).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertNotNull("no permission asked", asked);
        // the user refuses the phone state
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        // The denial path must close the screen without starting any service.
        assertNull("the speed-up service was started", shadowOf(app).getNextStartedService());
    }
}
