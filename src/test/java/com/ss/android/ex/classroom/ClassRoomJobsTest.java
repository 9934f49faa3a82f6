/*
 * Each test opens a room on the replacement server for one upcoming class, enters it as the
 * parent, and then changes the room through RoomRoutes while waitFor advances the main looper and
 * its clock until the screen reflects the change. The watch helper follows the service's whole
 * entry path: the mobile-data prompt, the started intent, the room check and the first channel
 * poll. The watching field links the tests to the teardown, which leaves the room and waits for
 * the screen to close before the server and process state are reset. Only the timetable test and
 * the not-supported test bypass watch. They check the entry itself: the URL handed to the screen,
 * or the notice shown when no room is open.
 */
package com.ss.android.ex.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.bridge.BridgeDispatcher;
import com.ss.android.business.host.HostActivity;
import com.ss.android.ex.context.HostFragmentTags;
import com.google.gson.JsonObject;
import com.ss.android.common.applog.AppLog;
import com.ss.android.ex.base.moduleapis.classroom.IClassroom;
import com.ss.android.ex.classroom.component.board.ClassRoomDrawView;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;
import com.ss.android.ex.server.RoomRoutes;
import com.ss.video.rtc.engine.RtcEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The live classroom a parent watches: entered from an upcoming class through the classroom service,
 * then driven by what the teacher does in the room the replacement server keeps (its messages reach
 * the screen through the channel's HTTP polling, since the websocket stand-in never connects).
 */
@RunWith(RobolectricTestRunner.class)
public class ClassRoomJobsTest {
    /**
     * Every test uses this class. The server names its room "room-" plus this id, and a test must
     * call RoomRoutes.openRoom with it before the service lets the parent watch.
     */
    private static final long UPCOMING_CLASS = 9100003L;

    /** The watch screen this test opened (by watch), left again after the test. */
    private ClassRoomPatrolActivity watching;

    @Before
    public void startServerAndSignIn() {
        // Runs before every test, so the watch URL carries user 6800001.
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
    }

    @After
    public void resetProcessState() throws Exception {
        // Asks the manager to leave the class; the waits that follow only check that the screen
        // actually closed.
        ClassRoomManager.Companion.leaveClassRoomPatrol();
        try {
            // The video engine leaves the channel on its own worker thread and only then does the screen close
            // the room's channel connection, which is shared by every room: a test that ends before that keeps
            // its polling marked as running while Robolectric quits the polling thread, and the next room's
            // channel is never polled.
            if (watching != null) {
                // Waits only when watch opened a screen in this test.
                waitFor("the watch screen to close", watching::isFinishing);
            }
            // Drains whatever the close posted to the main looper before the process is reset.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Resetting in finally clears the server and process state even when the close times
            // out, so the next test still starts fresh.
            ReplacementServer.reset();
            ProcessState.reset();
        }
    }

    /** Runs the main looper (and the clock, which drives the 1 s channel polling) until the condition holds. */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is 15 s of real time. Each pass moves Robolectric's clock 200 ms and sleeps
        // 15 ms so background threads can progress. With 1 s polling, a poll comes due about every
        // fifth pass.
        long deadline = System.nanoTime() + 15_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > deadline) {
                // The server's hit summary is added to the failure message to show which requests
                // were made.
                throw new AssertionError("timed out waiting for: " + what + "; server saw " + ReplacementServer.hitsSummary());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(15);
        }
    }

    private static Dialog showingDialog() {
        // The latest dialog may already be dismissed. Returning null for that case keeps waitFor
        // waiting and lets callers compare against a dialog shown earlier.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        ProcessState.collectShownTexts(view, out);
        return out;
    }

    /** On mobile data the service asks once a day; the parent goes on. */
    private static void confirmMobileData() throws InterruptedException {
        // The wait matches the prompt's text, so any other dialog shown first does not count.
        waitFor("the mobile-data prompt", () -> showingDialog() != null
                && texts(showingDialog().getWindow().getDecorView()).contains("正在使用非WiFi网络，观看将产生流量"));
        Dialog prompt = showingDialog();
        // The right button continues to the class.
        prompt.findViewById(com.ss.android.ex.parent.R.id.right_button).performClick();
        // Runs the tasks posted by the click, after which the service starts the watch screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The parent asks the classroom service to watch the class; the room is checked and the channel polled. */
    private ClassRoomPatrolActivity watch(long classId) throws InterruptedException {
        // The plain activity only serves as the caller. Its started intents are recorded and then
        // built into the watch screen here.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager.getService(IClassroom.class).tryEnterClassroom(host, classId, "timetable");
        // Every call to watch needs the prompt. With fresh process state in each test it appears;
        // without it this wait fails after 15 s.
        confirmMobileData();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull("the watch-class screen did not open", next);
        ClassRoomPatrolActivity page = Robolectric.buildActivity(ClassRoomPatrolActivity.class, next).setup().get();
        // Stored before the waits so that the teardown waits for this screen even when the next
        // wait fails.
        watching = page;
        // Both endpoints must have been hit at least once: the room check and a poll of the
        // channel's messages.
        waitFor("the room check and the first channel poll",
                () -> ReplacementServer.hits("POST /api/room/v1/check_room/") > 0
                        && ReplacementServer.hits("GET /api/channel/channel/v1/get_msgs/") > 0);
        return page;
    }

    /** The slides' web view, once the room has given it its page. */
    private static WebView slidesOf(ClassRoomPatrolActivity page) throws InterruptedException {
        // The id is looked up by name at run time in the screen's own package.
        WebView slides = page.findViewById(page.getResources().getIdentifier("webView", "id", page.getPackageName()));
        waitFor("the slides in their web view", () -> shadowOf(slides).getLastLoadedUrl() != null);
        return slides;
    }

    private static TextView text(Activity page, String idName) {
        int id = page.getResources().getIdentifier(idName, "id", page.getPackageName());
        return page.findViewById(id);
    }

    /**
     * Searches depth-first and returns the first view that has the id and is shown, meaning it and
     * all its ancestors are visible. A plain findViewById could return a hidden copy of the
     * button.
     */
    private static View findShown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theWatchButtonOfAnUpcomingClassInTheTimetableOpensTheWatchScreenWithTheServersClassUrl() throws Exception {
        // The room must be open first, otherwise the service shows its not-supported notice
        // instead.
        RoomRoutes.openRoom(UPCOMING_CLASS);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        host.selectTab(HostFragmentTags.TAG_COURSE_CENTER);
        View decor = host.getWindow().getDecorView();
        waitFor("the upcoming class's watch button", () -> findShown(decor, com.ss.android.ex.parent.R.id.btn_patrol) != null);

        findShown(decor, com.ss.android.ex.parent.R.id.btn_patrol).performClick();
        confirmMobileData();

        Intent next = shadowOf(host).getNextStartedActivity();
        // Skips any other screens the host started until it finds the watch screen; if none is
        // found, next ends up null.
        while (next != null && !ClassRoomPatrolActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(host).getNextStartedActivity();
        }
        assertNotNull("the watch-class screen did not open", next);
        String url = next.getStringExtra("intent.key.url");
        // The URL must name the server's room for this class, role 3, the signed-in user's id and
        // an auth code from the server.
        assertTrue(url, url.contains("room_id=room-" + UPCOMING_CLASS) && url.contains("user_role=3")
                && url.contains("user_id=6800001") && url.contains("auth_code=auth-"));
    }

    @Test
    public void aClassWithoutAnOpenRoomIsNotSupportedForWatching() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // No room was opened, so the service should refuse the class.
        ServiceManager.getService(IClassroom.class).tryEnterClassroom(host, UPCOMING_CLASS, "timetable");
        waitFor("the not-supported notice", () -> showingDialog() != null);

        assertTrue(texts(showingDialog().getWindow().getDecorView()).contains("当前教室暂不支持观看"));
        // Nothing was started, so no watch screen was opened.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void beforeClassACountdownShowsAndItGoesWhenTheTeacherStartsTheClass() throws Exception {
        RoomRoutes.openRoom(UPCOMING_CLASS);
        ClassRoomPatrolActivity page = watch(UPCOMING_CLASS);
        View reminder = page.findViewById(page.getResources().getIdentifier("startReminder", "id", page.getPackageName()));
        // The class has not started yet, so the countdown shows.
        waitFor("the countdown", () -> reminder.getVisibility() == View.VISIBLE);

        RoomRoutes.startClass(UPCOMING_CLASS);

        // The start reaches the screen through the next channel poll, which hides the countdown;
        // the screen stays open.
        waitFor("the countdown to go once class starts", () -> reminder.getVisibility() != View.VISIBLE);
        assertFalse(page.isFinishing());
    }

    @Test
    public void theTeachersTileShowsTheTeacherFromTheRoomsUsers() throws Exception {
        RoomRoutes.openRoom(UPCOMING_CLASS);
        ClassRoomPatrolActivity page = watch(UPCOMING_CLASS);

        TextView teacherName = text(page, "tvTeacherName");
        waitFor("the teacher's name on the tile", () -> "Emma Clark".contentEquals(teacherName.getText()));
        assertEquals(View.VISIBLE, teacherName.getVisibility());
    }

    @Test
    public void aStrokeTheTeacherDrawsAppearsOnTheBoard() throws Exception {
        RoomRoutes.openRoom(UPCOMING_CLASS);
        RoomRoutes.startClass(UPCOMING_CLASS);
        ClassRoomPatrolActivity page = watch(UPCOMING_CLASS);
        ClassRoomDrawView board = page.findViewById(page.getResources().getIdentifier("drawView", "id", page.getPackageName()));

        // The points are given in room coordinates. The assertion below expects the second point's
        // x of 5000 to arrive as 0.5, a relative position.
        RoomRoutes.drawStroke(UPCOMING_CLASS, "#FF0000", 4, new int[][]{{1000, 1000}, {5000, 2500}});

        waitFor("the stroke on the board", () -> board.getCacheTouchActionList().size() == 1);
        // The list's first action is the one stroke; its second point is the one at 5000, 2500.
        assertEquals(0.5f, board.getCacheTouchActionList().get(0).getRelativePointRadioList().get(1).x, 0.0001f);
    }

    @Test
    public void turningTheSlidesClearsTheBoardAndTurningBackRedrawsThatPagesStrokes() throws Exception {
        RoomRoutes.openRoom(UPCOMING_CLASS);
        RoomRoutes.startClass(UPCOMING_CLASS);
        ClassRoomPatrolActivity page = watch(UPCOMING_CLASS);
        ClassRoomDrawView board = page.findViewById(page.getResources().getIdentifier("drawView", "id", page.getPackageName()));
        RoomRoutes.drawStroke(UPCOMING_CLASS, "#0000FF", 4, new int[][]{{2000, 2000}, {3000, 3000}});
        // Page 1's stroke must arrive before the flip, or the empty check below would pass
        // trivially.
        waitFor("the stroke on page 1", () -> board.getCacheTouchActionList().size() == 1);

        RoomRoutes.flipSlide(UPCOMING_CLASS, 2);
        // On page 2 the board holds no actions, because that page has no strokes.
        waitFor("page 2's empty board", () -> board.getCacheTouchActionList().isEmpty());

        RoomRoutes.flipSlide(UPCOMING_CLASS, 1);
        // Turning back brings page 1's stroke again rather than leaving the board empty.
        waitFor("page 1's stroke fetched again", () -> board.getCacheTouchActionList().size() == 1);
    }

    @Test
    public void aChatMessageShowsInTheChatBoxAndInTheChatDialog() throws Exception {
        RoomRoutes.openRoom(UPCOMING_CLASS);
        ClassRoomPatrolActivity page = watch(UPCOMING_CLASS);
        View chatBox = page.findViewById(page.getResources().getIdentifier("rollingContent", "id", page.getPackageName()));

        RoomRoutes.chat(UPCOMING_CLASS, 1, "Good evening, Tommy!");

        // Texts are joined so that a message split across views can still be matched.
        waitFor("the message in the chat box", () -> String.join("|", texts(chatBox)).contains("Good evening, Tommy!"));

        // Clicking the chat header opens the chat dialog, which must also show the message.
        page.findViewById(page.getResources().getIdentifier("chatHeaderLayout", "id", page.getPackageName())).performClick();
        waitFor("the chat dialog with the message", () -> showingDialog() != null
                && String.join("|", texts(showingDialog().getWindow().getDecorView())).contains("Good evening, Tommy!"));
    }

    @Test
    public void theSlidesShowThePageTheTeacherIsOn() throws Exception {
        RoomRoutes.openRoom(UPCOMING_CLASS);
        RoomRoutes.startClass(UPCOMING_CLASS);
        // The flip happens before the parent enters, so the slides must show the page the room
        // already holds.
        RoomRoutes.flipSlide(UPCOMING_CLASS, 3);
        ClassRoomPatrolActivity page = watch(UPCOMING_CLASS);
        WebView slides = slidesOf(page);

        // Robolectric's web view draws nothing: the page it was given is read as the web view loads it.
        HttpURLConnection slidePage = (HttpURLConnection) new URL(shadowOf(slides).getLastLoadedUrl()).openConnection();
        try (InputStream in = slidePage.getInputStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The page marker reads 3 of 10, and the image named for this class's third page must
            // be there.
            assertTrue(html, html.contains("<p id=\"page\">3 / 10</p>") && html.contains("file" + UPCOMING_CLASS + "_3.png"));
        } finally {
            slidePage.disconnect();
        }
    }

    @Test
    public void aSlidesSoundHoldsTheAudioFocusUntilTheSlidesPauseIt() throws Exception {
        RoomRoutes.openRoom(UPCOMING_CLASS);
        RoomRoutes.startClass(UPCOMING_CLASS);
        ClassRoomPatrolActivity page = watch(UPCOMING_CLASS);
        WebView slides = slidesOf(page);
        // Every source is reported with a 10 000 ms duration and no preparation delay, which lets
        // Robolectric's media player prepare the slide's sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        ShadowAudioManager audio = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AudioManager.class));

        // Sends the bridge message the slides' page would send to play the sound with this id.
        BridgeDispatcher.handleMessage(slides, "{\"func\":\"ppt_play_media\",\"params\":{\"id\":\"v_slide_sound\"}}");
        waitFor("the sound to take the audio focus", () -> audio.getLastAudioFocusRequest() != null);
        BridgeDispatcher.handleMessage(slides, "{\"func\":\"ppt_pause_media\",\"params\":{\"id\":\"v_slide_sound\"}}");

        // The listener that was given up must be the same one that requested the focus.
        assertSame(audio.getLastAudioFocusRequest().listener, audio.getLastAbandonedAudioFocusListener());
    }

    @Test
    public void aGiftForTheStudentCountsUp() throws Exception {
        RoomRoutes.openRoom(UPCOMING_CLASS);
        RoomRoutes.startClass(UPCOMING_CLASS);
        ClassRoomPatrolActivity page = watch(UPCOMING_CLASS);
        TextView jewels = text(page, "tvJewel");
        // The count reads 0 only once the heartbeat has reached the screen, so a gift sent earlier
        // is not lost.
        waitFor("the heartbeat's count", () -> "0".contentEquals(jewels.getText()));

        RoomRoutes.gift(UPCOMING_CLASS);

        // One gift raises the count by exactly one.
        waitFor("one gift counted", () -> "1".contentEquals(jewels.getText()));
    }

    @Test
    public void whenTheClassEndsTheClassOverDialogLeavesTheRoom() throws Exception {
        RoomRoutes.openRoom(UPCOMING_CLASS);
        RoomRoutes.startClass(UPCOMING_CLASS);
        ClassRoomPatrolActivity page = watch(UPCOMING_CLASS);

        RoomRoutes.stopClass(UPCOMING_CLASS);

        waitFor("the class-over dialog", () -> showingDialog() != null
                && texts(showingDialog().getWindow().getDecorView()).contains("Class is over"));
        // The right button confirms, and the screen then closes.
        showingDialog().findViewById(com.ss.android.ex.parent.R.id.right_button).performClick();
        waitFor("the screen to close", page::isFinishing);
    }

    @Test
    public void anEvictionNamingThisDeviceShowsItsDialogAndLeaves() throws Exception {
        RoomRoutes.openRoom(UPCOMING_CLASS);
        ClassRoomPatrolActivity page = watch(UPCOMING_CLASS);

        // The first eviction names a different device. Only the second one names this device, by
        // the id the app log reports.
        RoomRoutes.evict(UPCOMING_CLASS, "another-device");
        RoomRoutes.evict(UPCOMING_CLASS, AppLog.getServerDeviceId());

        waitFor("the eviction dialog", () -> showingDialog() != null);
        // The dialog alone does not close the screen; the screen closes only when the parent
        // presses the button.
        assertFalse(page.isFinishing());
        showingDialog().findViewById(com.ss.android.ex.parent.R.id.right_button).performClick();
        waitFor("the screen to close", page::isFinishing);
    }

    @Test
    public void whenTheVideoConnectionIsLostTheReconnectDialogComesBackAfterCancel() throws Exception {
        RoomRoutes.openRoom(UPCOMING_CLASS);
        RoomRoutes.startClass(UPCOMING_CLASS);
        ClassRoomPatrolActivity page = watch(UPCOMING_CLASS);

        // The Oner engine asks the server for its vendor, creates the Byte engine and joins the room's
        // channel; the video connection is then lost below the engine, in the Byte engine's callbacks.
        waitFor("the video channel joined", () -> RtcEngine.current() != null && RtcEngine.current().isJoined());
        assertEquals("room-" + UPCOMING_CLASS, RtcEngine.current().getChannelName());
        // Reports the lost connection through the engine's own callback, as the video layer would.
        RtcEngine.current().handler().onConnectionLost();

        waitFor("the reconnect dialog", () -> showingDialog() != null
                && texts(showingDialog().getWindow().getDecorView()).contains("Could not reconnect to the classroom"));
        Dialog first = showingDialog();
        // The left button cancels the dialog without leaving the room.
        first.findViewById(com.ss.android.ex.parent.R.id.left_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        // A new dialog instance must appear. At 200 ms of clock per pass, 10 s is about 50 passes,
        // well within the deadline.
        waitFor("the reconnect dialog again 10 s later", () -> showingDialog() != null && showingDialog() != first
                && texts(showingDialog().getWindow().getDecorView()).contains("Could not reconnect to the classroom"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void backLeavesTheRoomAndTellsTheChannel() throws Exception {
        RoomRoutes.openRoom(UPCOMING_CLASS);
        ClassRoomPatrolActivity page = watch(UPCOMING_CLASS);
        // The screen sends a join message to the channel once it is in the room.
        waitFor("the join message", () -> !RoomRoutes.sentMessages(UPCOMING_CLASS).isEmpty());

        // Delivers the back key straight to the screen's handler.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        waitFor("the screen to close", page::isFinishing);
        // Waits for exactly two messages, the join and then the leave.
        waitFor("the leave message", () -> RoomRoutes.sentMessages(UPCOMING_CLASS).size() == 2);
        List<JsonObject> sent = RoomRoutes.sentMessages(UPCOMING_CLASS);
        // Type 14 is sent on joining and type 15 on leaving, in that order.
        assertEquals(14, sent.get(0).get("msg_type").getAsInt());
        assertEquals(15, sent.get(1).get("msg_type").getAsInt());
    }
}
