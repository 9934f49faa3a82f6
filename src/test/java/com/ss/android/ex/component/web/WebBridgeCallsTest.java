/*
 * Drives the page's bridge calls end to end under Robolectric. Each test opens ExWebActivity
 * through the //common_webview route, sends a JSON message to BridgeDispatcher as the page's
 * script would, and runs the main looper. It then reads the app's reply from the last JavaScript
 * the shadow WebView evaluated. call, lastMessage and lastAnswer form that path: the reply is the
 * argument of _handleMessageFromApp(...), and it counts only when its __callback_id matches the id
 * that was sent. Tests then check the side effect on the dialog, clipboard, storage, started
 * intents or title bar, and ProcessState is torn down after each test.
 */
package com.ss.android.ex.component.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.sdk.bridge.BridgeDispatcher;
import com.ss.android.ex.base.model.bean.ExVideoInfo;
import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.base.mvp.view.TitleBar;
import com.ss.android.ex.component.videoplayer.VideoActivity;
import com.ss.android.ex.context.AppEnvironment;
import com.ss.android.ex.parent.ProcessState;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The page's remaining JS calls into the app, each sent the way a page sends it and answered back to the page. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeCallsTest {
    /**
     * Handed to the route as extra_web_url; every test in this class runs against this one page.
     */
    private static final String PAGE = "https://www.homepage.example/activity/index.html";
    /** A 1x1 PNG, as a page would hand it to app.downloadImage. */
    private static final String PNG_BASE64 =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z/C/HgAGgwJ/lK3Q6wAAAABJRU5ErkJggg==";

    /**
     * Screens are finished before the statics are cleared: reset rethrows any fault a screen met
     * while finishScreens closed it, so the clearing still happens before the test fails.
     */
    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ProcessState.reset();
    }

    /**
     * Runs every task queued on the main looper, so work posted there has taken effect before the
     * asserts read it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Follows the app's own launch path: initReturningApp initializes the application, the route
     * only records an intent on the shadow application, and Robolectric then builds that intent
     * through create, start and resume. Fails at once if the route resolved to no activity.
     */
    private static ExWebActivity openPage() {
        Application app = RuntimeEnvironment.getApplication();
        ProcessState.initReturningApp();
        idle();
        PageRouter.buildRoute(app, "//common_webview").a("extra_web_url", PAGE).a();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity for //common_webview", started);
        // setup() brings the activity to resumed; the idle after it lets the start-up work the
        // page queued run.
        ExWebActivity activity = Robolectric.buildActivity(ExWebActivity.class, started).setup().get();
        idle();
        return activity;
    }

    /**
     * Fails the test when the layout has no mWebView, so callers never get null back.
     */
    private static WebView webViewOf(Activity activity) {
        WebView view = activity.findViewById(R.id.mWebView);
        assertNotNull("web view", view);
        return view;
    }

    /**
     * Unlike webViewOf, this does not assert and returns null when the layout has no title_bar.
     */
    private static TitleBar titleBarOf(Activity activity) {
        return activity.findViewById(R.id.title_bar);
    }

    /** Sends one message from the page and returns the app's answer to it ({code, msg, data}), or null. */
    private static JSONObject call(WebView view, String func, JSONObject params, String callbackId) throws Exception {
        // The message has the shape the bridge's page-side script sends: function name,
        // parameters, and the callback id that the reply is matched by.
        JSONObject message = new JSONObject().put("func", func).put("params", params).put("__callback_id", callbackId);
        BridgeDispatcher.handleMessage(view, message.toString());
        idle();
        // Null here means the last evaluated script is no reply to this callback id, as with
        // app.alert before a button is pressed.
        return lastAnswer(view, callbackId);
    }

    private static JSONObject lastMessage(WebView view) throws Exception {
        // Only the most recent script is seen; a reply followed by any later script is no longer
        // visible here.
        String js = shadowOf(view).getLastEvaluatedJavascript();
        if (js == null || !js.contains("_handleMessageFromApp(")) {
            return null;
        }
        // 22 is the length of "_handleMessageFromApp(". For a script
        // x._handleMessageFromApp({...}), the substring runs from the opening brace to just before
        // the last closing parenthesis, which leaves the JSON object.
        return new JSONObject(js.substring(js.indexOf("_handleMessageFromApp(") + 22, js.lastIndexOf(')')));
    }

    private static JSONObject lastAnswer(WebView view, String callbackId) throws Exception {
        JSONObject message = lastMessage(view);
        // Matching on __callback_id keeps a message the app sends on its own, such as a
        // view.onViewClicked event, or a reply to another call from being taken as this call's
        // answer.
        if (message == null || !callbackId.equals(message.optString("__callback_id"))) {
            return null;
        }
        // The payload sits under __params; callers read code, msg and data from it.
        return message.getJSONObject("__params");
    }

    private static String latestToastText() {
        // Asserts that a toast was shown at all before reading its text. ProcessState takes the
        // text from a plain toast or from the text views of a custom toast layout.
        assertNotNull("no toast", ShadowToast.getLatestToast());
        return ProcessState.latestToastText();
    }

    /**
     * With nobody signed in, user_id is the string "0". device_screen_info arrives as a JSON
     * string nested in data, hence the second parse.
     */
    @Test
    public void appInfoAnswersTheAppVersionAndScreen() throws Exception {
        ExWebActivity activity = openPage();

        JSONObject answer = call(webViewOf(activity), "app.getAppInfo", new JSONObject(), "cb_info");

        assertNotNull(answer);
        assertEquals(1, answer.getInt("code"));
        JSONObject data = answer.getJSONObject("data");
        assertEquals(AppEnvironment.getInstance().getAppInfo().getVersionName(), data.getString("appVersion"));
        assertEquals("0", data.getString("user_id"));
        JSONObject screen = new JSONObject(data.getString("device_screen_info"));
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, screen.getInt("width"));
    }

    @Test
    public void appInfoAnswersTheSignedInParentsUserId() throws Exception {
        ExWebActivity activity = openPage();
        try {
            // Signing in after the page is open shows that the answer reflects the session at call
            // time, not at page start.
            ProcessState.signIn(6800001L);

            JSONObject answer = call(webViewOf(activity), "app.getAppInfo", new JSONObject(), "cb_user");

            assertEquals("6800001", answer.getJSONObject("data").getString("user_id"));
        } finally {
            // Clears the stored log-in preferences even when an assert fails, so the signed-in
            // parent does not carry into later tests.
            ProcessState.forgetStoredSession();
        }
    }

    @Test
    public void toastShowsTheTextAndAnswersSuccess() throws Exception {
        ExWebActivity activity = openPage();

        // An empty icon_type still yields a shown toast and code 1.
        JSONObject answer = call(webViewOf(activity), "app.toast",
                new JSONObject().put("text", "已复制").put("icon_type", ""), "cb_toast");

        assertEquals(1, answer.getInt("code"));
        assertEquals("已复制", latestToastText());
    }

    @Test
    public void alertShowsTheDialogAndAnswersWhichButtonWasPressed() throws Exception {
        ExWebActivity activity = openPage();
        WebView view = webViewOf(activity);
        JSONObject params = new JSONObject().put("title", "提示").put("message", "确定离开吗？")
                .put("confirm_text", "确定").put("cancel_text", "取消");

        // app.alert answers only once a button is pressed, so right after the call the last script
        // is no reply to cb_alert.
        assertNull("no answer before a button is pressed", call(view, "app.alert", params, "cb_alert"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no alert", dialog);
        assertTrue(dialog.isShowing());
        assertEquals("确定离开吗？", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        TextView confirm = dialog.findViewById(R.id.right_button);
        assertEquals("确定", confirm.getText().toString());

        // The reply is read straight after the click, before idling; the dialog is only expected
        // closed once the looper has run.
        confirm.performClick();
        JSONObject answer = lastAnswer(view, "cb_alert");
        assertNotNull(answer);
        // Code 1 inside data marks the confirm button; this is separate from the outer success
        // code.
        assertEquals(1, answer.getJSONObject("data").getInt("code"));
        idle();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void playVideoOpensTheFullScreenVideoPage() throws Exception {
        ExWebActivity activity = openPage();

        // A vid, a category_name and type h5 are enough to start VideoActivity; the extras are
        // read back as an ExVideoInfo.
        JSONObject answer = call(webViewOf(activity), "app.playVideo",
                new JSONObject().put("vid", "v0200f0000bh").put("category_name", "intro").put("type", "h5"), "cb_video");

        assertEquals(1, answer.getInt("code"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no video page", next);
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
        ExVideoInfo info = (ExVideoInfo) next.getSerializableExtra("extra_video_info");
        assertEquals("v0200f0000bh", info.mId);
        assertEquals("intro", info.getExVideoExtraInfo().category_name);
    }

    @Test
    public void pasteStringPutsTheTextOnTheClipboard() throws Exception {
        ExWebActivity activity = openPage();

        JSONObject answer = call(webViewOf(activity), "app.pasteString",
                new JSONObject().put("target_string", "ABCD-1234"), "cb_paste");

        // This call reports success as data.result rather than as the top-level code the other
        // calls return.
        assertEquals(1, answer.getJSONObject("data").getInt("result"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABCD-1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void galleryOpensTheImageSliderWithTheWebImagesOnly() throws Exception {
        ExWebActivity activity = openPage();
        // One web address and one local file path; only the web address is expected to reach the
        // slider.
        JSONArray images = new JSONArray().put("https://www.homepage.example/a.png").put("file:///sdcard/b.png");

        JSONObject answer = call(webViewOf(activity), "app.gallery",
                new JSONObject().put("images", images).put("index", 1), "cb_gallery");

        assertEquals(1, answer.getInt("code"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no image slider", next);
        List<?> shown = (List<?>) next.getSerializableExtra("extra_images_data");
        assertEquals(1, shown.size());
        // the index pointed past the images left, so the slider starts at the first
        assertEquals(0, next.getIntExtra("extra_current_index", -1));
    }

    @Test
    public void downloadImageSavesThePictureToStorage() throws Exception {
        ExWebActivity activity = openPage();
        // Sets up what saving to external storage asks for under Robolectric: the write permission
        // granted and the storage state mounted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        // PNGs already present are counted first, so the assert needs exactly one new file,
        // whatever earlier calls left.
        int before = pngCount(dir);

        // The reply is not checked; success is judged from the new file and the toast text.
        call(webViewOf(activity), "app.downloadImage", new JSONObject().put("image_string", PNG_BASE64), "cb_download");

        assertEquals(before + 1, pngCount(dir));
        assertEquals("图片保存成功", latestToastText());
    }

    private static int pngCount(File dir) {
        // listFiles returns null when dir is not a readable directory, which counts as zero files.
        File[] files = dir.listFiles((d, name) -> name.endsWith(".png"));
        return files == null ? 0 : files.length;
    }

    @Test
    public void titleMenuIconAndColourChangeTheTitleBar() throws Exception {
        ExWebActivity activity = openPage();
        WebView view = webViewOf(activity);
        TitleBar bar = titleBarOf(activity);

        assertEquals(1, call(view, "view.setTitle", new JSONObject().put("title", "活动详情"), "cb_title").getInt("code"));
        assertEquals("活动详情", bar.getTitle().toString());

        assertEquals(1, call(view, "view.setMenuIcon", new JSONObject().put("icon_type", "share"), "cb_icon").getInt("code"));
        assertEquals(View.VISIBLE, bar.getShareView().getVisibility());
        // the icon tells the page when it is pressed
        bar.getShareView().performClick();
        idle();
        // Read with lastMessage, not lastAnswer, because this event answers no callback id.
        JSONObject event = lastMessage(view);
        assertEquals("view.onViewClicked", event.getString("__event_id"));
        assertEquals("share", event.getJSONObject("__params").getString("type"));

        assertEquals(1, call(view, "view.setMenuText", new JSONObject().put("text", "规则"), "cb_text").getInt("code"));
        assertEquals("规则", bar.getRightTextView().getText().toString());

        // "#FF0000" parses to Color.RED, and show_divider 1 is expected to make v_divider visible.
        JSONObject colour = new JSONObject().put("title_bar_color", "#FF0000").put("light_title_bar", 0).put("show_divider", 1);
        assertEquals(1, call(view, "view.setTitleBarColor", colour, "cb_colour").getInt("code"));
        assertEquals(Color.RED, ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_divider).getVisibility());
    }

    @Test
    public void titleBarColourWithABadColourIsRefused() throws Exception {
        ExWebActivity activity = openPage();

        // A colour string that does not parse is answered with code 0 instead of 1.
        JSONObject answer = call(webViewOf(activity), "view.setTitleBarColor",
                new JSONObject().put("title_bar_color", "red-ish").put("light_title_bar", 1), "cb_bad");

        assertEquals(0, answer.getInt("code"));
    }

    @Test
    public void fullScreenPutsThePageUnderTheTitleBar() throws Exception {
        ExWebActivity activity = openPage();
        View content = activity.findViewById(R.id.web_content);
        // Before the call, the web content sits below the title bar with a positive top margin.
        // setFullscreen 1 must bring that margin to 0, so the page reaches under the bar.
        assertTrue(((ViewGroup.MarginLayoutParams) content.getLayoutParams()).topMargin > 0);

        JSONObject answer = call(webViewOf(activity), "view.setFullscreen", new JSONObject().put("fullscreen", 1), "cb_full");

        assertEquals(1, answer.getInt("code"));
        assertEquals(0, ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).topMargin);
    }

    @Test
    public void exitPageClosesThePage() throws Exception {
        ExWebActivity activity = openPage();

        // Both the success reply and the finishing state are checked, so the page gets its answer
        // even though its screen closes.
        JSONObject answer = call(webViewOf(activity), "view.exitPage", new JSONObject(), "cb_exit");

        assertEquals(1, answer.getInt("code"));
        assertTrue(activity.isFinishing());
    }
}
