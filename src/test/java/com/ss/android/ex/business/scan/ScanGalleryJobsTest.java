package com.ss.android.ex.business.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.google.gson.Gson;
import com.ss.android.ex.base.model.bean.ExVideoInfo;
import com.ss.android.ex.base.model.settings.ExAppSettings;
import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.business.account.VideoPassportActivity;
import com.ss.android.ex.business.scan.beans.Audio;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.Supplier;

/**
 * Scan from a gallery picture, opened the way the mine tab opens the scanner (route //scan/capture):
 * in the book-page mode a picture of a page is uploaded, the server recognises it and the app opens
 * the audio or the video player for it. (The camera's QR codes: ScanJobsTest.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanGalleryJobsTest {
    private static final String RECOGNISE = "POST /exkid/parent/v1/get_resource_by_image/";

    @Before
    public void startApp() {
        // a phone with its storage mounted: the app started before this line and keeps the storage state
        // it read then (CacheDirUtils, for 5 s of the wall clock), so the mounted state is seen 5 s on
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            Thread.sleep(5_100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ProcessState.startServer();
        Robolectric.buildActivity(VideoPassportActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ProcessState.giveNativeLibraryDir();
        ShadowDialog.getLatestDialog().findViewById(com.ss.android.ex.parent.R.id.right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ExAppSettings.updateSettings(new Gson().fromJson(
                "{\"exp_basic\":{\"exp_scan_safe_domains\":[\"lessons.example\"]}}", ExAppSettings.class));
        shadowOf(Looper.getMainLooper()).idle();
        // the app allowed to read pictures from the phone's storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        StandInCamera.show(null);
        ReplacementServer.reset();
        ProcessState.reset();
        ShadowChoreographer.setPaused(false);
    }

    private static <T> T waitFor(String what, Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // one display frame at a time: the scan line animates for as long as the scanner runs
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what + "; toast: " + ShadowToast.getTextOfLatestToast()
                + "; server hits: " + ReplacementServer.hitsSummary());
    }

    private static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The scanner in its book-page mode. */
    private static CaptureActivity openPageScanner() {
        Application app = RuntimeEnvironment.getApplication();
        PageRouter.buildRoute(app, "//scan/capture").open();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing opened //scan/capture", intent);
        assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
        // frames only as the clock moves, so the endless scan-line animation cannot keep the looper busy
        ShadowChoreographer.setPaused(true);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        scanner.findViewById(R.id.ll_ai_scan).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return scanner;
    }

    /** Picks a picture of a page of the given colour from the gallery and returns the screen the app then opens. */
    private static Intent pickPicture(CaptureActivity scanner, int pageColour) throws Exception {
        Bitmap page = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        page.eraseColor(pageColour);
        File file = new File(scanner.getCacheDir(), "page_" + Integer.toHexString(pageColour) + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        scanner.findViewById(R.id.tv_gallery).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        // the gallery request (earlier entries are the screens opened before it)
        Intent gallery = null;
        for (ShadowActivity.IntentForResult started = shadowOf(scanner).getNextStartedActivityForResult(); started != null;
                started = shadowOf(scanner).getNextStartedActivityForResult()) {
            if (Intent.ACTION_GET_CONTENT.equals(started.intent.getAction()) || Intent.ACTION_PICK.equals(started.intent.getAction())) {
                gallery = started.intent;
            }
        }
        assertNotNull("the gallery was not opened; toast: " + ShadowToast.getTextOfLatestToast(), gallery);
        shadowOf(scanner).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return waitFor("a player", () -> {
            Intent next = nextStarted(scanner);
            return next != null && next.getComponent() != null && !next.getComponent().getClassName().equals(CaptureActivity.class.getName())
                    ? next : null;
        });
    }

    @Test
    public void aPictureOfAnAudioPageOpensTheAudioPlayer() throws Exception {
        CaptureActivity scanner = openPageScanner();

        Intent audio = pickPicture(scanner, 0xFFE53935);

        assertEquals(1, ReplacementServer.hits(RECOGNISE));
        assertEquals(PlayAudioActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals("a_scan_colors", ((Audio) audio.getSerializableExtra("key_extra_audio_info")).id);
    }

    @Test
    public void aPictureOfAVideoPageOpensTheVideoPlayer() throws Exception {
        CaptureActivity scanner = openPageScanner();

        Intent video = pickPicture(scanner, 0xFF1E88E5);

        assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("v_scan_family", ((ExVideoInfo) video.getSerializableExtra("extra_video_info")).mId);
    }
}

