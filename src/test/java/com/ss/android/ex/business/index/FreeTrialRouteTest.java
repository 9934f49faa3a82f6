/*
 * Opens the free-trial route from a bare activity and checks that the recorded start intent
 * targets FreeTrialActivity. It then builds that activity from the intent and checks that its task
 * container was inflated. The after-hook finishes screens and resets process state, so the
 * initialised app does not carry into other tests.
 */
package com.ss.android.ex.business.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ss.android.ex.base.moduleapis.PageRouter;

import com.ss.android.ex.parent.ProcessState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** Route //index/free_trial (top icon "免费试学") reaches the free-trial tasks screen. */
@RunWith(RobolectricTestRunner.class)
public class FreeTrialRouteTest {
    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ProcessState.reset();
    }

    @Test
    public void routeOpensTheFreeTrialScreen() throws Exception {
        // a returning parent: the guide was accepted before, so the start initialises the app (and its router)
        ProcessState.initReturningApp();
        // Any activity serves as the router's context. Its shadow records the start instead of
        // performing it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.buildRoute(from, "//index/free_trial").open();
        Intent started = shadowOf(from).getNextStartedActivity();
        // Null here means the router had no screen registered for the path.
        assertNotNull("no screen for //index/free_trial", started);
        assertEquals(FreeTrialActivity.class.getName(), started.getComponent().getClassName());

        FreeTrialActivity screen = Robolectric.buildActivity(FreeTrialActivity.class, started).setup().get();
        // Idled so work the screen posts during setup runs before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.findViewById(R.id.ll_items_container));
    }
}
