/*
 * Drives the app's remote-settings fetch against the replacement server. startApp initialises the
 * application, which starts a fetch on the app's thread pool. awaitStored then polls
 * AppSharedPref's last-update time and awaitNoRun until that job has stored its answer. The job's
 * static running flag and mJobFuture are read by reflection, so each test first waits out any job
 * an earlier test left behind. ExAppSettings.INSTANCE is nulled before and after each test so the
 * next getInstance does not reuse earlier settings. The tests cover the first fetch, the
 * ten-minute throttle and its forced bypass, and a server switch reaching the share panel.
 */
package com.ss.android.ex.component.appsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.ss.android.ex.base.model.settings.ExAppSettings;
import com.ss.android.ex.base.moduleapis.application.IAppService;
import com.ss.android.ex.base.moduleapis.appsettings.IAppSettingService;
import com.ss.android.ex.base.utils.AppSharedPref;
import com.ss.android.ex.framework.storage.DataCache;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;
import com.ss.android.ex.server.WebRoutes;
import com.ss.android.ex.share.ExShareDialogFragment;
import com.ss.android.ex.component.web.ExWebActivity;
import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.parent.R;
import com.bytedance.sdk.bridge.BridgeDispatcher;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import com.ss.android.ex.component.appsettings.settings.ExSettingUpdateJob;

/** Remote settings: fetched from the server when the app starts without saved settings, kept, read back; refetched at most every 10 minutes. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsJobsTest {
    /**
     * Route key counted by ReplacementServer.hits; each settings request adds one.
     */
    private static final String SETTINGS = "GET /service/settings/v2/";

    @Before
    public void startServer() throws Exception {
        // a fetch an earlier test started or queued ends first, as one process would have finished
        // it before starting again: it then neither holds the run nor stores its answer in this
        // test's app
        awaitNoRun(1500);
        ProcessState.startServer();
        // a fresh process has not read any settings yet
        Field instance = ExAppSettings.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // INSTANCE is static, so set takes null as its target object.
        instance.set(null, null);
    }

    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        // later tests start from the seed's settings again
        ReplacementServer.reset();
        Field instance = ExAppSettings.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        ProcessState.reset();
    }

    private static void idle() {
        // Runs the tasks already posted to the main looper, so work the fetch posted there has
        // taken effect before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DataCache.getInstance().putLong("key_personal_info_guide", 1000L);
        ProcessState.giveNativeLibraryDir();
        ServiceManager.getService(IAppService.class).initApplication(app);
        idle();
    }

    /** Waits for the fetch running on the app's thread pool to store its answer. */
    private static void awaitStored(long after) throws Exception {
        // Polls up to 250 times at 20 ms, about 5 s, until the stored time passes after. With
        // after set to 0, any stored time ends the wait, and a timeout falls through without
        // failing.
        for (int i = 0; i < 250 && AppSharedPref.getLastConfigUpdate() <= after; i++) {
            Thread.sleep(20);
        }
        // the job ends just after storing; a new fetch is refused while one is still running
        awaitNoRun(250);
        idle();
    }

    private static void awaitNoRun(int tries) throws Exception {
        // running and mJobFuture are static, so get(null) reads them without an instance.
        Field runningField = ExSettingUpdateJob.class.getDeclaredField("running");
        runningField.setAccessible(true);
        AtomicBoolean running = (AtomicBoolean) runningField.get(null);
        // a job still queued on the pool holds its future but has not claimed running yet
        Field futureField = ExSettingUpdateJob.class.getDeclaredField("mJobFuture");
        futureField.setAccessible(true);
        // Waits at most tries rounds of 10 ms, so startServer's 1500 allows up to 15 s. It returns
        // early once no job holds running and the future is absent or done.
        for (int i = 0; i < tries && (running.get() || !isDone((Future<?>) futureField.get(null))); i++) {
            Thread.sleep(10);
        }
    }

    private static boolean isDone(Future<?> future) {
        // A null future means no job was ever queued, which counts as finished.
        return future == null || future.isDone();
    }

    @Test
    public void settingsAreFetchedAtStartStoredAndRead() throws Exception {
        startApp();
        awaitStored(0);

        assertEquals(1, ReplacementServer.hits(SETTINGS));
        ExAppSettings settings = ExAppSettings.getInstance();
        assertEquals("https://www.homepage.example/activity/invite.html", settings.getBasicSettings().getInvitationRewardUrl());
        assertEquals("一级学员专享", settings.getBannerShowMap().get("1").description);
        // kept for the next start
        assertTrue(AppSharedPref.getAppSettings().contains("activity/reward.html"));
    }

    @Test
    public void settingsAreNotFetchedAgainWithinTenMinutesUnlessForced() throws Exception {
        startApp();
        awaitStored(0);
        // The time the first fetch stored, used as the reference point for the throttle checks
        // below.
        long fetchedAt = AppSharedPref.getLastConfigUpdate();
        IAppSettingService service = ServiceManager.getService(IAppSettingService.class);

        service.startUpdate(false);
        // A skipped update sends nothing to wait for, so a fixed pause gives any stray request
        // time to arrive before the count is read.
        Thread.sleep(300);
        assertEquals("a fetch within 10 minutes is skipped", 1, ReplacementServer.hits(SETTINGS));

        // the last fetch was 11 minutes ago
        AppSharedPref.setLastConfigUpdate(fetchedAt - 11 * 60 * 1000L);
        service.startUpdate(false);
        // Waiting from the back-dated time means any newly stored time ends the wait.
        awaitStored(fetchedAt - 11 * 60 * 1000L);
        assertEquals(2, ReplacementServer.hits(SETTINGS));

        long secondFetchAt = AppSharedPref.getLastConfigUpdate();
        // true forces a fetch even though the previous one was moments ago.
        service.startUpdate(true);
        awaitStored(secondFetchAt);
        assertEquals("a forced fetch ignores the 10 minutes", 3, ReplacementServer.hits(SETTINGS));
    }

    @Test
    public void aSwitchFromTheServerTurnsQqOffInTheSharePanel() throws Exception {
        // Seeds the server's settings answer before the app starts, so the first fetch carries
        // switch_qq set to 0.
        WebRoutes.setSetting("ex_android_settings", "switch_qq", 0);
        startApp();
        awaitStored(0);
        Application app = RuntimeEnvironment.getApplication();
        // The router only records an activity intent, so the page is built from that intent with
        // Robolectric below.
        PageRouter.buildRoute(app, "//common_webview").a("extra_web_url", "https://www.homepage.example/activity/share.html").a();
        Intent started = shadowOf(app).getNextStartedActivity();
        ExWebActivity page = Robolectric.buildActivity(ExWebActivity.class, started).setup().get();
        idle();
        JSONObject message = new JSONObject().put("func", "app.showSharePanel").put("__callback_id", "cb_panel")
                .put("params", new JSONObject().put("title", "邀请好友").put("url", "https://www.homepage.example/activity/invite.html"));
        // Delivers a bridge message to the page's web view asking for the share panel, with a
        // callback id for the reply.
        BridgeDispatcher.handleMessage(page.findViewById(R.id.mWebView), message.toString());
        idle();
        ExShareDialogFragment panel = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExShareDialogFragment) {
                panel = (ExShareDialogFragment) f;
            }
        }
        assertTrue("no share panel", panel != null);
        // Advances the main looper clock by 2 s so tasks the panel delayed have run before the
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        panel.getView().findViewById(R.id.v_share_qq).performClick();

        // The toast's view is a group whose first child holds its text.
        assertEquals("暂时不支持QQ分享",
                ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString());
    }
}
