/*
 * Checks that a page built on AbsFragment gets union resume and pause events in step with the
 * screen that holds it. The test builds a FragmentActivity up to the resumed state, adds a
 * NotingPage at once, and reads the page's event list after the add and again after the screen
 * pauses. After each test the screens are finished and the shared base state is reset, so one
 * test's screens never reach the next.
 */
package com.ss.android.ex.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.ss.android.ex.base.legacy.common.app.AbsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The base fragment's union resume and pause, as a page added to a screen goes through them. */
@RunWith(RobolectricTestRunner.class)
public class FragmentLifecycleJobTest {
    @After
    public void resetProcessState() throws Exception {
        com.ss.android.ex.parent.ProcessState.finishScreens();
        BaseTestState.reset();
    }

    /** A page that notes the union events it gets. */
    public static class NotingPage extends AbsFragment {
        /**
         * The entries keep the order of the callbacks, so the toString comparisons check both
         * which events came and their sequence.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onUnionResume() {
            // The base class's own union handling runs before the event is noted.
            super.onUnionResume();
            events.add("resume");
        }

        @Override
        public void onUnionPause() {
            super.onUnionPause();
            events.add("pause");
        }
    }

    @Test
    public void aVisiblePageResumesWithItsScreenAndPausesWhenTheScreenPauses() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        NotingPage page = new NotingPage();
        // commitNow runs the transaction synchronously, so the page is already resumed along with
        // the screen when the next assertion runs.
        screen.get().getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        assertEquals("[resume]", page.events.toString());

        screen.pause();
        assertEquals("[resume, pause]", page.events.toString());
    }
}
