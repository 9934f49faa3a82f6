package com.ss.android.ex.business.teacher.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.ss.android.ex.base.moduleapis.teacher.ITeacherService;
import com.ss.android.ex.business.teacher.R;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A teacher's page opened through the teacher service (route //teacher/teacher_details): the teacher's tags from the server, then follow and unfollow from
 * the top bar; a page opened afterwards shows what the server then holds.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherDetailFollowTest {
    /** James Brown in the seed: tags 活泼有趣 and 口语表达, not followed. */
    private static final long TEACHER = 3300002L;
    private static final String FOLLOW = "POST /exkid/parent/v1/follow_teacher/";

    @Before
    public void startAndSignIn() {
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
    }

    @After
    public void resetProcessState() throws Exception {
        ReplacementServer.reset();
        ProcessState.reset();
    }

    private static TeacherDetailActivity open() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager.getService(ITeacherService.class).startTeacherDetailActivity(from, TEACHER, "test");
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen for //teacher/teacher_details", started);
        TeacherDetailActivity screen = Robolectric.buildActivity(TeacherDetailActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        ProcessState.waitFor("the teacher and comments", () -> list.getAdapter().getItemCount() > 5);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // the tag row lays its tags out a moment after it is bound
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen;
    }

    private static TextView followText(TeacherDetailActivity screen) {
        return screen.findViewById(R.id.v_follow).findViewById(R.id.follow);
    }

    @Test
    public void showsTheTagsThenFollowsAndUnfollows() throws Exception {
        TeacherDetailActivity screen = open();
        List<String> texts = new ArrayList<>();
        ProcessState.collectTexts(screen.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("James Brown"));
        assertTrue(texts.toString(), texts.contains("活泼有趣") && texts.contains("口语表达"));

        TextView follow = followText(screen);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        ProcessState.waitFor("follow", () -> ReplacementServer.hits(FOLLOW) == 1 && "已关注".contentEquals(follow.getText()));
        assertEquals("已关注", followText(open()).getText().toString());

        follow.performClick();
        ProcessState.waitFor("unfollow", () -> ReplacementServer.hits(FOLLOW) == 2 && "关注".contentEquals(follow.getText()));
        assertEquals("关注", followText(open()).getText().toString());
    }
}
