/*
 * Each test opens a teacher's page through the teacher service, waits until the page's list holds
 * the teacher and the comments, and lays the list out at a fixed size so every row is bound before
 * views or texts are read. The before and after methods give every test a returning app signed in
 * as user 6800001 and then tear down its screens, the replacement server and the process state.
 * The follow test counts posts at the follow endpoint and opens fresh pages to check what the
 * server kept after each click.
 */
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
import androidx.viewpager.widget.ViewPager;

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
 * A teacher's page opened through the teacher service (route //teacher/teacher_details): the teacher's tags, video, pictures,
 * certificates, own words and comment count from the server; follow and unfollow from the header (a page opened afterwards
 * shows what the server then holds); the experience entry opens the experience page.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherDetailFollowTest {
    /** James Brown in the seed: tags 活泼有趣 and 口语表达, not followed, an intro video and picture, one certificate, one comment. */
    private static final long TEACHER = 3300002L;
    /**
     * The key ReplacementServer.hits counts under. Follow and unfollow both post here, so after
     * one click the count is 1 and after the second it is 2.
     */
    private static final String FOLLOW = "POST /exkid/parent/v1/follow_teacher/";

    @Before
    public void startAndSignIn() {
        // Runs before every test, so every page is opened for the same signed-in parent.
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
    }

    @After
    public void resetProcessState() throws Exception {
        // Screens are finished first, then the server is reset, then the process state. The follow
        // test's counts of 1 and 2 rely on each test starting from zero.
        ProcessState.finishScreens();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    /**
     * The plain activity only serves as the caller. Robolectric records the intent the service
     * starts instead of launching it, and the test then builds the teacher page from that intent
     * itself.
     */
    private static TeacherDetailActivity open() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager.getService(ITeacherService.class).startTeacherDetailActivity(from, TEACHER, "test");
        // Returns the recorded intent and removes it from the record; null means the service
        // started nothing.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen for //teacher/teacher_details", started);
        TeacherDetailActivity screen = Robolectric.buildActivity(TeacherDetailActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // media header, info, tags, own words, certificates, experience, comment title, one comment, footer
        ProcessState.waitFor("the teacher and comments", () -> list.getAdapter().getItemCount() > 8);
        // A RecyclerView only binds the rows that fit its laid-out height. A 1080 × 20000 exact
        // size lets all nine or more rows be bound, so lookups reach lower rows such as the
        // certificates and the comment.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // the tag row lays its tags out a moment after it is bound
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen;
    }

    private static TextView followText(TeacherDetailActivity screen) {
        // The follow label sits inside the list's follow view, so the search starts from the list.
        return screen.findViewById(R.id.recycler_view).findViewById(R.id.ex_follow_view).findViewById(R.id.follow);
    }

    private static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        // Reads every text under the window's decor view, covering the list and anything outside
        // it.
        ProcessState.collectTexts(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    @Test
    public void showsTheVideoPicturesCertificatesAndOwnWords() throws Exception {
        TeacherDetailActivity screen = open();
        ViewPager media = screen.findViewById(R.id.vpHeaderSlider);
        // One video plus one picture gives the count of 2.
        assertEquals("video and picture", 2, media.getAdapter().getCount());
        RecyclerView certificates = screen.findViewById(R.id.photo_recycler_view);
        assertEquals(1, certificates.getAdapter().getItemCount());
        List<String> texts = texts(screen);
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.teacher_certificate)));
        assertTrue(texts.toString(), texts.contains("自我介绍")
                && texts.contains("I'm James from London. Let's talk about animals, sports and space!"));
    }

    @Test
    public void showsTheCommentCountBesideTheScore() throws Exception {
        List<String> texts = texts(open());
        // The negative check rules out a count left at zero beside a correct one.
        assertTrue(texts.toString(), texts.contains("1人评价") && !texts.contains("0人评价"));
    }

    @Test
    public void showsTheCountryFlagBesideTheName() throws Exception {
        // The flag is looked up inside the list, where the name row is bound.
        View flag = open().findViewById(R.id.recycler_view).findViewById(R.id.iv_country_flag);
        assertNotNull(flag);
        assertEquals("James has a flag picture", View.VISIBLE, flag.getVisibility());
    }

    @Test
    public void experienceEntryOpensTheExperiencePage() throws Exception {
        TeacherDetailActivity screen = open();
        screen.findViewById(R.id.ll_teacher_exp).performClick();
        // The click only records the intent; the test checks its target class without launching
        // it.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the experience entry opened nothing", started);
        assertEquals(TeacherExperienceActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void showsTheTagsThenFollowsAndUnfollows() throws Exception {
        TeacherDetailActivity screen = open();
        List<String> texts = texts(screen);
        assertTrue(texts.toString(), texts.contains("James Brown"));
        assertTrue(texts.toString(), texts.contains("活泼有趣") && texts.contains("口语表达"));

        TextView follow = followText(screen);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // Waits for both the server post and the label change, so a label updated before the
        // server answered cannot pass alone.
        ProcessState.waitFor("follow", () -> ReplacementServer.hits(FOLLOW) == 1 && "已关注".contentEquals(follow.getText()));
        // A second page loads its data from the server again, so its label shows the stored follow
        // state rather than the first page's.
        TextView followed = followText(open());
        assertEquals("已关注", followed.getText().toString());
        assertEquals("a followed teacher's page keeps its unfollow button", View.VISIBLE, followed.getVisibility());

        // Clicks the label on the first page again; that page is still held by follow, and this
        // click unfollows.
        follow.performClick();
        ProcessState.waitFor("unfollow", () -> ReplacementServer.hits(FOLLOW) == 2 && "关注".contentEquals(follow.getText()));
        // A third page confirms that the server no longer holds the follow.
        assertEquals("关注", followText(open()).getText().toString());
    }
}
