/*
 * Checks that opening the world-tour route from a plain host activity starts WorldTourActivity,
 * and that the started screen's list comes to hold the three tour video titles the replacement
 * server supplies. Before each test the returning app is started and a fixed user is signed in.
 * After each test the screens are finished, then the server and the process state are reset, in
 * that order, so no test sees another's data. The test uses firstRecycler both to wait for the
 * list to fill and to read texts from it.
 */
package com.ss.android.ex.business.maincourse;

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
import com.ss.android.ex.business.maincourse.teachervideo.WorldTourActivity;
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

/** World-tour videos: the route opens the list, which shows the server's tour videos. */
@RunWith(RobolectricTestRunner.class)
public class WorldTourJobTest {

    @Before
    public void startServerAndSignIn() {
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
     * Searches depth-first in child order. A RecyclerView that is not shown is skipped, but its
     * children are still searched because it is also a ViewGroup. It returns null when no shown
     * RecyclerView exists yet, for example before the screen has laid out its list.
     */
    static RecyclerView firstRecycler(View view) {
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

    @Test
    public void routeShowsTheServersTourVideos() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.buildRoute(from, "//major/world_tour").open();
        // getNextStartedActivity consumes the intent Robolectric recorded. The route is first
        // checked by the component class that intent names, and the same intent is then used to
        // build and set up the real screen.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen for //major/world_tour", started);
        assertEquals(WorldTourActivity.class.getName(), started.getComponent().getClassName());
        WorldTourActivity tour = Robolectric.buildActivity(WorldTourActivity.class, started).setup().get();

        View root = tour.getWindow().getDecorView();
        // The list fills asynchronously, so firstRecycler is called again on every check while the
        // view may not exist yet. At least three laid-out rows are awaited because three titles
        // are asserted.
        ProcessState.waitFor("the tour videos", () -> {
            RecyclerView rv = firstRecycler(root);
            return rv != null && rv.getChildCount() >= 3;
        });
        List<String> texts = new ArrayList<>();
        // Searching the decor view again after the wait finds the same list, now with its rows, so
        // the assertion reads the texts the wait was watching.
        ProcessState.collectTexts(firstRecycler(root), texts);
        assertTrue(texts.toString(), texts.contains("Emma 带你逛纽约")
                && texts.contains("James 的伦敦早餐") && texts.contains("Sofia 的枫叶季"));
    }
}
