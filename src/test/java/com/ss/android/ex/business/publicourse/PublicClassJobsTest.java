package com.ss.android.ex.business.publicourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

/** Public classes: the route opens the latest list from the server, and a row opens the class detail. */
@RunWith(RobolectricTestRunner.class)
public class PublicClassJobsTest {

    @Before
    public void startServerAndSignIn() {
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
    }

    @After
    public void resetProcessState() throws Exception {
        ReplacementServer.reset();
        ProcessState.reset();
    }

    private static RecyclerView firstRecycler(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static PublicCourseListClassifiedActivity openListByRoute() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.buildRoute(from, "//public/public_course_list").open();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen for //public/public_course_list", started);
        assertEquals(PublicCourseListClassifiedActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PublicCourseListClassifiedActivity.class, started).setup().get();
    }

    @Test
    public void routeShowsTheLatestPublicClassesAndARowOpensItsDetail() throws Exception {
        PublicCourseListClassifiedActivity list = openListByRoute();
        View root = list.getWindow().getDecorView();
        ProcessState.waitFor("the latest public classes", () -> {
            RecyclerView rv = firstRecycler(root);
            return rv != null && rv.getChildCount() > 1;
        });
        RecyclerView rv = firstRecycler(root);
        assertNotNull(rv);
        List<String> texts = new ArrayList<>();
        ProcessState.collectTexts(rv, texts);
        // the two upcoming classes of the server, with their booked counts
        assertTrue(texts.toString(), texts.contains("12人已预约") && texts.contains("30人已预约"));

        rv.getChildAt(0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(CourseDetailPublicActivity.class.getName(), detail.getComponent().getClassName());
    }
}
