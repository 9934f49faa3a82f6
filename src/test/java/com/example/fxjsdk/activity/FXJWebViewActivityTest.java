/*
 * Tests FXJWebViewActivity, an H5 container whose page reaches native code through a prompt-based
 * bridge. callHandler builds the JSON a page would send as a "stockJsbridgeAndroid:" prompt and
 * passes it to the WebChromeClient's onJsPrompt. It then treats any new URL the web view loaded as
 * the bridge's JavaScript answer. The main test calls toast, is_login, appInfo, alert,
 * getSDKVersion and close in that order, since the callback ids depend on the call count. Two more
 * tests check that a link without a scheme loads unchanged and that a connection error keeps the
 * error layout showing.
 */
package com.example.fxjsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.fxjsdk.CustomWebView;
import com.ss.android.ex.parent.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The FXJ H5 container: its page calls the JS methods through the bridge and gets answers back. */
@RunWith(RobolectricTestRunner.class)
public class FXJWebViewActivityTest {
    /**
     * Used both as the page URL inside the link and as the origin given to onJsPrompt.
     */
    private static final String PAGE = "https://h5.parent-app.example/finance/index.html";
    /**
     * JUnit makes a new test instance for each test method, so numbering restarts at cb1 in every
     * test.
     */
    private int callbacks;

    @After
    public void resetProcessState() throws Exception {
        com.ss.android.ex.parent.ProcessState.finishScreens();
        Method reset = Class.forName("com.ss.android.ex.parent.ProcessState").getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
    }

    /** What the page's window.stockJsbridgeAndroid.callHandler(name, params, fn) sends; returns the JS run back. */
    private String callHandler(WebView web, String name, JSONObject params) throws Exception {
        // Pre-increment makes the first call cb1; in the main test is_login is the second call,
        // hence cb2 in its expected reply.
        String id = "cb" + (++callbacks);
        // The message shape: an empty module, method callHandler, and args holding the handler
        // name, its params and an object naming the callback id.
        JSONObject call = new JSONObject()
                .put("module", "")
                .put("method", "callHandler")
                .put("args", new JSONArray().put(name).put(params).put(new JSONObject().put("__jb_callback", id)));
        // The bridge answers by loading a javascript: URL; comparing the last URL before and after
        // tells whether it answered.
        String before = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebChromeClient().onJsPrompt(web, PAGE, "stockJsbridgeAndroid:" + call, "", promptResult());
        String after = shadowOf(web).getLastLoadedUrl();
        // No new load gives an empty string, and so does an answer identical to the previous URL.
        return after.equals(before) ? "" : after;
    }

    /**
     * Builds a JsPromptResult through its non-public constructor, with a ResultReceiver proxy
     * whose methods all return null, so confirm or cancel from the bridge has no effect.
     */
    private static JsPromptResult promptResult() throws Exception {
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object noop = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (p, m, a) -> null);
        Constructor<JsPromptResult> c = JsPromptResult.class.getDeclaredConstructor(receiver);
        c.setAccessible(true);
        return c.newInstance(noop);
    }

    @Test
    public void pageCallsTheJsMethods() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String link = "sslocal://webview?url=" + Uri.encode(PAGE) + "&title=" + Uri.encode("理财");
        FXJWebViewActivity activity = Robolectric.buildActivity(FXJWebViewActivity.class,
                FXJWebViewActivity.createIntent(app, link)).setup().get();
        assertEquals("理财", ((TextView) activity.findViewById(R.id.title_bar_title_view)).getText().toString());
        WebView web = ((CustomWebView) activity.findViewById(R.id.fxj_webview)).getWebView();
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        // After the page finishes, the container loads a javascript: URL into it.
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));

        callHandler(web, "toast", new JSONObject().put("text", "已保存"));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        String loggedIn = callHandler(web, "is_login", new JSONObject());
        // The reply is a __callback call for id cb2 carrying code 0.
        assertTrue(loggedIn, loggedIn.contains("__callback(\"cb2\",{\"code\":0})"));

        String appInfo = callHandler(web, "appInfo", new JSONObject());
        // appName in the reply is the application's label from the package manager.
        assertTrue(appInfo, appInfo.contains("\"appName\":\"" + app.getApplicationInfo().loadLabel(app.getPackageManager())));

        callHandler(web, "alert", new JSONObject().put("title", "提示").put("message", "确认提交？"));
        // The alert's answer comes only after a button press, so callHandler's return is ignored
        // and the dialog is read from ShadowDialog.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认提交？", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's answer is posted, so the looper runs before the code 1 reply is
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("{\"code\":1}"));

        String version = callHandler(web, "getSDKVersion", new JSONObject());
        assertTrue(version, version.contains("{\"version\":\"1.2.0\"}"));

        callHandler(web, "close", new JSONObject());
        // The close handler finishes the container.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkWithoutSchemeOpensAsGiven() {
        // Neither an sslocal link nor one with a scheme, so it reaches loadUrl unchanged.
        String link = "h5.parent-app.example/finance/index.html";
        FXJWebViewActivity activity = Robolectric.buildActivity(FXJWebViewActivity.class,
                FXJWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), link)).setup().get();
        WebView web = ((CustomWebView) activity.findViewById(R.id.fxj_webview)).getWebView();
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void failedPageKeepsTheReconnectButtonShown() {
        FXJWebViewActivity activity = Robolectric.buildActivity(FXJWebViewActivity.class, FXJWebViewActivity.createIntent(
                RuntimeEnvironment.getApplication(), "sslocal://webview?url=" + Uri.encode(PAGE))).setup().get();
        WebView web = ((CustomWebView) activity.findViewById(R.id.fxj_webview)).getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // getUrl returns PAGE and every other method answers true, which covers boolean queries
        // such as isForMainFrame.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(PAGE) : true);
        // Started, error, then finished: the finish callback must not hide an error already
        // reported for this load.
        client.onPageStarted(web, PAGE, null);
        client.onReceivedError(web, request, new WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            @Override public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        });
        client.onPageFinished(web, PAGE);

        List<String> shown = new ArrayList<>();
        // collectShownTexts fills shown from the error layout; both the failure message and the
        // reload label must be among them.
        com.ss.android.ex.parent.ProcessState.collectShownTexts(activity.findViewById(R.id.fxj_loading_error_layout), shown);
        assertTrue(shown.toString(), shown.contains("页面加载失败") && shown.contains("重新加载"));
    }
}
