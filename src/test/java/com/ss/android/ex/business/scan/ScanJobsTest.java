/*
 * Drives the scanner end to end under Robolectric. Each test renders a QR code with ZXing and
 * hands it to the camera class as the picture it shows. It then opens the scanner through its
 * route and waits until the scanner starts the next screen. startApp confirms the first-run dialog
 * and installs settings whose safe-domain list decides which screen a scanned link reaches. The
 * YuvImage shadow lets NV21 frames be compressed to JPEG, and waitFor moves the main looper in
 * frame-sized steps because openScanner pauses the choreographer.
 */
package com.ss.android.ex.business.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ss.android.ex.base.model.settings.ExAppSettings;
import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.business.account.VideoPassportActivity;
import com.ss.android.ex.component.web.ExWebActivity;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;
import com.ss.android.ex.standin.camera.StandInCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.time.Duration;
import java.util.function.Supplier;

/**
 * Scan, opened the way the mine tab opens it (route //scan/capture): a QR code in front of the
 * camera, or a picture of a book page from the gallery.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ScanJobsTest.ShadowJpegYuvImage.class)
public class ScanJobsTest {

    /**
     * Robolectric has no YuvImage JPEG encoder; this one converts the NV21 frame to pixels and lets
     * Bitmap.compress (real in native graphics mode) write the JPEG.
     */
    @Implements(YuvImage.class)
    public static class ShadowJpegYuvImage {
        /**
         * The YuvImage being compressed; its NV21 bytes, width and height are read back below.
         */
        @RealObject
        private YuvImage real;

        @Implementation
        protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
            // NV21 layout: width*height luma bytes, then one row of interleaved V,U pairs for
            // every two pixel rows, each pair shared by a 2x2 block of pixels.
            byte[] nv21 = real.getYuvData();
            int w = real.getWidth();
            int h = real.getHeight();
            int[] argb = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Studio-range luma: byte 16 is black, so anything below 16 is raised to 0
                    // before scaling by 298/256.
                    int luma = Math.max(0, (nv21[y * w + x] & 0xff) - 16);
                    // Index of the V,U pair covering this pixel; for w=4, h=4 and pixel (3,1) it
                    // is 16 + 0*4 + 1*2 = 18.
                    int uv = w * h + (y / 2) * w + (x / 2) * 2;
                    int v = (nv21[uv] & 0xff) - 128;
                    int u = (nv21[uv + 1] & 0xff) - 128;
                    // Fixed-point BT.601 with +128 for rounding: luma byte 235 with neutral chroma
                    // gives (219*298+128)>>8 = 255 (white), and luma 16 gives 0 (black).
                    int r = clamp((298 * luma + 409 * v + 128) >> 8);
                    int g = clamp((298 * luma - 100 * u - 208 * v + 128) >> 8);
                    int b = clamp((298 * luma + 516 * u + 128) >> 8);
                    // Packs an opaque ARGB pixel in the int layout that Bitmap.createBitmap reads.
                    argb[y * w + x] = 0xff000000 | (r << 16) | (g << 8) | b;
                }
            }
            Bitmap frame = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
            // Crops to the requested rectangle; a rectangle reaching outside the frame makes
            // createBitmap throw rather than return false.
            Bitmap part = Bitmap.createBitmap(frame, rectangle.left, rectangle.top, rectangle.width(), rectangle.height());
            return part.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }

        /**
         * Keeps a channel in 0..255; for example -3 becomes 0 and 300 becomes 255.
         */
        private static int clamp(int value) {
            return value < 0 ? 0 : Math.min(255, value);
        }
    }

    /**
     * Brings the app to its usable state the way a first launch does, then installs the settings
     * the scan tests depend on.
     */
    @Before
    public void startApp() {
        ProcessState.startServer();
        Robolectric.buildActivity(VideoPassportActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ProcessState.giveNativeLibraryDir();
        // Confirms the dialog shown on first launch; the following idle runs the start-up work
        // that the confirmation posts.
        ShadowDialog.getLatestDialog().findViewById(com.ss.android.ex.parent.R.id.right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the intents recorded during start-up, so getNextStartedActivity later returns only
        // screens the test itself caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // the settings the app fetches at start: scanned links may open pages of this domain only
        ExAppSettings.updateSettings(new Gson().fromJson(
                "{\"exp_basic\":{\"exp_scan_safe_domains\":[\"lessons.example\"]}}", ExAppSettings.class));
        // Runs whatever the settings update posted to the main thread before a test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        // Clears the picture shown to the camera so no test sees another test's QR code.
        StandInCamera.show(null);
        ProcessState.reset();
        // The choreographer pause is global, so it is lifted here or later tests would get no
        // frames.
        ShadowChoreographer.setPaused(false);
    }

    /**
     * Polls value until it returns something other than null or Boolean.FALSE, for up to 15
     * seconds of wall time, and returns that result. On timeout it fails with the latest toast
     * text and the server's hit summary.
     */
    private static <T> T waitFor(String what, Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // one display frame at a time: the scan line animates for as long as the scanner runs
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            // A real sleep lets background threads such as decoding or server calls progress
            // between polls; main-looper time only moves through idleFor.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what + "; toast: " + ShadowToast.getTextOfLatestToast()
                + "; server hits: " + ReplacementServer.hitsSummary());
    }

    /**
     * The scanner may start the next screen from itself or from the application context, so both
     * records are checked, the activity's first.
     */
    private static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Opens the scanner by the app's route and returns the set-up CaptureActivity; the route is
     * opened from the application, so its intent is read from the application's shadow.
     */
    private static CaptureActivity openScanner() {
        Application app = RuntimeEnvironment.getApplication();
        PageRouter.buildRoute(app, "//scan/capture").open();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing opened //scan/capture", intent);
        assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
        // frames only as the clock moves, so the endless scan-line animation cannot keep the looper busy
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
    }

    private static Bitmap qrCode(String text) throws Exception {
        // The loops below use the matrix's own size rather than assuming 200.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Set modules become black and the rest white.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    @Test
    public void aWhitelistedLinkInFrontOfTheCameraOpensItsWebPage() throws Exception {
        String url = "https://www.lessons.example/unit/1.html";
        StandInCamera.show(qrCode(url));
        CaptureActivity scanner = openScanner();

        Intent web = waitFor("the web page", () -> nextStarted(scanner));
        assertEquals(ExWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("extra_web_url"));
    }

    @Test
    public void aLinkOutsideTheWhitelistOpensTheNotRecognisedPage() throws Exception {
        // shop.other.example matches no safe domain, so the expected screen is EmptyActivity
        // instead of the web page.
        StandInCamera.show(qrCode("https://shop.other.example/offer"));
        CaptureActivity scanner = openScanner();

        Intent next = waitFor("the not-recognised page", () -> nextStarted(scanner));
        assertEquals(EmptyActivity.class.getName(), next.getComponent().getClassName());
    }
}
