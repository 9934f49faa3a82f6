/*
 * Drives a picture share end to end under Robolectric. The test makes QQ look installed, opens the
 * common web page through the router, and sends the bridge call app.showSharePanel with a base64
 * PNG. It then finds the share panel fragment and presses its QQ target. It checks that the
 * storage permission is requested before anything is shared, then answers the request as granted.
 * Finally it expects exactly one new QQ share whose imageLocalUrl names a non-empty file.
 */
package com.ss.android.ex.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.bridge.BridgeDispatcher;
import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.component.web.ExWebActivity;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.parent.R;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * A picture (no page link) shared from a page's share panel to QQ: the panel has no save-picture
 * target of its own; the picture is saved to a file once the storage permission is granted, and
 * QQ shares that file. (Page links to each target: ShareJobsTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class SharePictureJobsTest {
    private static final String PAGE = "https://www.homepage.example/activity/share.html";

    /**
     * Closes the screens the test opened and then clears the process state, so nothing carries
     * over into the next test.
     */
    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ProcessState.reset();
    }

    /**
     * Runs the tasks queued on the main looper, so posted work such as fragment transactions and
     * bridge replies finishes before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ExWebActivity openPage() {
        Application app = RuntimeEnvironment.getApplication();
        ProcessState.initReturningApp();
        idle();
        PageRouter.buildRoute(app, "//common_webview").a("extra_web_url", PAGE).a();
        // The router only records the intent on the shadow application, so the activity is built
        // from that captured intent and taken through create, start and resume by setup().
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity for //common_webview", started);
        ExWebActivity activity = Robolectric.buildActivity(ExWebActivity.class, started).setup().get();
        idle();
        return activity;
    }

    private static String pictureAsBase64() {
        // A 64x64 solid red PNG; NO_WRAP keeps line breaks out of the base64 text placed in the
        // JSON params.
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    @Test
    public void aPictureSharedToQqIsSavedToAFileThatQqShares() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registers the package name in the shadow package manager so the app's install checks see
        // QQ as present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        ExWebActivity activity = openPage();
        WebView page = activity.findViewById(R.id.mWebView);
        JSONObject params = new JSONObject().put("title", "我的作品").put("desc", "一起来上课").put("big_image", pictureAsBase64());
        // Goes through the same dispatcher the page's JavaScript uses: func picks the handler, and
        // __callback_id tags the reply.
        BridgeDispatcher.handleMessage(page, new JSONObject().put("func", "app.showSharePanel").put("params", params)
                .put("__callback_id", "cb_panel").toString());
        idle();
        ExShareDialogFragment panel = null;
        // Scans every attached fragment; if several panels were shown, the last one found is kept.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExShareDialogFragment) {
                panel = (ExShareDialogFragment) f;
            }
        }
        assertNotNull("no share panel", panel);
        // Counts the shares recorded so far, so the later checks only count what this press adds.
        int before = Tencent.getAllShares().size();
        // the panel has been on screen a moment before the press
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        panel.getView().findViewById(R.id.v_share_qq).performClick();
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("the storage permission was not asked", asked);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Until the permission is answered, the press must not have produced a share.
        assertEquals(before, Tencent.getAllShares().size());
        // the user grants it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer permission requests by itself, so the activity's callback is
        // invoked by hand. The earlier grantPermissions call makes later permission checks report
        // granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        idle();

        List<Bundle> shares = Tencent.getAllShares();
        assertEquals(before + 1, shares.size());
        // The new share sits at index before, right after the ones that were already recorded.
        Bundle shared = shares.get(before);
        assertEquals("qq", shared.getString("target"));
        String file = shared.getString("imageLocalUrl");
        assertNotNull("no picture file shared", file);
        // File.length() is 0 for a missing file, so a positive length shows the picture was
        // actually written.
        assertTrue(file + " not written", new File(file).length() > 0);
    }
}
