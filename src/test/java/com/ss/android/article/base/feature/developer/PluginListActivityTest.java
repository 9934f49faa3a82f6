/*
 * Opens PluginListActivity with no intent, checks that its plugin list adapter holds no rows and
 * that the video_back view finishes the screen; process-wide state is reset afterwards.
 */
package com.ss.android.article.base.feature.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ss.android.ex.parent.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** The developer's plugin list: no plugin framework runs in this app, so the list is empty. */
@RunWith(RobolectricTestRunner.class)
public class PluginListActivityTest {
    @After
    public void resetProcessState() throws Exception {
        com.ss.android.ex.parent.ProcessState.finishScreens();
        // Reached by reflection with setAccessible; invoke(null) requires reset to be static.
        Method reset = Class.forName("com.ss.android.ex.parent.ProcessState").getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
    }

    @Test
    public void listsNoPluginsAndBackCloses() {
        PluginListActivity activity = Robolectric.buildActivity(PluginListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.plugin_list);
        // Zero rows: no plugin entry reaches the adapter.
        assertEquals(0, list.getAdapter().getCount());

        // video_back acts as this screen's back button.
        activity.findViewById(R.id.video_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
