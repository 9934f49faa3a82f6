/*
 * Each test initialises the classroom service with a config, has the manager launch the watch
 * screen from a host activity, builds the screen from the recorded intent and runs the main
 * looper. One test gives a URL without room or role and expects a toast and the screen closing;
 * the other gives a full URL and closes the screen with the back key.
 */
package com.ss.android.ex.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.ss.android.ex.base.moduleapis.classroom.ClassroomConfig;
import com.ss.android.ex.base.moduleapis.classroom.IClassroom;
import com.ss.android.ex.parent.ProcessState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** The watch-class screen: entering it from a class URL, and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class ClassRoomPatrolTest {
    /**
     * Holds every parameter the screen reads: auth code, room id, a percent-encoded avatar
     * address, user id, name and role 3.
     */
    private static final String VALID_URL = "https://classroom.example/room/?auth_code=A1&room_id=R1"
            + "&user_avatar=https%3A%2F%2Fcdn.example%2Fa.jpg&user_id=1001&user_name=Parent&user_role=3";

    @After
    public void resetProcessState() throws Exception {
        // Screens are finished before the process state is reset.
        ProcessState.finishScreens();
        ProcessState.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen the way the classroom service does, from a host page. */
    private static ClassRoomPatrolActivity enter(String classUrl) {
        // The service is initialised before every launch, since enter goes straight to the
        // manager.
        ClassroomConfig config = new ClassroomConfig();
        config.setClassroomId("device-1");
        config.setClassroomName("install-1");
        ServiceManager.getService(IClassroom.class).init(config);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The manager launches the screen directly, without the room check or the mobile-data
        // prompt.
        ClassRoomManager.Companion.launchClassRoomPatrol(host, classUrl);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ClassRoomPatrolActivity.class.getName(), next.getComponent().getClassName());
        ClassRoomPatrolActivity page = Robolectric.buildActivity(ClassRoomPatrolActivity.class, next).setup().get();
        // Runs the work the screen posted while starting, such as parsing the URL.
        idle();
        return page;
    }

    @Test
    public void aClassUrlWithoutRoomOrRoleShowsItsToastAndCloses() {
        // The URL has no room id and a role of 0.
        ClassRoomPatrolActivity page = enter("https://classroom.example/room/?user_id=1001&user_role=0");

        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        // The toast uses a custom view, so its text is read from that view.
        TextView text = toast.getView().findViewById(com.ss.android.ex.parent.R.id.text);
        assertEquals("参数解析异常，请重试", text.getText().toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void backLeavesTheClassAndClosesTheScreen() {
        ClassRoomPatrolActivity page = enter(VALID_URL);
        assertTrue(!page.isFinishing());

        // Delivers the back key straight to the screen's handler; idling then runs what the leave
        // posted.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();

        assertTrue(page.isFinishing());
    }
}
