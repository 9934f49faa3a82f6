/*
 * Checks that PermissionManager sends the result of a system permission request back to the
 * listener that asked for it. Each request is made from a host screen. The answer helper finds the
 * platform's request-permissions intent among the activities the screen started for a result, and
 * hands a result back to the screen as the system's dialog would. One test covers a denial and
 * then a grant; the other covers a request that ends with no data, followed by a second request
 * made with a PermissionCallback.
 */
package com.ss.android.ex.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ss.android.business.host.HostActivity;
import com.ss.android.ex.framework.permission.PermissionCallback;
import com.ss.android.ex.framework.permission.PermissionManager;
import com.ss.android.ex.framework.permission.PermissionResultListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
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

    /**
     * Turns each callback into a string in the shared list, so the order of the answers can be
     * checked by index.
     */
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

    /**
     * Answers the screen's open request as the system does, which also closes it; no answer (null) is a
     * request the system cut short.
     */
    private static void answer(Activity screen, String[] permissions, Integer result) {
        ShadowActivity.IntentForResult dialog;
        do {
            // Skips any other activities the screen started for a result until it reaches the one
            // carrying the request-permissions action.
            dialog = shadowOf(screen).getNextStartedActivityForResult();
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(dialog.intent.getAction()));
        Intent data = null;
        if (result != null) {
            // Every permission gets the same result code. For example, one CAMERA entry with
            // PERMISSION_DENIED gives the results [PERMISSION_DENIED].
            int[] results = new int[permissions.length];
            Arrays.fill(results, result);
            data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        }
        // A null result is delivered as RESULT_CANCELED with no data, the way a request the system
        // cut short comes back. Otherwise it is RESULT_OK with the names and results extras.
        shadowOf(screen).receiveResult(dialog.intent, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theUsersAnswerReachesTheCallerGrantedOrDenied() {
        HostActivity screen = Robolectric.buildActivity(HostActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        List<String> answers = new ArrayList<>();

        String[] camera = {Manifest.permission.CAMERA};
        PermissionManager.getInstance().requestPermissions(screen, camera, recordInto(answers));
        // The shadow records what the screen asked the platform for, which shows that the manager
        // passed on exactly the requested array.
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertArrayEquals(camera, asked.requestedPermissions);
        answer(screen, camera, PackageManager.PERMISSION_DENIED);
        assertEquals("denied " + Manifest.permission.CAMERA, answers.get(0));

        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionManager.getInstance().requestPermissions(screen, storage, recordInto(answers));
        answer(screen, storage, PackageManager.PERMISSION_GRANTED);
        // Answers collect in one list across both requests, so index 1 holds the second request's
        // answer. A size of 2 shows that neither request was answered twice.
        assertEquals("granted", answers.get(1));
        assertEquals(2, answers.size());
    }

    @Test
    public void anInterruptedRequestIsAnsweredDeniedAndTheNextOneIsAsked() {
        HostActivity screen = Robolectric.buildActivity(HostActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        List<String> answers = new ArrayList<>();

        PermissionManager.getInstance().requestPermissions(screen, new String[]{Manifest.permission.CAMERA}, recordInto(answers));
        // The permissions argument is only read when a result is given, so null is passed for it
        // as well.
        answer(screen, null, null);
        assertEquals("denied " + Manifest.permission.CAMERA, answers.get(0));

        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A PermissionCallback adds onPending; the answer count staying at 1 shows that onPending
        // was not called for this request.
        PermissionManager.getInstance().requestPermissions(screen, storage, new PermissionCallback() {
            @Override
            public void onPending(String[] permissions) {
                answers.add("pending");
            }

            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
            }
        });
        // The second request reaching the system shows that the cut-short first request does not
        // block new ones.
        assertArrayEquals(storage, shadow.getLastRequestedPermission().requestedPermissions);
        assertEquals(1, answers.size());
        // Answers the open request so that none is still open when the test ends.
        answer(screen, storage, PackageManager.PERMISSION_DENIED);
    }
}
