/*
 * Checks the teacher-rating screen against the in-process server. Each test signs in, opens the
 * screen through its route for one finished class, gives five stars on each of the first three
 * cards and submits. One test counts the submit requests and reopens the screen to find the rating
 * shown read only. The other adds a tag and a comment and reads the stored rating back from the
 * server's private state. The server is reset after each test because both tests rate the same
 * class.
 */
package com.ss.android.ex.business.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rate a teacher after class: route //teacher/evaluate_teacher, five stars on each card, submit; the server keeps the rating. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class RateTeacherJobTest {
    /** A finished class of the seed that has no rating yet. */
    private static final long FINISHED_CLASS = 9100002L;

    @Before
    public void startServerAndSignIn() {
        // Starts the app as a returning user and signs in with a fixed account id, so the screen
        // can load the class.
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
    }

    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        // Resets the server so the rating one test submits does not leave the class rated for the
        // next.
        ReplacementServer.reset();
        ProcessState.reset();
    }

    private static EvaluateTeacherActivity openByRoute() throws Exception {
        // A blank activity is the route's starting point, so the started intent is read from its
        // shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The route gets the class id and the entry point as extras.
        PageRouter.buildRoute(from, "//teacher/evaluate_teacher").put("class_id", FINISHED_CLASS).put("from", "complete_list").open();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen for //teacher/evaluate_teacher", started);
        assertEquals(EvaluateTeacherActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(EvaluateTeacherActivity.class, started).setup().get();
    }

    @Test
    public void fiveStarsOnEachCardAreSubmittedAndTheClassThenShowsItsRating() throws Exception {
        EvaluateTeacherActivity screen = openByRoute();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The tall screen set by @Config leaves room for three cards to be laid out as children at
        // once.
        ProcessState.waitFor("the class's rating cards", () -> list.getAdapter() != null && list.getChildCount() >= 3);
        assertTrue("rating cards: " + list.getChildCount(), list.getChildCount() >= 3);
        for (int i = 0; i < 3; i++) {
            ViewGroup stars = list.getChildAt(i).findViewById(R.id.star_progress);
            // Child 4 of the star row is the fifth star, the highest rating.
            stars.getChildAt(4).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        View confirm = screen.findViewById(R.id.confirm);
        confirm.performClick();
        // Waits for both the request to reach the server and the screen to finish.
        ProcessState.waitFor("the submitted rating", () -> ReplacementServer.hits("POST /api/parent/class/v2/comment_submit/") > 0 && screen.isFinishing());
        // Exactly one submit, so the click did not send the rating twice.
        assertEquals(1, ReplacementServer.hits("POST /api/parent/class/v2/comment_submit/"));

        // opened again, the class shows the rating it now has, read only
        EvaluateTeacherActivity again = openByRoute();
        RecyclerView rated = again.findViewById(R.id.recycler_view);
        ProcessState.waitFor("the rated class", () -> rated.getAdapter() != null && rated.getChildCount() >= 1);
        // A rated class is shown with the view-only holder, not the editable card.
        assertTrue(rated.findViewHolderForAdapterPosition(0) instanceof ViewEvaluateViewHolder);
        assertEquals(View.GONE, again.findViewById(R.id.confirm).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRatingWithATagAndACommentIsSaved() throws Exception {
        EvaluateTeacherActivity screen = openByRoute();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        ProcessState.waitFor("the class's rating cards", () -> list.getAdapter() != null && list.getChildCount() >= 3);
        for (int i = 0; i < 3; i++) {
            ((ViewGroup) list.getChildAt(i).findViewById(R.id.star_progress)).getChildAt(4).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        View card = list.getChildAt(0);
        ViewGroup tags = card.findViewById(R.id.tg_layer1);
        // When the first tag row is empty, the tags are taken from the second row.
        if (tags.getChildCount() == 0) {
            tags = card.findViewById(R.id.tg_layer2);
        }
        tags.getChildAt(0).performClick();
        ((android.widget.EditText) card.findViewById(R.id.et_content)).setText("Emma 很有耐心");
        screen.findViewById(R.id.confirm).performClick();
        ProcessState.waitFor("the saved rating", screen::isFinishing);

        // ServerState keeps classes in a private map keyed by class id; the saved rating is read
        // from this class's "comment" object.
        java.lang.reflect.Field f = com.ss.android.ex.server.ServerState.class.getDeclaredField("classes");
        f.setAccessible(true);
        com.google.gson.JsonObject saved = ((java.util.Map<Long, com.google.gson.JsonObject>) f.get(ReplacementServer.state()))
                .get(FINISHED_CLASS).getAsJsonObject("comment");
        assertEquals("Emma 很有耐心", saved.get("teacher_comment").getAsString());
        // One tag was tapped, so exactly one tag is expected to be stored.
        assertEquals(1, saved.getAsJsonArray("teacher_tags").size());
    }
}
