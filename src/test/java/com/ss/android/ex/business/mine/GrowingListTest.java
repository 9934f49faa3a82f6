/*
 * Checks that the growth-moments route opens GrowingListActivity, and that its list shows the
 * finished classes with highlight videos from a single server request. Because the route is opened
 * from the application context, the started intent is read from the application's shadow. The
 * intent's target is then resolved through the package manager. The list's texts are polled until
 * both expected titles appear.
 */
package com.ss.android.ex.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.component.widget.remain.RefreshRecyclerView;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Growth moments: the finished classes that have highlight videos. */
@RunWith(RobolectricTestRunner.class)
public class GrowingListTest {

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

    @Test
    public void finishedClassesWithHighlightVideosAreListed() throws Exception {
        PageRouter.buildRoute(RuntimeEnvironment.getApplication(), "//index/growing_list").open();
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(route);
        // Resolving through the package manager checks the target whether or not the intent names
        // a component.
        assertEquals(GrowingListActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(route, 0).activityInfo.name);
        GrowingListActivity screen = Robolectric.buildActivity(GrowingListActivity.class, route).setup().get();
        RecyclerView list = ((RefreshRecyclerView) screen.findViewById(R.id.recycler_view)).getRecyclerView();
        // the screen posts its first load 100 ms after its views are set up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> texts = new ArrayList<>();
        ProcessState.waitFor("moments", () -> {
            // Clearing before each collection keeps texts from piling up across checks.
            texts.clear();
            ProcessState.collectTexts(list, texts);
            return String.join("|", texts).contains("My Pets") && String.join("|", texts).contains("My Family");
        });
        // Exactly one hit shows that the screen loaded the list only once.
        assertEquals(1, ReplacementServer.hits("GET /api/parent/class/v1/edited_video_list/"));
    }
}
