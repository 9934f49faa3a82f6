/*
 * Checks the web container's routing and the bridge calls that leave the page: opening
 * //common_webview, app.callNative routing to another page, app.login waiting on the login
 * screen's result, and app.pay answering from a payment thread. Each test initializes the app as a
 * returning device and opens the page through PageRouter. Replies are read from the shadow
 * WebView's last evaluated script, and ProcessState is cleared after every test.
 */
package com.ss.android.ex.component.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.bytedance.sdk.bridge.BridgeDispatcher;
import com.ss.android.ex.base.model.ServiceApiHolder;
import com.ss.android.ex.base.model.bean.ExVideoInfo;
import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.component.videoplayer.VideoActivity;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.server.ReplacementServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web container's jobs: the web route, the page's bridge calls, paying from a page, the video route. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    /**
     * The route must load this URL unchanged into the web view.
     */
    private static final String PAGE = "https://www.homepage.example/activity/index.html";

    /**
     * Screens are closed first and statics cleared second, so a fault a screen met is reported
     * only after the clearing.
     */
    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ProcessState.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app after the personal-info guide was confirmed once: AppInitializer sets up the router and the bridges. */
    private static Application initialisedApp() {
        Application app = RuntimeEnvironment.getApplication();
        ProcessState.initReturningApp();
        idle();
        return app;
    }

    /** Opens //common_webview for url the way the app does and starts the page the router chose. */
    private static ExWebActivity openWebRoute(Application app, String url) {
        // The route only records an intent on the shadow application. The test builds the activity
        // itself and also checks that the router picked ExWebActivity.
        PageRouter.buildRoute(app, "//common_webview").a("extra_web_url", url).a();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity for //common_webview", started);
        assertEquals(ExWebActivity.class.getName(), started.getComponent().getClassName());
        ExWebActivity activity = Robolectric.buildActivity(ExWebActivity.class, started).setup().get();
        idle();
        return activity;
    }

    private static WebView webViewOf(Activity activity) {
        WebView view = activity.findViewById(R.id.mWebView);
        assertNotNull("web view", view);
        return view;
    }

    /** Sends one message from the page and returns the app's answer to it (the __params object). */
    private static JSONObject answerTo(WebView view, String func, JSONObject params, String callbackId) throws Exception {
        JSONObject message = new JSONObject().put("func", func).put("params", params).put("__callback_id", callbackId);
        BridgeDispatcher.handleMessage(view, message.toString());
        idle();
        return lastAnswer(view, callbackId);
    }

    private static JSONObject lastAnswer(WebView view, String callbackId) throws Exception {
        String js = shadowOf(view).getLastEvaluatedJavascript();
        // Matches when the quoted callback id appears anywhere in the script, which is looser than
        // comparing __callback_id. The JSON between "_handleMessageFromApp(" (22 characters) and
        // the last ')' is then parsed.
        if (js == null || !js.contains("\"" + callbackId + "\"")) {
            return null;
        }
        JSONObject message = new JSONObject(js.substring(js.indexOf("_handleMessageFromApp(") + 22, js.lastIndexOf(')')));
        return message.getJSONObject("__params");
    }

    @Test
    public void webRouteOpensThePageAndLoadsItsUrl() {
        Application app = initialisedApp();
        ExWebActivity activity = openWebRoute(app, PAGE);
        assertFalse(activity.isFinishing());
        // The web view must have loaded the extra_web_url value exactly as it was given.
        assertEquals(PAGE, shadowOf(webViewOf(activity)).getLastLoadedUrl());
    }

    @Test
    public void callNativeWithARouteOpensItThroughTheHostAndAnswersSuccess() throws Exception {
        Application app = initialisedApp();
        ExWebActivity activity = openWebRoute(app, PAGE);
        String inner = "https://www.homepage.example/inner.html";
        // The inner page is encoded as a query value, so its ':' and '/' survive the outer route.
        // The started page must get it back decoded as extra_web_url.
        JSONObject params = new JSONObject().put("url", "//common_webview?extra_web_url=" + Uri.encode(inner));

        JSONObject answer = answerTo(webViewOf(activity), "app.callNative", params, "cb_native");

        assertNotNull("no answer to the page", answer);
        assertEquals(1, answer.getInt("code"));
        // The new page is started from the activity, not the application, so the shadow activity
        // holds its intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("HostBridge opened nothing", next);
        assertEquals(ExWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(inner, next.getStringExtra("extra_web_url"));
    }

    @Test
    public void loginFromAPageOpensLoginAndReportsCancelToThePage() throws Exception {
        Application app = initialisedApp();
        ExWebActivity activity = openWebRoute(app, PAGE);
        WebView view = webViewOf(activity);

        // app.login answers only when the login screen returns, so the first read finds no reply.
        JSONObject pending = answerTo(view, "app.login", new JSONObject().put("register", 0).put("position", "h5"), "cb_login");
        assertEquals("no answer before the login screen returns", null, pending);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no login screen", login);

        // the login screen is left without logging in
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
        idle();
        JSONObject answer = lastAnswer(view, "cb_login");
        assertNotNull("no answer after the login screen", answer);
        assertEquals(1, answer.getInt("code"));
        assertEquals(0, answer.getJSONObject("data").getInt("result"));
    }

    @Test
    public void payingFromAPageReportsTheCancelledPaymentToThePage() throws Exception {
        Application app = initialisedApp();
        ExWebActivity activity = openWebRoute(app, PAGE);
        WebView view = webViewOf(activity);
        // PayTask's order list may already hold entries, so its size is taken first; this test's
        // order must land at that index.
        int ordersBefore = PayTask.getRequestedOrders().size();
        // The order string under pay_order_info.url is what PayTask is expected to receive
        // unchanged.
        JSONObject params = new JSONObject()
                .put("pay_platform", "1")
                .put("pay_order_info", new JSONObject().put("url", "order=test-1"));

        JSONObject answer = answerTo(view, "app.pay", params, "cb_pay");
        // the payment runs on its own thread and answers through the main thread
        for (int i = 0; i < 100 && answer == null; i++) {
            // Polls up to 100 times, 20 ms apart (about 2 s), idling the looper each round so the
            // reply posted from the payment thread runs.
            Thread.sleep(20);
            idle();
            answer = lastAnswer(view, "cb_pay");
        }

        assertNotNull("no answer to the page", answer);
        assertEquals(ordersBefore + 1, PayTask.getRequestedOrders().size());
        assertEquals("order=test-1", PayTask.getRequestedOrders().get(ordersBefore));
        // 3: cancelled, not paid
        assertEquals(3, answer.getJSONObject("data").getInt("succeed"));
    }

}
