package com.ss.android.ex.base;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ss.android.business.host.HostActivity;
import com.ss.android.ex.base.widgets.floatingview.FloatingMagnetView;
import com.ss.android.ex.base.widgets.floatingview.FloatingViewManager;
import com.ss.android.ex.business.account.VideoPassportActivity;
import com.ss.android.ex.framework.storage.DataCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The floating song controller: once the player puts it up, every base screen shows it on
 * resume, and closing the player takes it away.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingControllerJobTest {
    @After
    public void resetProcessState() throws Exception {
        com.ss.android.ex.parent.ProcessState.finishScreens();
        FloatingViewManager.getInstance().removeMagnetView();
        shadowOf(Looper.getMainLooper()).idle();
        BaseTestState.reset();
    }

    private static Object contentOf(Activity activity) {
        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    @Test
    public void controllerFollowsTheUserFromScreenToScreenUntilThePlayerCloses() {
        // the song page leaves the controller up when it closes while music plays
        FloatingMagnetView controller = new FloatingMagnetView(RuntimeEnvironment.getApplication());
        FloatingViewManager.get().setMagnetView(controller, 200, 60);

        ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(contentOf(host.get()), controller.getParent());
        assertTrue(FloatingViewManager.getInstance().isShowing());

        // the next screen takes it over when it comes to the front
        DataCache.getInstance().putLong("key_personal_info_guide", 1000L);
        host.pause().stop();
        ActivityController<VideoPassportActivity> next = Robolectric.buildActivity(VideoPassportActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(contentOf(next.get()), controller.getParent());

        // closing the player removes it from the screen
        FloatingViewManager.getInstance().removeMagnetView();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.getParent());
    }
}
