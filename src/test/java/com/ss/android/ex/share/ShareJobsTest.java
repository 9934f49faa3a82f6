/*
 * Opens a web page in ExWebActivity and sends bridge messages to its WebView as the page's script
 * would, then checks what the app returns to the page and what it shares. call() dispatches a
 * message and idles the looper; lastAnswer() pulls the answer for one callback id out of the last
 * JavaScript the WebView evaluated. The share panel answers under "cb_panel" only once a target,
 * cancel or back closes it, so pressTarget opens the panel, waits past the press debounce, clicks
 * and then reads that answer. Which QQ and WeChat targets work depends on the packages install()
 * registers first, and Tencent.getAllShares() is counted before and after each share. Process
 * state is reset after every test.
 */
package com.ss.android.ex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.bridge.BridgeDispatcher;
import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.component.web.ExWebActivity;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.parent.R;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Sharing from a page: the share info, the share panel and each of its targets, and the direct share call. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    /**
     * Page that the web screen loads; SHARED_URL is the link the page asks to have shared.
     */
    private static final String PAGE = "https://www.homepage.example/activity/share.html";
    private static final String SHARED_URL = "https://www.homepage.example/activity/invite.html";

    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ProcessState.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers the package with Robolectric's package manager, so the app sees that share client
     * as installed.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static ExWebActivity openPage() {
        return openPageScreen().get();
    }

    /**
     * Routes "//common_webview" with the page URL, takes the intent the router started and builds
     * the screen from it, so the screen gets the same extras a real navigation gives; the
     * controller is returned so a test can recreate the screen.
     */
    private static ActivityController<ExWebActivity> openPageScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ProcessState.initReturningApp();
        idle();
        PageRouter.buildRoute(app, "//common_webview").a("extra_web_url", PAGE).a();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity for //common_webview", started);
        ActivityController<ExWebActivity> screen = Robolectric.buildActivity(ExWebActivity.class, started).setup();
        idle();
        return screen;
    }

    private static WebView webViewOf(ExWebActivity activity) {
        return activity.findViewById(R.id.mWebView);
    }

    /**
     * Builds the bridge message with "func", "params" and "__callback_id", dispatches it to the
     * WebView and idles, then returns that call's answer or null if none came.
     */
    private static JSONObject call(WebView view, String func, JSONObject params, String callbackId) throws Exception {
        JSONObject message = new JSONObject().put("func", func).put("params", params).put("__callback_id", callbackId);
        BridgeDispatcher.handleMessage(view, message.toString());
        idle();
        return lastAnswer(view, callbackId);
    }

    private static JSONObject lastAnswer(WebView view, String callbackId) throws Exception {
        String js = shadowOf(view).getLastEvaluatedJavascript();
        // The answer must mention this callback id; otherwise the last script belongs to another
        // call, or the call has not answered yet.
        if (js == null || !js.contains("\"" + callbackId + "\"")) {
            return null;
        }
        // The JSON starts just after "_handleMessageFromApp(", which is 22 characters long, and
        // ends before the last ')'; its "__params" object is the answer.
        return new JSONObject(js.substring(js.indexOf("_handleMessageFromApp(") + 22, js.lastIndexOf(')')))
                .getJSONObject("__params");
    }

    private static JSONObject shareParams() throws Exception {
        return new JSONObject().put("title", "邀请好友").put("desc", "一起来上课").put("url", SHARED_URL)
                .put("image", "https://www.homepage.example/activity/invite.png");
    }

    /** Without a picture: WeChat then shares the page at once, without fetching a thumbnail first. */
    private static JSONObject shareParamsWithoutPicture() throws Exception {
        return new JSONObject().put("title", "邀请好友").put("desc", "一起来上课").put("url", SHARED_URL);
    }

    /** Opens the panel from the page and returns it. */
    private static ExShareDialogFragment openPanel(ExWebActivity activity, JSONObject params) throws Exception {
        // Opening the panel gives no immediate answer under "cb_panel"; a null here is expected.
        assertNull("the panel answers once a target is chosen",
                call(webViewOf(activity), "app.showSharePanel", params, "cb_panel"));
        return panelOf(activity);
    }

    /** The share panel over the screen. */
    private static ExShareDialogFragment panelOf(ExWebActivity activity) {
        // Returns the first ExShareDialogFragment among the activity's fragments and fails the
        // test when none is there.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExShareDialogFragment) {
                return (ExShareDialogFragment) f;
            }
        }
        throw new AssertionError("no share panel");
    }

    /**
     * Uses the share parameters that include a picture.
     */
    private static JSONObject pressTarget(ExWebActivity activity, int targetId) throws Exception {
        return pressTarget(activity, targetId, shareParams());
    }

    private static JSONObject pressTarget(ExWebActivity activity, int targetId, JSONObject params) throws Exception {
        ExShareDialogFragment panel = openPanel(activity, params);
        View target = panel.getView().findViewById(targetId);
        // the panel has been on screen a moment before the press (presses within 1.5 s of each other count once)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        target.performClick();
        idle();
        // Null when the press gave the page no answer, for example when the panel stays open.
        return lastAnswer(webViewOf(activity), "cb_panel");
    }

    /**
     * Fails when no toast was shown, before reading its text from ProcessState.
     */
    private static String latestToastText() {
        assertNotNull("no toast", ShadowToast.getLatestToast());
        return ProcessState.latestToastText();
    }

    @Test
    public void setShareInfoIsTakenByThePage() throws Exception {
        ExWebActivity activity = openPage();

        JSONObject answer = call(webViewOf(activity), "app.setShareInfo", shareParams(), "cb_info");

        // Code 1 means the page's share info was accepted.
        assertEquals(1, answer.getInt("code"));
    }

    @Test
    public void qqTargetSharesThePageToQq() throws Exception {
        install("com.tencent.mobileqq");
        ExWebActivity activity = openPage();
        // Shares are counted before, so this test checks only the share it makes itself.
        int before = Tencent.getAllShares().size();

        JSONObject answer = pressTarget(activity, R.id.v_share_qq);

        List<Bundle> shares = Tencent.getAllShares();
        assertEquals(before + 1, shares.size());
        Bundle shared = shares.get(before);
        assertEquals("qq", shared.getString("target"));
        // The page is told that the share succeeded and which platform got it.
        assertEquals(1, answer.getJSONObject("data").getInt("succeed"));
        assertEquals("qq", answer.getJSONObject("data").getString("platform"));
    }

    @Test
    public void qzoneTargetSharesThePageToQzone() throws Exception {
        install("com.tencent.mobileqq");
        ExWebActivity activity = openPage();
        int before = Tencent.getAllShares().size();

        JSONObject answer = pressTarget(activity, R.id.v_share_qq_zone);

        List<Bundle> shares = Tencent.getAllShares();
        assertEquals(before + 1, shares.size());
        assertEquals("qzone", shares.get(before).getString("target"));
        assertEquals("qzone", answer.getJSONObject("data").getString("platform"));
    }

    /**
     * Without a picture the share still goes through, with one share recorded and success
     * reported.
     */
    @Test
    public void qzoneTargetSharesAPageWithoutPicture() throws Exception {
        install("com.tencent.mobileqq");
        ExWebActivity activity = openPage();
        int before = Tencent.getAllShares().size();

        JSONObject answer = pressTarget(activity, R.id.v_share_qq_zone, shareParamsWithoutPicture());

        assertEquals(before + 1, Tencent.getAllShares().size());
        assertEquals(1, answer.getJSONObject("data").getInt("succeed"));
    }

    /**
     * QQ is not installed here, so pressing the QQ target shows a toast, shares nothing and sends
     * no answer to the page.
     */
    @Test
    public void qqTargetWithoutQqAsksToInstallItAndKeepsThePanel() throws Exception {
        ExWebActivity activity = openPage();
        int before = Tencent.getAllShares().size();

        JSONObject answer = pressTarget(activity, R.id.v_share_qq);

        assertNull("no answer while the panel stays", answer);
        assertEquals("请先安装QQ客户端", latestToastText());
        assertEquals(before, Tencent.getAllShares().size());
    }

    @Test
    public void weChatFriendsTargetSendsThePageToWeChat() throws Exception {
        install("com.tencent.mm");
        ExWebActivity activity = openPage();

        // The picture is left out, so the WeChat share does not have to fetch a thumbnail before
        // it answers.
        JSONObject answer = pressTarget(activity, R.id.v_share_wechat_friends, shareParamsWithoutPicture());

        assertNotNull("no answer to the page", answer);
        assertEquals("weixin", answer.getJSONObject("data").getString("platform"));
    }

    @Test
    public void weChatMomentsTargetSendsThePageToWeChatMoments() throws Exception {
        install("com.tencent.mm");
        ExWebActivity activity = openPage();

        JSONObject answer = pressTarget(activity, R.id.v_share_wechat_zone, shareParamsWithoutPicture());

        assertNotNull("no answer to the page", answer);
        assertEquals("weixin_moments", answer.getJSONObject("data").getString("platform"));
    }

    @Test
    public void cancelClosesThePanelAndReportsNoShare() throws Exception {
        ExWebActivity activity = openPage();

        JSONObject answer = pressTarget(activity, R.id.tv_cancel);

        // Cancel answers with succeed 0 and removes the panel fragment.
        assertEquals(0, answer.getJSONObject("data").getInt("succeed"));
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            assertEquals(false, f instanceof ExShareDialogFragment);
        }
    }

    @Test
    public void backClosesThePanelAndReportsNoShare() throws Exception {
        ExWebActivity activity = openPage();
        openPanel(activity, shareParams());

        // Back also closes the panel, and the page still gets its answer with succeed 0.
        activity.onBackPressed();
        idle();

        JSONObject answer = lastAnswer(webViewOf(activity), "cb_panel");
        assertNotNull("the page is told the panel closed", answer);
        assertEquals(0, answer.getJSONObject("data").getInt("succeed"));
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            assertEquals(false, f instanceof ExShareDialogFragment);
        }
    }

    @Test
    public void directShareCallWithoutAPlatformAnswersAFailure() throws Exception {
        ExWebActivity activity = openPage();

        JSONObject answer = call(webViewOf(activity), "app.share", shareParams(), "cb_share");

        assertNotNull("the page gets an answer", answer);
        // Without a "platform" parameter the direct share answers code 0 and shares nothing.
        assertEquals(0, answer.getInt("code"));
    }

    @Test
    public void directShareCallSharesToTheNamedPlatform() throws Exception {
        install("com.tencent.mobileqq");
        ExWebActivity activity = openPage();
        int before = Tencent.getAllShares().size();

        // With "platform" set to "qzone" the share goes out without the panel, and the shared
        // bundle carries SHARED_URL as its "targetUrl".
        JSONObject answer = call(webViewOf(activity), "app.share", shareParams().put("platform", "qzone"), "cb_share");

        assertEquals(before + 1, Tencent.getAllShares().size());
        assertEquals(SHARED_URL, Tencent.getAllShares().get(before).getString("targetUrl"));
        assertEquals(1, answer.getJSONObject("data").getInt("succeed"));
    }

    @Test
    public void thePanelStillSharesThePageAfterTheScreenIsRecreated() throws Exception {
        install("com.tencent.mobileqq");
        ActivityController<ExWebActivity> screen = openPageScreen();
        openPanel(screen.get(), shareParams());
        // Counted after the panel is open, so only the share made after recreation is checked.
        int before = Tencent.getAllShares().size();

        // Recreation builds a new activity; the panel fragment is restored with it and still knows
        // which URL to share.
        screen.recreate(); // e.g. a rotation
        idle();
        ExShareDialogFragment panel = panelOf(screen.get()); // the panel is back
        // Waits past the press debounce, as pressTarget does, before clicking the restored panel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        panel.getView().findViewById(R.id.v_share_qq).performClick();
        idle();

        assertEquals(before + 1, Tencent.getAllShares().size());
        assertEquals(SHARED_URL, Tencent.getAllShares().get(before).getString("targetUrl"));
    }
}
