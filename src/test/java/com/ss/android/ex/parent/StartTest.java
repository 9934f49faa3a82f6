/*
 * Drives the app's first and later starts under Robolectric, checking the landing screen, the
 * personal-info guide dialog and the host screen with its tabs and red dots. Each test builds real
 * activities, runs the paused main looper with idle() so posted work such as showing the guide
 * happens, and then checks views, the DataCache guide key, started intents and the host service.
 * Whether the guide shows depends only on the long stored under GUIDE_KEY, so the tests set or
 * leave it before starting the landing screen. App state is static and outlives a test, so every
 * test ends by finishing open screens and resetting ProcessState.
 */
package com.ss.android.ex.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.fragment.app.Fragment;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.ss.android.business.host.HostActivity;
import com.ss.android.ex.business.index.IndexJobsTest;
import com.ss.android.ex.business.index.NewIndexFragment;
import com.ss.android.ex.base.moduleapis.host.IHostService;
import com.ss.android.ex.business.account.VideoPassportActivity;
import com.ss.android.ex.component.web.bridge.WebBridgeManager;
import com.ss.android.ex.context.HostFragmentTags;
import com.ss.android.ex.framework.storage.DataCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** The start: landing screen, personal-info guide, app initialisation and the host. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Runs after every test so screens and static process state from one test cannot leak into the
     * next; screens are finished before the state is reset.
     */
    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ProcessState.reset();
    }

    /**
     * DataCache key for the guide: the default 0 means it was never confirmed, and confirming
     * stores a nonzero value.
     */
    private static final String GUIDE_KEY = "key_personal_info_guide";

    /**
     * Runs every task already due on the paused main looper, so work the app posts (dialogs,
     * callbacks) has happened before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() drives the landing activity through create, start and resume; the idle afterwards
     * lets the guide dialog, which is posted, appear.
     */
    private static VideoPassportActivity<?> startLanding() {
        ActivityController<VideoPassportActivity> controller = Robolectric.buildActivity(VideoPassportActivity.class).setup();
        idle();
        return controller.get();
    }

    /**
     * Nothing is stored under GUIDE_KEY, so the guide shows and the login button has no click
     * listener until the guide is confirmed.
     */
    @Test
    public void firstStartShowsGuideAndConfirmingInitialisesTheApp() {
        // statics outlive a test in Robolectric: start from no registered bridge handler
        WebBridgeManager.Companion.getInstance().setHandler(null);
        VideoPassportActivity<?> activity = startLanding();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertNotNull("guide dialog", guide);
        assertTrue(guide.isShowing());
        assertFalse(activity.findViewById(R.id.login).hasOnClickListeners());

        // Prepared before the confirming click, because that click starts the app initialisation.
        ProcessState.giveNativeLibraryDir();
        guide.findViewById(R.id.right_button).performClick();
        idle();

        assertFalse(guide.isShowing());
        assertNotEquals(0L, DataCache.getInstance().getLong(GUIDE_KEY, 0L));
        // AppInitializer ran through its main-process part
        assertNotNull(WebBridgeManager.Companion.getInstance().getHandler());
        assertTrue(activity.findViewById(R.id.login).hasOnClickListeners());
    }

    @Test
    public void decliningTheGuideClosesTheScreen() {
        VideoPassportActivity<?> activity = startLanding();
        ShadowDialog.getLatestDialog().findViewById(R.id.left_button).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(0L, DataCache.getInstance().getLong(GUIDE_KEY, 0L));
    }

    /**
     * A stored nonzero value (here 1000) counts as an earlier confirmation, so no guide is shown;
     * the latest dialog may be null or a hidden one left from an earlier test.
     */
    @Test
    public void laterStartSkipsTheGuideAndSkipOpensTheHostOnItsIndexTab() {
        DataCache.getInstance().putLong(GUIDE_KEY, 1000L);
        VideoPassportActivity<?> activity = startLanding();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
        assertTrue(activity.findViewById(R.id.login).hasOnClickListeners());

        // Skipping starts HostActivity with the index tab in its "tab_index" extra and finishes
        // the landing screen.
        activity.findViewById(R.id.tv_skip_log_in).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HostActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(HostFragmentTags.TAG_INDEX.getIndex(), next.getIntExtra("tab_index", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hostSwitchesTabsAndShowsRedDotsThatTheServiceSets() {
        // The "tab_index" extra chooses the tab the host opens on, here the home tab.
        Intent intent = new Intent().putExtra("tab_index", HostFragmentTags.TAG_HOME.getIndex());
        HostActivity host = Robolectric.buildActivity(HostActivity.class, intent).setup().get();
        idle();
        assertEquals(HostFragmentTags.TAG_HOME, host.getCurrentTab());

        host.selectTab(HostFragmentTags.TAG_COURSE_CENTER);
        assertEquals(HostFragmentTags.TAG_COURSE_CENTER, host.getCurrentTab());

        // The red dot is set and read through the host service, not through the activity.
        IHostService service = ServiceManager.getService(IHostService.class);
        service.setRedDotVisibility(HostFragmentTags.TAG_INDEX, true, "test");
        assertTrue(service.isRedDotShowing(HostFragmentTags.TAG_INDEX));
        service.setRedDotVisibility(HostFragmentTags.TAG_INDEX, false, "test");
        assertFalse(service.isRedDotShowing(HostFragmentTags.TAG_INDEX));
    }

    @Test
    public void aTurkishPhoneWithASimFromARestrictedRegionShowsNoBabyShowsOnTheHome() throws Exception {
        // The default Locale is JVM-wide, so it is saved here and restored in finally even when an
        // assertion fails.
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            // The SIM country is set on Robolectric's telephony shadow before the host starts, so
            // the home build sees it.
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso("ir");
            ProcessState.startReturningApp();
            ProcessState.signIn(6800001L);
            HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
            idle();
            Fragment tab = host.getSupportFragmentManager().findFragmentByTag(HostFragmentTags.TAG_INDEX.getTagName());
            // the minor-course card (12) comes with the full home build, which holds the baby shows (6) where allowed
            ProcessState.waitFor("the full home feed", () -> IndexJobsTest.types((NewIndexFragment) tab).contains(12));
            assertFalse(IndexJobsTest.types((NewIndexFragment) tab).contains(6));
        } finally {
            Locale.setDefault(before);
        }
    }
}
