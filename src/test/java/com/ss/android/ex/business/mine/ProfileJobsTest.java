/*
 * Edits the signed-in child's profile and the parent's details through their screens and checks
 * the results in the replacement server's stored records. Each test opens a screen from its
 * recorded intent, waits for server data to reach the rows, then drives pickers, dialogs or the
 * name editor. The avatar test also plays the camera and crop apps: it reads the output uris from
 * their intents, writes a JPEG there and returns RESULT_OK. The view-tree searches are needed
 * because dialog buttons and title-bar actions are reached by type or label.
 */
package com.ss.android.ex.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ss.android.ex.business.mine.editname.EditNameActivity;
import com.ss.android.ex.business.mine.parentinfo.ParentInfoActivity;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** The child profile (sex, birthday, names) and the parent info (name, email) saved to the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Before
    public void startApp() {
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
    }

    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    /**
     * Reads the server's current records on each call, so polls see saved changes.
     */
    private static JsonObject student() {
        return ReplacementServer.state().student();
    }

    private static JsonObject parent() {
        return ReplacementServer.state().parent();
    }

    /**
     * Joins every text under the row with "|", so a contains check matches either the row's label
     * or its value.
     */
    private static String rowText(Activity screen, int rowId) {
        List<String> texts = new ArrayList<>();
        ProcessState.collectTexts(screen.findViewById(rowId), texts);
        return String.join("|", texts);
    }

    /**
     * Depth-first search returning the first view of the given type, the root included, or null
     * when there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static BabyInfoActivity openChildProfile() throws Exception {
        // The launcher is given the application context, so the intent is read from the
        // application's shadow and the screen is built from it by hand.
        BabyInfoActivity.Launcher.start(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        BabyInfoActivity screen = Robolectric.buildActivity(BabyInfoActivity.class, intent).setup().get();
        // The Chinese-name row shows the server's name only after the profile loads, so the test
        // waits on it before checking any row.
        ProcessState.waitFor("child profile", () -> rowText(screen, R.id.chinese_name_layout).contains("王小明"));
        return screen;
    }

    /** The editor's input and its save button ("保存" on the title bar), once the list has laid it out. */
    private static EditNameActivity openEditor(Intent intent) throws Exception {
        assertNotNull(intent);
        assertEquals(EditNameActivity.class.getName(), intent.getComponent().getClassName());
        EditNameActivity editor = Robolectric.buildActivity(EditNameActivity.class, intent).setup().get();
        ProcessState.waitFor("editor", () -> editor.findViewById(R.id.input) != null
                && withText(editor.getWindow().getDecorView(), "保存") != null);
        return editor;
    }

    private static void save(EditNameActivity editor, String text) {
        ((EditText) editor.findViewById(R.id.input)).setText(text);
        withText(editor.getWindow().getDecorView(), "保存").performClick();
        // Idles the main looper so the validation toast or save request posted by the tap has run
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void childProfileShowsTheServersChildAndSavesSexAndBirthday() throws Exception {
        BabyInfoActivity screen = openChildProfile();
        assertTrue(rowText(screen, R.id.english_name_layout).contains("Tommy"));
        assertTrue(rowText(screen, R.id.sex_layout).contains("男"));
        assertTrue(rowText(screen, R.id.birthday_layout).contains("2016-05-01"));

        screen.findViewById(R.id.sex_layout).performClick();
        Dialog sexPicker = ShadowDialog.getLatestDialog();
        assertTrue(sexPicker.isShowing());
        // Picker index 1 is expected to be saved as sex code 2 and shown as "女".
        find(sexPicker.getWindow().getDecorView(), NumberPicker.class).setValue(1);
        withText(sexPicker.getWindow().getDecorView(), "确定").performClick();
        // The save goes through the server, so the stored record is polled rather than asserted at
        // once.
        ProcessState.waitFor("sex saved", () -> student().get("sex").getAsInt() == 2);
        ProcessState.waitFor("sex shown", () -> rowText(screen, R.id.sex_layout).contains("女"));

        screen.findViewById(R.id.birthday_layout).performClick();
        Dialog datePicker = ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March and the saved birthday becomes
        // "2017-03-02".
        find(datePicker.getWindow().getDecorView(), DatePicker.class).updateDate(2017, 2, 2);
        withText(datePicker.getWindow().getDecorView(), "确定").performClick();
        ProcessState.waitFor("birthday saved", () -> "2017-03-02".equals(student().get("birthday").getAsString()));
        // the rest of the child's profile went along unchanged
        assertEquals("王小明", student().get("name").getAsString());
        assertEquals(2, student().get("sex").getAsInt());
    }

    /** A small JPEG written where the other app (camera, crop screen) was told to put its picture. */
    private static void writePicture(android.net.Uri target) throws Exception {
        File file;
        // A file uri maps straight to its path. A FileProvider uri maps back by its first segment:
        // "/cache/images/x.jpg" becomes images/x.jpg under the cache dir, and an unknown root
        // falls back to external storage.
        if ("file".equals(target.getScheme())) {
            file = new File(target.getPath());
        } else {
            // a FileProvider uri: /<root name>/<path under that root>
            List<String> segments = target.getPathSegments();
            File root = "cache".equals(segments.get(0)) ? RuntimeEnvironment.getApplication().getCacheDir()
                    : "external_cache".equals(segments.get(0)) ? RuntimeEnvironment.getApplication().getExternalCacheDir()
                    : android.os.Environment.getExternalStorageDirectory();
            file = new File(root, String.join("/", segments.subList(1, segments.size())));
        }
        // The target folder may not exist yet, so its parents are created first.
        file.getParentFile().mkdirs();
        // A 400 by 400 single-colour bitmap at JPEG quality 90 is enough for the crop and upload
        // steps to read a picture.
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The next screen this one started for a result with this action (others started before it are passed over). */
    private static ShadowActivity.IntentForResult startedForResult(Activity from, String action) throws Exception {
        // A one-element array lets the polling lambda hand back the match; seen keeps the
        // passed-over intents for the failure message.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        List<String> seen = new ArrayList<>();
        try {
            ProcessState.waitFor(action, () -> {
                ShadowActivity.IntentForResult next;
                // Each poll drains the recorded queue, so intents passed over here are gone for
                // later reads.
                while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                    if (action.equals(next.intent.getAction())) {
                        found[0] = next;
                        return true;
                    }
                    seen.add(String.valueOf(next.intent));
                }
                return false;
            });
        } catch (AssertionError e) {
            // The AssertionError from waitFor is rethrown with what was started instead and the
            // latest toast, to show where the flow went.
            throw new AssertionError(e.getMessage() + "; started instead: " + seen + "; toast: " + ShownToast.latest());
        }
        return found[0];
    }

    @Test
    public void avatarTakenWithTheCameraIsCroppedUploadedAndSaved() throws Exception {
        // Permissions and the mounted state are set before the wait below, so the state the app
        // reads after that window is the mounted one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // the app keeps the storage state it read at its start for 5 s
        Thread.sleep(5_100);
        BabyInfoActivity screen = openChildProfile();
        // The save is detected by the stored avatar differing from this value.
        String before = student().get("avatar").getAsString();

        screen.findViewById(R.id.avatar_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        chooser.findViewById(R.id.camera_text).performClick();
        ShadowActivity.IntentForResult camera = startedForResult(screen, android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        writePicture((android.net.Uri) camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT));
        // The camera result carries no data intent because the picture is already at EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult crop = startedForResult(screen, "com.android.camera.action.CROP");
        writePicture((android.net.Uri) crop.intent.getParcelableExtra("output"));
        // The crop result's data is an empty intent; the picture is read from the output uri
        // written above.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        ProcessState.waitFor("avatar saved", () -> !before.equals(student().get("avatar").getAsString()));
        assertTrue(student().get("avatar").getAsString().startsWith("/upload/"));
        // One chosen picture makes exactly one upload request, and the stored avatar then points
        // to an /upload/ path.
        assertEquals(1, ReplacementServer.hits("POST /exkid/tools/upload_picture/"));
        ProcessState.waitFor("told", () -> screen.getString(R.string.avatar_change_success).equals(ShownToast.latest()));
    }

    @Test
    public void childChineseNameTakesOnlyTwoToTenChineseCharacters() throws Exception {
        BabyInfoActivity screen = openChildProfile();
        screen.findViewById(R.id.chinese_name_layout).performClick();
        EditNameActivity editor = openEditor(shadowOf(screen).getNextStartedActivity());
        assertEquals("王小明", ((EditText) editor.findViewById(R.id.input)).getText().toString());

        // A Latin name fails the 2-to-10 Chinese-character rule locally, so a toast is shown and
        // no commit request reaches the server.
        save(editor, "Tom");
        assertEquals("请输入2-10个中文汉字", ShownToast.latest());
        assertEquals(0, ReplacementServer.hits("POST /exkid/parent/v1/student_info_commit/"));

        // Three Chinese characters pass, so the editor finishes itself; the nickname is sent back
        // unchanged.
        save(editor, "王小华");
        ProcessState.waitFor("name saved", editor::isFinishing);
        assertEquals("王小华", student().get("name").getAsString());
        assertEquals("Tommy", student().get("nickname").getAsString());
    }

    @Test
    public void parentInfoShowsTheParentAndSavesACheckedEmail() throws Exception {
        ParentInfoActivity screen = Robolectric.buildActivity(ParentInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ParentInfoActivity.class)).setup().get();
        ProcessState.waitFor("parent rows", () -> withText(screen.getWindow().getDecorView(), "wang.fang@mail.example") != null);
        assertNotNull(withText(screen.getWindow().getDecorView(), "王芳"));

        View emailRow = withText(screen.getWindow().getDecorView(), "电子邮件");
        // The email label has no click listener, so the walk climbs its ancestors to the first
        // clickable one, the row.
        while (!emailRow.hasOnClickListeners()) {
            emailRow = (View) emailRow.getParent();
        }
        emailRow.performClick();
        EditNameActivity editor = openEditor(shadowOf(screen).getNextStartedActivity());

        // A value with no "@" fails the format check and the editor stays open.
        save(editor, "wang.fang-at-mail");
        assertEquals("邮箱格式错误", ShownToast.latest());
        assertFalse(editor.isFinishing());

        save(editor, "fang@mail.example");
        ProcessState.waitFor("email saved", editor::isFinishing);
        assertEquals("fang@mail.example", parent().get("email").getAsString());
        assertEquals("王芳", parent().get("name").getAsString());
    }
}
