/*
 * Shows a web login page and closes itself once the page flow reaches a completion URL, recording
 * the check time on the depend held by LarkSSOManager and notifying it. While pages load, the web
 * client watches intercepted requests and builds a pending custom-scheme link that the go button
 * later opens in an external app; custom-scheme links clicked inside the page are handed off the
 * same way. Back presses are swallowed, so the screen only closes through the completion path.
 */
package com.bytedance.sso.lark;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LarkSSOActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts empty and is set only by shouldInterceptRequest; while it is empty the go button
     * shows an error toast instead of opening a link.
     */
    private String pendingUrl = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8893).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // setContentView must run before setupViews, because setupViews looks up its views by id
        // in this layout and findViewById would return null otherwise.
        setContentView(R.layout.activity_lark_sso);
        setupViews();
    }

    private void setupViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8894).isSupported) {
            return;
        }
        WebView webView = findViewById(R.id.lark_sso_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LarkWebViewClient());
        // A load failure is only printed, so the screen stays open with whatever the WebView shows
        // instead of crashing the activity.
        try {
            WebViewLoader.loadUrl(webView, "https://sso.corp.example/cas/login");
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.lark_sso_go_lark).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8897).isSupported) {
                    return;
                }
                if (TextUtils.isEmpty(pendingUrl)) {
                    Toast.makeText(LarkSSOActivity.this, "未知错误", Toast.LENGTH_LONG).show();
                } else {
                    openExternalUrl(pendingUrl);
                }
            }
        });

        findViewById(R.id.lark_sso_guide).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8898).isSupported) {
                    return;
                }
                new AlertDialog.Builder(LarkSSOActivity.this)
                        .setTitle("SSO说明")
                        .setMessage("示例公司内测包全面进行SSO认证，禁止公司外部人员使用，使用飞书或者在内网情况下输入账号密码进行认证过后可以正常使用内测包,验证失败请联系王明(support@corp.example)")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.proxy(new Object[]{dialog, which}, this, changeQuickRedirect, false, 8899).isSupported) {
                                    return;
                                }
                                dialog.dismiss();
                            }
                        }).setCancelable(true)
                        .create().show();
            }
        });
    }

    private void openExternalUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 8895).isSupported) {
            return;
        }
        // A VIEW intent with the DEFAULT category lets the system choose whichever installed app
        // handles the URI's scheme; if none exists, startActivity throws
        // ActivityNotFoundException, which is caught and reported with a toast.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.addCategory("android.intent.category.DEFAULT");
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(LarkSSOActivity.this, "无法打开链接", Toast.LENGTH_LONG).show();
        }
    }

    class LarkWebViewClient extends WebViewClient {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 8900);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            // The WebView cannot load this custom scheme itself, so the link is passed to
            // openExternalUrl, and returning true tells the WebView not to load it.
            if (url.startsWith("lark://")) {
                openExternalUrl(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 8901).isSupported) {
                return;
            }
            // Completion is detected by substring, so any finished URL containing "welcome"
            // anywhere counts. Storing the current time makes LarkSSOManager.isSsoExpired treat
            // the check as fresh for the next 30 days. getDepend is non-null here because
            // launchSsoIfNeeded requires a depend before it starts this screen.
            if (!TextUtils.isEmpty(url) && url.contains("welcome")) {
                LarkSSOManager.getInstance().getDepend().setLastCheckTime(System.currentTimeMillis());
                LarkSSOManager.getInstance().getDepend().onSsoCompleted();
                finish();
            }
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 8902);
            if (proxy.isSupported) {
                return (WebResourceResponse) proxy.result;
            }
            // For a matching URL such as ".../check?x=1", replace swaps every "check" for
            // "validate", giving ".../validate?x=1", which is then appended as the url parameter
            // of the custom-scheme link stored for the go button.
            if (url.contains("dingtalk")) {
                String validateUrl = url.replace("check", "validate");
                pendingUrl = "lark://client/web?url=" + validateUrl;
            }
            // Returning the superclass result lets the WebView fetch the request normally; this
            // override only observes URLs and never substitutes a response.
            return super.shouldInterceptRequest(view, url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored on this screen
    }
}
