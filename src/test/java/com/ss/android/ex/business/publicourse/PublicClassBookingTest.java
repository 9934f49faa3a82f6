package com.ss.android.ex.business.publicourse;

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
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Book a public class from its detail page (opened from the list route), then cancel it there;
 * the server holds each change. The page reloads its class 50 ms after it shows and its button
 * drops taps within 1.5 s of the last one, so the test lets the clock run as a parent's would.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicClassBookingTest {
    /** The upcoming public class of the seed with free places (12 of 30 taken). */
    private static final long OPEN_CLASS = 9200001L;
    private static final String DETAIL = "GET /exkid/parent/v1/public_class_detail/";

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

    /** Lets the app's clock run on (delayed posts, the button's double-tap guard). */
    private static void letTimePass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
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

    /** The list route, its first row (the open class), then the detail page once it has reloaded. */
    private static CourseDetailPublicActivity openDetailFromList() throws Exception {
        return openDetailFromList(0);
    }

    private static CourseDetailPublicActivity openDetailFromList(int row) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.buildRoute(from, "//public/public_course_list").open();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen for //public/public_course_list", started);
        PublicCourseListClassifiedActivity list = Robolectric.buildActivity(PublicCourseListClassifiedActivity.class, started).setup().get();
        View root = list.getWindow().getDecorView();
        ProcessState.waitFor("the public classes list", () -> {
            RecyclerView rv = firstRecycler(root);
            return rv != null && rv.getChildCount() > 1;
        });
        firstRecycler(root).getChildAt(row).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertNotNull(detail);
        int before = ReplacementServer.hits(DETAIL);
        CourseDetailPublicActivity screen = Robolectric.buildActivity(CourseDetailPublicActivity.class, detail).setup().get();
        letTimePass(2000);
        ProcessState.waitFor("the class detail reload", () -> ReplacementServer.hits(DETAIL) > before);
        letTimePass(100);
        return screen;
    }

    @Test
    public void aFullClassIsNotOfferedForBooking() throws Exception {
        // the seed's second upcoming class has all 30 places taken
        CourseDetailPublicActivity screen = openDetailFromList(1);
        TextView book = screen.findViewById(R.id.book_button);
        assertEquals("不可预约,未排期", book.getText().toString());
    }
}
