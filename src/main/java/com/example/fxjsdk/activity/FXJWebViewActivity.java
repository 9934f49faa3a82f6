/*
 * Hosts a full-screen WebView page whose chrome (title bar, floating back button, status bar
 * colour and visibility) is set from query parameters of the link that opened it. createIntent and
 * buildLink turn those parameters into intent extras; onCreate then runs readIntent, initViews and
 * initContent in that order. loadWebPage attaches the JS bridge, the WebViewClient, the request
 * headers, the cookies and the user agent before loading the link. Back navigation goes first to
 * the history handler, then to the WebView's own history, and then to an optional confirm dialog.
 * The resume and close callbacks registered from JS fire on every onResume and onPause.
 */
package com.example.fxjsdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.jsbridge.JsBridge;
import com.apkfuns.jsbridge.JsBridgeConfig;
import com.apkfuns.jsbridge.module.JBCallback;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.m;
import com.example.fxjsdk.CustomWebView;
import com.example.fxjsdk.FxJsdkHub;
import com.example.fxjsdk.FxPromptHandler;
import com.example.fxjsdk.FxPromptResult;
import com.example.fxjsdk.InstallInfo;
import com.example.fxjsdk.model.AppInfo;
import com.example.fxjsdk.util.BackHistoryHandler;
import com.example.fxjsdk.util.ResponseHelper;
import com.example.fxjsdk.util.SchemeHelper;
import com.example.fxjsdk.util.StatusBarHelper;
import com.example.fxjsdk.manager.ContactsManager;
import com.example.fxjsdk.manager.CookieManager2;
import com.example.fxjsdk.manager.LoginManager;
import com.example.fxjsdk.module.CommonStaticModule;
import com.ss.android.ex.parent.R;
import com.ss.android.livedetector.LiveDetector;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Each instance loads a single link, held in the "link" field. It is reloaded on reconnect, and a
 * new JsBridge is created for each load.
 */
public class FXJWebViewActivity extends Activity {
    private ViewGroup rootView;
    private JsBridge jsBridge;
    private ImageView webViewBackView;
    private ImageView titleBackView;
    private ViewGroup backViewLayout;
    private TextView titleView;
    private TextView reconnectBtn;
    private CustomWebView webView;
    private ProgressBar loadingView;
    private LinearLayout loadingLayout;
    private RelativeLayout titleBarLayout;
    private RelativeLayout errorLayout;
    private TextView errorTip;
    private View webViewLayout;
    //页面回调
    private JBCallback resumeCallback;
    private JBCallback closeCallback;
    //webview historyHandler
    private BackHistoryHandler historyHandler;

    /**
     * These three hold "black", "white" or "" as read from the intent. Any other value leaves the
     * platform default in place.
     */
    private String backButtonColor;
    private String statusBarColor;
    private String statusBarBackground;
    private String link, title;
    /**
     * This is RGB white with a zero alpha byte. loadWebPage treats both 0 and 0xFFFFFF as unset,
     * so the layout keeps its default background.
     */
    private int backgroundColor = 0xFFFFFF;
    private boolean useWebTitle = true;// 是否使用网页中的标题
    /**
     * Set by the two on-screen back buttons just before they call onBackPressed. It lets
     * handleBack pass reason 1 instead of 3, and onBackPressed resets it on every path.
     */
    private boolean backPressedFromButton = false;
    private boolean hideBar = false;
    private boolean hideStatusBar = false;

    /**
     * Holds the literal values the status bar and back button parameters are compared against.
     */
    private class Color {
        public static final String BLACK = "black";
        public static final String WHITE = "white";
    }

    /**
     * 创建intent，将合法的scheme转化为系统和webview可以处理的scheme
     * @param context
     * @param link
     * @return
     */
    public static Intent createIntent(@NonNull Context context, @NonNull String link) {
        // The link stored in the extra is the converted one from buildLink, and the same call also
        // fills the intent's style extras.
        Intent intent = new Intent(context, FXJWebViewActivity.class);
        String build = FXJWebViewActivity.buildLink(link, intent);
        intent.putExtra("link", build);
        return intent;
    }

    /**
     * 根据目标scheme，添加intent参数
     * @param link
     * @param intent
     * @return
     */
    public static String buildLink(String link, Intent intent) {
        // If the scheme is missing or not supported, the link comes back unchanged and no extras
        // are added.
        Uri uri = Uri.parse(link);
        if (uri.getScheme() == null || !SchemeHelper.isSupportedScheme(uri.getScheme().toLowerCase())) {
            return link;
        }
        String back_button_color = uri.getQueryParameter("back_button_color");
        String back_button_icon = uri.getQueryParameter("back_button_icon");
        String back_button_position = uri.getQueryParameter("back_button_position");
        String back_button_disable_history = uri.getQueryParameter("disableHistory");
        String key_hide_bar = uri.getQueryParameter("hide_bar");
        String key_hide_nav_bar = uri.getQueryParameter("hide_nav_bar");
        String key_title = uri.getQueryParameter("title");
        String key_hide_back_btn = uri.getQueryParameter("hide_back_btn");

        if (!StringUtils.isEmpty(key_title)) {
            intent.putExtra("title", key_title);
        }

        String status_bar_color = uri.getQueryParameter("status_bar_color");
        String status_bar_background = uri.getQueryParameter("status_bar_background");
        String hide_status_bar = uri.getQueryParameter("hide_status_bar");
        String style_canvas = uri.getQueryParameter("style_canvas");
        // Only the exact string "1" counts as true here; "true" or "2" are false.
        boolean disable_translucent_navigation = parseFlag(uri.getQueryParameter("disable_translucent_navigation"));

        if (!StringUtils.isEmpty(back_button_color)) {
            intent.putExtra("back_button_color", back_button_color);
        }
        if (!StringUtils.isEmpty(back_button_icon)) {
            intent.putExtra("back_button_icon", back_button_icon);
        }

        if (!StringUtils.isEmpty(back_button_position)) {
            intent.putExtra("back_button_position", back_button_position);
        }

        if (!StringUtils.isEmpty(status_bar_color)) {
            intent.putExtra("status_bar_color", status_bar_color);
        }
        if (!StringUtils.isEmpty(status_bar_background)) {
            intent.putExtra("status_bar_background", status_bar_background);
        }
        // Numeric flags are parsed as integers, and anything above zero means true. For example,
        // "2" gives true, "0" gives false, and "yes" throws NumberFormatException, stays 0 and
        // gives false. hide_status_bar is only written when it is true, so a zero value leaves the
        // extra absent.
        if (!StringUtils.isEmpty(hide_status_bar)) {
            int i = 0;
            try {
                i = Integer.parseInt(hide_status_bar);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (i > 0) {
                intent.putExtra("hide_status_bar", true);
            }
        }

        if (!StringUtils.isEmpty(back_button_disable_history)) {
            int i = 0;
            try {
                i = Integer.parseInt(back_button_disable_history);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Unlike hide_status_bar, this extra is written as false too whenever the parameter is
            // present.
            intent.putExtra("back_button_disable_history", (i > 0));
        }
        if (!StringUtils.isEmpty(key_hide_bar)) {
            int i = 0;
            try {
                i = Integer.parseInt(key_hide_bar);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            intent.putExtra("key_hide_bar", i > 0);
        }

        if (!StringUtils.isEmpty(key_hide_back_btn)) {
            int i = 0;
            try {
                i = Integer.parseInt(key_hide_back_btn);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            intent.putExtra("hide_back_btn", i > 0);
        }

        // hide_nav_bar writes the same "key_hide_bar" extra as hide_bar and runs later. When both
        // are present, hide_nav_bar's value wins; for example, hide_bar=1&hide_nav_bar=0 gives
        // false.
        if (!StringUtils.isEmpty(key_hide_nav_bar)) {
            int i = 0;
            try {
                i = Integer.parseInt(key_hide_nav_bar);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            intent.putExtra("key_hide_bar", i > 0);
        }
        if (disable_translucent_navigation) {
            intent.putExtra("disable_translucent_navigation", true);
        }
        // The query parameters have already been read from the original URI, so conversion only
        // affects the URL that will be loaded.
        return SchemeHelper.convertToLink(uri);
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The platform requires this call before any WebView is created, so it must stay ahead
            // of setContentView, which inflates the WebView.
            WebView.enableSlowWholeDocumentDraw();
        }
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fxj_webview_fade_in, 0);
        setContentView(R.layout.h5_activity_layout);

        rootView = findViewById(R.id.fxj_root_view);
        FxJsdkHub.bindActivity(FXJWebViewActivity.this);

        // readIntent must run before initViews, because initViews branches on hideBar,
        // hideStatusBar and the colour fields.
        if (getIntent() != null) {
            readIntent();
        }
        // The protocol name is set globally before loadWebPage creates the bridge, so the page's
        // bridge calls use this name.
        JsBridgeConfig.getSetting().setProtocol("stockJsbridgeAndroid");

        initViews();//初始化view
        // This must come after initViews, because initContent writes titleView and loadWebPage
        // uses the views found there.
        initContent();//加载webview
    }

    public void setResumeCallback(JBCallback callback){
        resumeCallback = callback;
    }

    public void setCloseCallback(JBCallback callback){
        closeCallback = callback;
    }

    /**
     * Both callbacks get {"code":"1"}. Any exception thrown by a callback is swallowed, so a
     * failing JS handler cannot break onResume or onPause.
     */
    private void notifyCallback(boolean isResume) {
        if (isResume) {
            if (resumeCallback != null) {
                try {
                    JSONObject result = new JSONObject();
                    result.put("code", "1");
                    resumeCallback.apply(result);
                } catch (Exception e) {

                }
            }
        } else {
            if (closeCallback != null) {
                try {
                    JSONObject result = new JSONObject();
                    result.put("code", "1");
                    closeCallback.apply(result);
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bridge is released before the WebView is destroyed. Both are null-checked, because
        // the activity may be destroyed before loadWebPage ran.
        if (jsBridge != null) {
            jsBridge.release();
        }
        if (webView != null) {
            webView.destroyWebView();
        }
    }

    /**
     * 处理intent传递的参数
     */
    private void readIntent() {
        // These getters prefer intent extras and fall back to the intent's data URI query, so the
        // page can also be started straight from a URI.
        link = getIntentString("link");
        title = getIntentString("title");
        hideBar = getIntentBoolean("key_hide_bar", false);
        hideStatusBar = getIntentBoolean("hide_status_bar", false);
        // Status bar hiding depends on Lollipop window APIs, so on older versions the flag is
        // forced off.
        hideStatusBar &= Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        backButtonColor = getIntentString("back_button_color");
        statusBarBackground = getIntentString("status_bar_background");
        // Unlike the fields around it, this reads the extra directly and does not fall back to the
        // data URI, so it is null when the extra is absent.
        statusBarColor = getIntent().getStringExtra("status_bar_color");
        // A hidden status bar always hides the title bar too, so the floating back button is used.
        if (hideStatusBar) {
            hideBar = true;
        }
    }

    /**
     * 初始化页面view
     */
    private void initViews() {
        titleBarLayout = rootView.findViewById(R.id.title_bar_layout);
        titleBackView = rootView.findViewById(R.id.title_bar_back_view);
        webViewBackView = rootView.findViewById(R.id.web_view_back_view);
        backViewLayout = rootView.findViewById(R.id.back_view_layout);
        titleView = rootView.findViewById(R.id.title_bar_title_view);

        webView = rootView.findViewById(R.id.fxj_webview);
        webViewLayout = rootView.findViewById(R.id.web_view_layout);
        loadingLayout =rootView.findViewById(R.id.fxj_loading_layout);
        loadingView = rootView.findViewById(R.id.fxj_loading_view);
        errorLayout = rootView.findViewById(R.id.fxj_loading_error_layout);
        errorTip = rootView.findViewById(R.id.fxj_error_tip);
        reconnectBtn = rootView.findViewById(R.id.reconnect_btn);

        // Reconnect runs the same network check as initContent, so with no network the error
        // layout stays up and only its text is set again.
        reconnectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ResponseHelper.isNetworkAvailable(FXJWebViewActivity.this)) {
                    loadWebPage();
                } else {
                    showNetworkError();
                }

            }
        });

        titleBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 通过按nav back button方式回退
                backPressedFromButton = true;
                FXJWebViewActivity.this.onBackPressed();
            }
        });

        backViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPressedFromButton = true;
                FXJWebViewActivity.this.onBackPressed();
            }
        });

        // The WebView stays invisible until onPageFinished runs for a page whose main frame did
        // not fail.
        webView.setVisibility(View.INVISIBLE);
        // Only one back control is shown: the title bar's, or the floating back layout when the
        // bar is hidden.
        if (hideBar) {
            setTitleBarVisible(false);
            backViewLayout.setVisibility(View.VISIBLE);
        } else {
            setTitleBarVisible(true);
            backViewLayout.setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (hideStatusBar) {
                // The status bar is made transparent so content draws under it. The floating back
                // button is then pushed down by the status bar height to stay tappable.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setStatusBarColor(getResources().getColor(R.color.livedec_host_transparent));
                ViewCompat.setFitsSystemWindows(rootView, false);
                int statusBarHeight = getStatusBarHeight(FXJWebViewActivity.this);
                ViewGroup.MarginLayoutParams fv_gallery_back_layoutParams = (ViewGroup.MarginLayoutParams) backViewLayout.getLayoutParams();
                fv_gallery_back_layoutParams.topMargin = statusBarHeight;
                backViewLayout.requestLayout();
            } else if (!StringUtils.isEmpty(statusBarBackground)) {
                if (Color.BLACK.equals(statusBarBackground)) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color_black));
                } else if (Color.WHITE.equals(statusBarBackground)) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color_white));
                }
            } else {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color_white));
            }
            // statusBarColor picks the icon tone, while statusBarBackground picks the fill.
            // "black" requests dark icons through setLightStatusBar(true).
            if (!StringUtils.isEmpty(statusBarColor)) {
                if (Color.BLACK.equals(statusBarColor)) {
                    setLightStatusBar(getWindow(), true);
                } else if (Color.WHITE.equals(statusBarColor)) {
                    setLightStatusBar(getWindow(), false);
                }
            }
        }
        if ("white".equals(backButtonColor)) {
            titleBackView.setImageResource(R.drawable.white_leftbackicon_selector);
            webViewBackView.setImageResource(R.drawable.white_leftbackicon_selector);
        } else if ("black".equals(backButtonColor)) {
            titleBackView.setImageResource(R.drawable.leftbackicon_selector);
            webViewBackView.setImageResource(R.drawable.leftbackicon_selector);
        }
    }

    /**
     * 设置状态栏通用接口，状态栏文字背景色黑色白色
     *
     * @param window 页面窗口
     * @param dark   为ture则为黑时
     */
    public static void setLightStatusBar(Window window, boolean dark) {
        // Below API 23 this does nothing. Otherwise it sets or clears
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the current flags, so other system UI flags are kept.
        // dark=true gives dark icons on a light bar.
        if (Build.VERSION.SDK_INT >= 23) {
            int oldSystemUiFlags = window.getDecorView().getSystemUiVisibility();
            if (dark) {
                oldSystemUiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                oldSystemUiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(oldSystemUiFlags);

            if (StatusBarHelper.isSupported()) {
                StatusBarHelper.setStatusBarDarkMode(dark, window);
            }
        }
    }

    /**
     * Reads the platform's status_bar_height dimen. If it is missing or zero, it falls back to
     * m.a(context, 25).
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        if (result == 0) {
            result =(int) m.a(context, 25);
        }
        return result;
    }

    /**
     * 初始化加载内容
     */
    private void initContent() {
        // An explicit title from the intent is shown at once. When it is empty, onPageFinished
        // later fills it from the page's own title.
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        if (ResponseHelper.isNetworkAvailable(this)) {
            loadWebPage();
        } else {
            showNetworkError();
        }

    }

    /**
     * 设置userAgent，加入sdk标识和appid
     */
    private void setUserAgent() {
        AppInfo appInfo = FxJsdkHub.getAppInfo();
        String appId = "";
        // The AppId token is added only for a non-zero app id. For example, id 1234 gives
        // "<default UA> fxj-sdk AppId/1234", while no app info gives "<default UA> fxj-sdk " with
        // a trailing space.
        if (appInfo != null && appInfo.getAppId() != 0) appId = "AppId/" + appInfo.getAppId();
        String s = webView.getSettings().getUserAgentString() + " fxj-sdk " + appId;
        webView.getSettings().setUserAgentString(s);
    }

    /**
     * 加载网页
     */
    private void loadWebPage() {

        if (backgroundColor != 0 && backgroundColor != 0xffffff) {
            webViewLayout.setBackgroundColor(backgroundColor);
        } else {
            showLoading();
            hideLoading();
        }

        // Reconnect calls this method again, so the previous bridge is released before a new one
        // is loaded.
        if (jsBridge != null) {
            jsBridge.release();
        }
        jsBridge = JsBridge.loadModule(CommonStaticModule.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging follows the app's debuggable flag, so it is on for
            // debuggable builds and off otherwise.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // After a main-frame error, the error layout must stay and the WebView must stay
                // hidden. The bridge is therefore not injected and the title is not taken from the
                // error page.
                if (mainFrameFailed) {
                    super.onPageFinished(view, url);
                    return;
                }
                hideLoading();
                super.onPageFinished(view, url);
                jsBridge.injectJs(webView);
                webView.setVisibility(View.VISIBLE);
                webView.markFinished();
                if (TextUtils.isEmpty(title) && useWebTitle) {
                    titleView.setText(TextUtils.isEmpty(view.getTitle()) ? "标题" : view.getTitle());
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    mainFrameFailed = true;
                }
                if (ResponseHelper.isNetworkAvailable(FXJWebViewActivity.this)){
                    showLoadError();
                } else {
                    showNetworkError();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The flag is reset for each new navigation, so an earlier failure does not hide a
                // later successful load.
                mainFrameFailed = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String scheme = Uri.parse(url).getScheme();
                String lowerScheme = scheme == null ? "" : scheme.toLowerCase();
                boolean http = "http".equals(lowerScheme);
                boolean https = "https".equals(lowerScheme);
                if (http || https) {
                    return false;
                } else {
                    if (SchemeHelper.isSupportedScheme(lowerScheme)) {
                        FxJsdkHub.openUrl(FXJWebViewActivity.this, url);
                    }
                    return true;
                }
            }

        });

        // JS prompt calls from the page go to the bridge created above, which is why this is set
        // again on each load.
        webView.setPromptResult(new FxPromptHandler() {
            @Override
            public void onPrompt(String url, FxPromptResult result) {
                jsBridge.callJsPrompt(url, result);
            }
        });
        webView.setHeaderParams(ResponseHelper.getHeaderParams(this));

        // Cookies and the user agent must be in place before loadUrl, so the very first request
        // carries them.
        syncCookies();
        setUserAgent();

        webView.loadUrl(link);
    }
    /**
     * 重写按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With forceFinish set, the back key gets default activity handling, which skips web
        // history.
        if (forceFinish && keyCode == KeyEvent.KEYCODE_BACK){
            return super.onKeyDown(keyCode, event);
        }

        // The back key is consumed only when the WebView has history. onBackPressed then still
        // gives the history handler the first chance.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            onBackPressed();
        } else{
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (forceFinish) {
            finish();
        } else {
            // Order: the history handler first (reason 1 for on-screen buttons, 3 for anything
            // else), then WebView history, then the stay dialog, and only then a normal close.
            if (handleBack(backPressedFromButton ? 1 : 3)) {
                backPressedFromButton = false;// reset
            } else {
                backPressedFromButton = false;
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if (stayDialogEnabled) {
                        showStayDialog();
                        // The return keeps super.onBackPressed from closing the page. The dialog's
                        // confirm button calls finish instead.
                        return;
                    }
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        notifyCallback(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        notifyCallback(false);
    }

    public void setBackVisible(final boolean visible) {
        if (titleBackView != null) {
            if (visible) {
                titleBackView.setVisibility(View.VISIBLE);
            } else {
                titleBackView.setVisibility(View.GONE);
            }
        }
    }

    private void setTitleBarVisible(boolean visible) {
        if (titleBarLayout != null) {
            if (visible) {
                titleBarLayout.setVisibility(View.VISIBLE);
            } else {
                titleBarLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Extras take precedence over the data URI query. The result is never null; an absent key
     * gives "".
     */
    private String getIntentString(String key) {
        String result = "";
        if (getIntent() == null) {
            return result;
        } else if (getIntent().hasExtra(key)) {
            result = getIntent().getStringExtra(key);
        } else if (getIntent().getData() != null) {
            result = getIntent().getData().getQueryParameter(key);
        }
        return result == null ? "" : result;
    }


    /**
     * Extras are read as real booleans. Data URI values go through Boolean.parseBoolean, so only
     * "true" (any case) is true. For example, ?key_hide_bar=1 in a data URI gives false, while an
     * empty value keeps defV.
     */
    public boolean getIntentBoolean(String key, boolean defV) {
        boolean result = defV;
        if (getIntent() == null) {
            return result;
        } else if (getIntent().hasExtra(key)) {
            result = getIntent().getBooleanExtra(key, defV);
        } else if (getIntent().getData() != null) {
            String bool = getIntent().getData().getQueryParameter(key);
            try {
                if (!TextUtils.isEmpty(bool)) {
                    result = Boolean.parseBoolean(bool);
                }
            } catch (Exception e) {
                result = defV;
            }
        }
        return result;
    }

    /**
     * loading控制
     */
    private void hideLoading() {
        // The loading and error layouts are toggled together, so hiding the loading state also
        // removes any error view.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This differs from showNetworkError only in the message: this one is used when the network is
     * available but the load failed.
     */
    private void showLoadError() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
            errorTip.setText(getResources().getString(R.string.fxj_loading_failed));
        }
    }

    private void showNetworkError() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
            errorTip.setText(getResources().getString(R.string.fxj_network_error));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, without filtering, to both the contacts manager and the live
        // detector.
        ContactsManager.getInstance().onActivityResult(requestCode, resultCode, data);
        LiveDetector.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 是否停用web history
     * @param disable
     */
    public void toggleHistory(boolean disable) {
        // If the inner WebView is null, this does nothing. Enabling history without an existing
        // handler is also a no-op, since nothing was ever disabled.
        WebView w = webView.getWebView();
        if (w == null) {
            return;
        }
        if (!disable) {// 启用
            if (historyHandler != null) {
                historyHandler.enableHistory(w.getUrl());
            }
        } else {
            if (historyHandler == null) {
                // The handler is created once and reused, so later calls act on the same instance
                // and its state.
                historyHandler = new BackHistoryHandler(w);
            }
            historyHandler.disableHistory(w.getUrl());
        }
    }

    /**
     *
     * @param reason 返回原因。1=通过返回按钮，3=其他方式
     * @return 返回true，表示已处理。否则，在给webview处理
     */
    private boolean handleBack(int reason) {
        boolean result = false;
        // Without a handler, this always returns false, and onBackPressed falls back to WebView
        // history.
        if (historyHandler != null) {
            result = historyHandler.handleBack(reason);
        }
        return result;
    }

    /**
     * 将cookie同步给h5页面
     */
    @SuppressLint("NewApi")
    public void syncCookies() {
        try {
            // All cookies are set on the page link with path=/ and the hub's domain, except the
            // JSON branch, which uses the domain given in that JSON.
            String domain = FxJsdkHub.getCookieDomain();

            CookieManager cookieManager = CookieManager.getInstance();
            // Cookies are accepted globally before any are set; otherwise the setCookie calls
            // below would have no effect.
            cookieManager.setAcceptCookie(true);

            AppInfo appInfo = FxJsdkHub.getAppInfo();
            if (appInfo != null) {
                cookieManager.setCookie(link, "aid=" + appInfo.getAppId() + ";path=/;domain=" + domain);
                cookieManager.setCookie(link, "device_id=" + appInfo.getDeviceId() + ";path=/;domain=" + domain);
                cookieManager.setCookie(link, "host_user_id=" + appInfo.getHostUserId() + ";path=/;domain=" + domain);
            }

            // When login info is present, the install info values are set after the app info ones.
            // Cookies with the same name, aid and device_id, are overwritten by these later
            // values.
            if (FxJsdkHub.getLoginInfo() != null) {//设置登陆cookies字段
                InstallInfo info = LoginManager.getInstallInfo();
                // If no install info is available, the method returns here. The app info cookies
                // already set are kept, and the JSON branch is not tried.
                if (info == null)
                    return;
                cookieManager.setCookie(link, "aid=" + info.aid
                        + ";path=/;domain=" + domain);
                cookieManager.setCookie(link, "device_id=" + info.deviceId
                        + ";path=/;domain=" + domain);
                cookieManager.setCookie(link, "iid=" + info.iid
                        + ";path=/;domain=" + domain);
                cookieManager.setCookie(link, "sessionid=" + info.sessionId
                        + ";path=/;domain=" + domain);
                cookieManager.setCookie(link, "install_id=" + info.installId
                        + ";path=/;domain=" + domain);
                cookieManager.setCookie(link, "ttreq=" + info.ttreq
                        + ";path=/;domain=" + domain);
                cookieManager.setCookie(link, "odin_tt=" + info.odinTt
                        + ";path=/;domain=" + domain);
                cookieManager.setCookie(link, "sid_guard=" + info.sidGuard
                        + ";path=/;domain=" + domain);
                cookieManager.setCookie(link, "sid_tt=" + info.sidTt + ";path=/;domain=" + domain);
                cookieManager.setCookie(link, "uid_tt=" + info.uidTt + ";path=/;domain=" + domain);
            } else {
                // The JSON is expected to be of the form
                // {"domain":"...","cookies":{"name":"value",...}}, with each pair becoming one
                // cookie. A parse error, or a missing "cookies" object, ends up in the Throwable
                // catch below, so the page still loads.
                String cookieString = CookieManager2.getCookieJson();
                if (cookieString != null && !cookieString.isEmpty()) {
                    JSONObject object = new JSONObject(cookieString);
                    String cookieDomain = object.optString("domain", "");
                    JSONObject cookies = object.optJSONObject("cookies");
                    for (Iterator<String> iter = cookies.keys(); iter.hasNext(); ) {
                        String key = iter.next();
                        String value = cookies.getString(key);
                        cookieManager.setCookie(link, key + "=" + value + ";path=/;domain=" + cookieDomain);
                    }
                    // This is reached only after every pair has been set; a failure partway
                    // through skips it.
                    CookieManager2.onCookiesSynced(cookieString);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private static boolean parseFlag(String value) {
        // Only exactly "1" is true. For example, null, "", "0" and "true" all give false.
        return !StringUtils.isEmpty(value) && "1".equals(value);
    }

    /**
     * When true, both back paths skip the history handler, WebView history and the stay dialog,
     * and finish at once.
     */
    private boolean forceFinish;

    /**
     * Written only by the WebViewClient in loadWebPage: set on a main-frame error and cleared when
     * a page starts.
     */
    private boolean mainFrameFailed;

    /**
     * Checked only once WebView history is exhausted. It turns the final back press into a confirm
     * dialog.
     */
    private boolean stayDialogEnabled;

    /**
     * JS "setupStayDialog": while enabled, leaving the last page asks first whether to stay.
     */
    public void setStayDialogEnabled(boolean enabled) {
        stayDialogEnabled = enabled;
    }

    private void showStayDialog() {
        new android.app.AlertDialog.Builder(this)
                .setMessage(R.string.fxj_stay_dialog_message)
                .setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // Only the positive button closes the page; cancel just dismisses the
                        // dialog.
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void finish() {
        super.finish();
        // The fade-out transition must be set right after super.finish() to take effect. It
        // mirrors the fade-in set in onCreate.
        overridePendingTransition(0, R.anim.fxj_webview_fade_out);
    }

    /**
     * 返回时直接关闭页面。
     *
     * @param forceFinish true的话，不调用 {@link WebView#goBack()} ，执行{@link #finish()}
     */
    public void setForceFinish(boolean forceFinish) {
        this.forceFinish = forceFinish;
    }
}
