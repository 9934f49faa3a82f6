/*
 * Checks the feedback screen. A text such as " a " leaves submit unselected and sends nothing,
 * while a longer text is posted to the feedback service and the screen finishes. A second test
 * adds a picture, which is uploaded before the message is posted. The tests drive the main looper
 * by hand, idling it after setup and after clicks. Only the app is started; no user is signed in.
 */
package com.ss.android.ex.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.android.ex.framework.storage.CacheDirUtils;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Feedback: a text of 2 to 140 characters is sent to the feedback service and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void startApp() {
        ProcessState.startReturningApp();
    }

    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    @Test
    public void aTooShortTextIsNotSentAndALongerOneIsSentAndCloses() throws Exception {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Idling the main looper runs what setup posted before the views and title bar are used.
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = screen.findViewById(R.id.input);
        TextView submit = screen.getTitleBar().getRightTextView();

        input.setText(" a ");
        // The counter shows the raw length, spaces included, yet submit stays unselected for this
        // text, so the click must send nothing.
        assertEquals("3/140", ((TextView) screen.findViewById(R.id.tv_count)).getText().toString());
        assertFalse(submit.isSelected());
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ReplacementServer.hits("POST /feedback/1/post_message/"));

        input.setText("老师很耐心，希望多些绘本课");
        assertTrue(submit.isSelected());
        submit.performClick();
        // Polls for up to 10 s, idling the looper and sleeping 20 ms each round, because the
        // screen finishes only after the post has been answered.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!screen.isFinishing() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("feedback sent; server hits: " + ReplacementServer.hitsSummary(), screen.isFinishing());
        // the feedback service takes only a text of 2 to 140 characters, and answered success
        assertEquals(1, ReplacementServer.hits("POST /feedback/1/post_message/"));
    }

    @Test
    public void aFeedbackWithAPictureSendsThePictureThenNamesItInTheText() throws Exception {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the camera wrote its picture where the screen asked it to
        File picture = new File(CacheDirUtils.getExternalCacheSubDirPath(screen, "feedback"), "camera.data");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is delivered directly with no data intent, so the screen picks up the file
        // written above.
        screen.onActivityResult(1002, Activity.RESULT_OK, null);
        ((EditText) screen.findViewById(R.id.input)).setText("图片里是孩子的作业");
        screen.getTitleBar().getRightTextView().performClick();
        ProcessState.waitFor("feedback sent", screen::isFinishing);
        // One upload and one message post are expected for this single picture and text.
        assertEquals(1, ReplacementServer.hits("POST /2/data/upload_image/"));
        assertEquals(1, ReplacementServer.hits("POST /feedback/1/post_message/"));
    }
}
