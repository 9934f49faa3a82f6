/*
 * Checks the update prompt that follows the home screen's start. startHome brings up a returning
 * app and a HostActivity, waits for exactly one version-check request, and lets the answer reach
 * the main thread. It then closes the home popup if one is showing, because the update dialog
 * stays hidden until that popup is gone. WebRoutes.publishRelease makes the server announce a
 * newer release, either optional or forced. After each test, UpdateManager is released so the
 * state from this home screen does not carry into the next test.
 */
package com.ss.android.ex.component.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ss.android.business.host.HostActivity;
import com.ss.android.ex.business.index.dialogs.IndexCommonDialog;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.server.ReplacementServer;
import com.ss.android.ex.server.WebRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The update check when the home screen opens: a newer version on the server shows the update dialog; a forced one has no Close and its button exits. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckJobsTest {
    /**
     * Route key for ReplacementServer.hits; each version check adds one.
     */
    private static final String CHECK = "GET /check_version/v6/";

    @Before
    public void startServer() {
        ProcessState.startServer();
    }

    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        // Releases the singleton manager, which was handed this test's home screen when it was
        // created.
        UpdateManager.INSTANCE.release();
        ProcessState.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app starts and its home screen asks for the update check. */
    private static HostActivity startHome() throws Exception {
        return startHome(false);
    }

    /** As {@link #startHome()}, the home popup closed with Back instead of its close button when byBack. */
    private static HostActivity startHome(boolean byBack) throws Exception {
        ProcessState.initReturningApp();
        idle();
        // Counting from the current total lets startHome run twice in one test, as the Back test
        // does.
        int before = ReplacementServer.hits(CHECK);
        // the home screen hands itself to the update manager when it is created, which checks
        HostActivity home = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Polls up to 250 times at 20 ms, about 5 s, for the request to reach the server.
        for (int i = 0; i < 250 && ReplacementServer.hits(CHECK) == before; i++) {
            Thread.sleep(20);
        }
        // the answer reaches the app on its check thread, then the main thread
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            idle();
        }
        // Exactly one new check per home start.
        assertEquals("no version check", before + 1, ReplacementServer.hits(CHECK));
        if (byBack) {
            // Pressing Back only closes the popup once it is attached, so the test waits for its
            // tag first.
            ProcessState.waitFor("the home popup", () -> home.getSupportFragmentManager().findFragmentByTag("common_pop_window") != null);
        }
        // the home page's own popup goes first; the update prompt waits until it is closed
        Fragment popup = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexCommonDialog) {
                popup = f;
            }
        }
        // With no popup, any update dialog is already expected to be showing.
        if (popup != null) {
            assertNull("the update prompt waits for the home popup", shownUpdateDialog());
            if (byBack) {
                home.getOnBackPressedDispatcher().onBackPressed();
            } else {
                ((IndexCommonDialog) popup).close();
            }
            idle();
        }
        return home;
    }

    private static UpdateDialog shownUpdateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Counts only an UpdateDialog that is still showing; the latest dialog may be of another
        // kind or already dismissed.
        return dialog instanceof UpdateDialog && dialog.isShowing() ? (UpdateDialog) dialog : null;
    }

    @Test
    public void noNewerVersionShowsNothing() throws Exception {
        startHome();

        assertNull(shownUpdateDialog());
        assertFalse(UpdateManager.INSTANCE.isDialogShowing());
    }

    @Test
    public void newerVersionShowsTheUpdateDialogThatCanBeClosed() throws Exception {
        // false publishes an optional release, so the Close and update buttons stay available.
        WebRoutes.publishRelease(100, false);
        startHome();

        UpdateDialog dialog = shownUpdateDialog();
        assertNotNull("no update dialog", dialog);
        assertTrue(UpdateManager.INSTANCE.isDialogShowing());
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.content)).getText().toString().contains("课程预约更顺畅"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_btn).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.force_update_layout).getVisibility());

        dialog.findViewById(R.id.close).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newerVersionShowsTheUpdateDialogAfterTheHomePopupWasClosedWithBack() throws Exception {
        // The first start only closes the popup with Back; no release is published yet, so no
        // dialog follows.
        HostActivity first = startHome(true);
        assertNull("the home popup is still there", first.getSupportFragmentManager().findFragmentByTag("common_pop_window"));

        // A second home start in the same test must still check the version and show the dialog.
        WebRoutes.publishRelease(100, false);
        startHome();
        UpdateDialog dialog = shownUpdateDialog();
        assertNotNull("no update dialog", dialog);
        dialog.findViewById(R.id.close).performClick();
        idle();
    }

    @Test
    public void forcedUpdateHidesCloseAndItsExitButtonClosesTheApp() throws Exception {
        WebRoutes.publishRelease(100, true);
        HostActivity home = startHome();

        UpdateDialog dialog = shownUpdateDialog();
        assertNotNull("no update dialog", dialog);
        assertEquals(View.GONE, dialog.findViewById(R.id.close).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.update_btn).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.force_update_layout).getVisibility());

        // The forced dialog's exit button both dismisses the dialog and finishes the home screen.
        dialog.findViewById(R.id.exit_app).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue("the app did not close", home.isFinishing());
    }
}
