/*
 * Launches one activity the way the launcher would and dumps what it shows. The activity comes
 * from -Dapp.activity or from the first MAIN/LAUNCHER match, and its window is laid out and drawn
 * at screen size. The shown texts of the screen, and of any dialog over it, are printed, and the
 * drawing is written as a PNG. The test fails when no text is visible or when at most 100 sampled
 * pixels differ from white.
 */
package com.ss.android.ex.parent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import com.ss.android.ex.base.model.ServiceApiHolder;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * "Start the app": launches the manifest's MAIN/LAUNCHER activity (or -Dapp.activity=fully.qualified.Name),
 * prints the visible texts of its view tree and writes a PNG of its window (-Dapp.screenshot, default
 * target/screen.png). Run alone with:
 *   mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ProcessState.reset();
    }


    @Test
    public void start() throws Exception {
        // the app's API base URLs point at the replacement server through its debug-host setting
        ReplacementServer.start();
        // Dropping the built API services makes them be built again for the replacement server's
        // host.
        ServiceApiHolder.INSTANCE.clearServices();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String activityName = System.getProperty("app.activity", "");
        // An empty property means no activity was named, so the first resolved launcher entry is
        // used.
        if (activityName.isEmpty()) {
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
            assertFalse("no MAIN/LAUNCHER activity in the manifest", launchers.isEmpty());
            activityName = launchers.get(0).activityInfo.name;
        }
        // Class.forName fails on an unknown name, and asSubclass throws ClassCastException for a
        // class that is not an Activity.
        Class<? extends Activity> cls = Class.forName(activityName).asSubclass(Activity.class);
        // Makes the launch intent explicit, so the activity receives it with its own component
        // set.
        launch.setClassName(app, activityName);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // lay the window out at screen size (again), so RecyclerView children exist, then draw it
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("AppStart: " + activityName + " (" + dm.widthPixels + "x" + dm.heightPixels
                + " px, density " + dm.density + ", graphics " + System.getProperty("robolectric.graphicsMode", "NATIVE") + ")");
        for (String t : texts) {
            System.out.println("  " + t);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("AppStart: dialog over the screen");
            for (String t : dialogTexts) {
                System.out.println("  " + t);
            }
        }

        // The bitmap takes the root's laid-out size, which after the layout above equals the
        // display size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // app.screenshot wins; otherwise the file is target/screen.png under basedir, or under the
        // working directory when basedir is unset.
        File png = new File(System.getProperty("app.screenshot",
                new File(System.getProperty("basedir", "."), "target/screen.png").getPath()));
        // Creates the target folder so the output stream can open.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            assertTrue("PNG encoding failed", bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("AppStart: wrote " + png.getAbsolutePath() + " (" + png.length() + " bytes)");
        assertFalse("no visible text", texts.isEmpty());
        assertTrue("blank screenshot", countNonWhite(bitmap) > 100);
    }

    private static void collectTexts(View v, List<String> out) {
        // isShown is false when this view or any ancestor is not visible, so hidden branches are
        // skipped whole.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                // Each entry reads like TextView#title @0,48: "Text": class, optional id name,
                // left and top within the parent, then the text.
                out.add(v.getClass().getSimpleName() + idName(v) + " @" + v.getLeft() + "," + v.getTop() + ": \"" + t + "\"");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), out);
            }
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return "";
        }
        try {
            return "#" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static int countNonWhite(Bitmap b) {
        int n = 0;
        // Samples every second row and column, a quarter of the pixels: a 1080x1920 window gives
        // 540*960 = 518,400 samples. Masking with 0xFFFFFF drops alpha, so only the RGB value is
        // compared with white.
        for (int y = 0; y < b.getHeight(); y += 2) {
            for (int x = 0; x < b.getWidth(); x += 2) {
                if ((b.getPixel(x, y) & 0xFFFFFF) != 0xFFFFFF) {
                    n++;
                }
            }
        }
        return n;
    }
}
