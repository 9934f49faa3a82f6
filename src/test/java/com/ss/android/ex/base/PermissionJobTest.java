package com.ss.android.ex.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ss.android.business.host.HostActivity;
import com.ss.android.ex.framework.permission.PermissionManager;
import com.ss.android.ex.framework.permission.PermissionResultListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A permission request made from a screen: the system asks the user, and the answer the screen
 * receives reaches the caller that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionJobTest {
    @After
    public void resetProcessState() throws Exception {
        com.ss.android.ex.parent.ProcessState.finishScreens();
        BaseTestState.reset();
    }

    private static PermissionResultListener recordInto(final List<String> answers) {
        return new PermissionResultListener() {
            @Override
            public void onGranted() {
                answers.add("granted");
            }

            @Override
            public void onDenied(String permission) {
                answers.add("denied " + permission);
            }
        };
    }

    @Test
    public void theUsersAnswerReachesTheCallerGrantedOrDenied() {
        HostActivity screen = Robolectric.buildActivity(HostActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        List<String> answers = new ArrayList<>();

        String[] camera = {Manifest.permission.CAMERA};
        PermissionManager.getInstance().requestPermissions(screen, camera, recordInto(answers));
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertArrayEquals(camera, asked.requestedPermissions);
        screen.onRequestPermissionsResult(asked.requestCode, camera, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("denied " + Manifest.permission.CAMERA, answers.get(0));

        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionManager.getInstance().requestPermissions(screen, storage, recordInto(answers));
        asked = shadow.getLastRequestedPermission();
        screen.onRequestPermissionsResult(asked.requestCode, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("granted", answers.get(1));
        assertEquals(2, answers.size());
    }
}
