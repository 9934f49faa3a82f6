/*
 * Stand-in for the in-house sign-in SDK (not served): the base of an "authorise and log in" page
 * that another app opens. It reads the request from the intent, shows a plain page (app icon, user
 * avatar, scopes, authorise/cancel buttons, agreement and privacy links) and hands the outcome to
 * the subclass. There is no auth server: authorising with the SDK's session (AccountSession) answers
 * "denied"; without one the page asks the subclass to log in.
 */
package com.bytedance.sdk.account.platform.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.account.bdplatform.callback.NetworkService;
import com.bytedance.sdk.account.bdplatform.model.LoginConfig;
import com.bytedance.sdk.account.bdplatform.model.UserInfoResponse;
import com.bytedance.sdk.account.common.model.LoginParams;
import com.bytedance.sdk.account.common.model.auth.AuthResultInfo;
import com.ss.android.account.AccountSession;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePlatformAuthorizeActivity extends Activity {
    protected PageConfig pageConfig;
    protected LoginParams loginParams;

    private ImageView appIcon;
    private ImageView userAvatar;
    private TextView footer;
    /** Set once AuthHelper has handed a result back. */
    boolean resultSent;

    protected abstract NetworkService getNetworkService();

    protected abstract LoginConfig getLoginConfig();

    protected abstract Drawable getHeaderImage();

    protected abstract void onAuthSuccess(AuthResultInfo info);

    protected abstract void onAuthFailure(AuthResultInfo info);

    protected abstract void onAuthCancel(AuthResultInfo info);

    /** Asks the app to log in; true when the user is logged in already. */
    protected abstract boolean requestLogin();

    protected abstract void openUserAgreement();

    protected abstract void openPrivacyPolicy();

    protected abstract void onAuthInfoResponse(UserInfoResponse response);

    protected abstract void logEvent(String eventName, JSONObject eventParams);

    protected abstract void handleIntent(Intent intent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginParams = LoginParams.fromIntent(getIntent());
        pageConfig = PageConfig.fromIntent(getIntent(), loginParams.scope);
        LoginConfig config = getLoginConfig();

        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        Drawable header = getHeaderImage();
        if (header != null) {
            ImageView headerView = new ImageView(this);
            headerView.setImageDrawable(header);
            page.addView(headerView);
        }
        appIcon = new ImageView(this);
        userAvatar = new ImageView(this);
        page.addView(appIcon);
        page.addView(userAvatar);
        page.addView(text(config.getLoginHint()));
        if (config.isShowScope()) {
            page.addView(text(TextUtils.join("\n", pageConfig.getScopes())));
        }
        page.addView(text(pageConfig.getPhoneNumber()));
        footer = text(config.getFooter());
        page.addView(footer);

        Button authorize = new Button(this);
        authorize.setText(TextUtils.isEmpty(config.getLoginButtonText()) ? "授权" : config.getLoginButtonText());
        authorize.setOnClickListener(v -> onAuthorizeClicked());
        page.addView(authorize);
        Button cancel = new Button(this);
        cancel.setText(TextUtils.isEmpty(config.getCancelText()) ? "取消" : config.getCancelText());
        cancel.setOnClickListener(v -> cancel());
        page.addView(cancel);
        TextView agreement = text("用户协议");
        agreement.setOnClickListener(v -> openUserAgreement());
        page.addView(agreement);
        TextView privacy = text("隐私政策");
        privacy.setOnClickListener(v -> openPrivacyPolicy());
        page.addView(privacy);
        setContentView(page);

        JSONObject params = new JSONObject();
        try {
            params.put("client_key", loginParams.clientKey == null ? "" : loginParams.clientKey);
        } catch (JSONException ignored) {
            // a string key and value cannot fail
        }
        logEvent("auth_page_show", params);
    }

    private TextView text(String value) {
        TextView view = new TextView(this);
        view.setText(value == null ? "" : value);
        return view;
    }

    private void onAuthorizeClicked() {
        if (!AccountSession.getInstance().isLogin()) {
            requestLogin();
            return;
        }
        onAuthFailure(new AuthResultInfo(AuthResultInfo.ERROR_AUTH_DENIED, "auth server unavailable", loginParams.state));
    }

    private void cancel() {
        onAuthCancel(new AuthResultInfo(AuthResultInfo.ERROR_CANCEL, "cancelled", loginParams.state));
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    public void showAvatar(Drawable drawable) {
        if (appIcon != null) {
            appIcon.setImageDrawable(drawable);
        }
    }

    public void showUserAvatar(Drawable drawable) {
        if (userAvatar != null) {
            userAvatar.setImageDrawable(drawable);
        }
    }

    /** Shows the user the auth server answered with; a failed answer ends the request. */
    public void handleAuthInfoResponse(UserInfoResponse response) {
        if (response == null || !response.success) {
            onAuthFailure(new AuthResultInfo(response == null ? AuthResultInfo.ERROR_AUTH_DENIED : response.errorCodeValue,
                    response == null ? null : response.errorMessage, loginParams.state));
            return;
        }
        if (footer != null && !TextUtils.isEmpty(response.userName)) {
            footer.setText(response.userName);
        }
    }

    /** Closes the page; the caller gets this code unless a result was handed back already. */
    public void finish(int code) {
        if (!resultSent) {
            setResult(code == 0 ? RESULT_OK : RESULT_CANCELED,
                    new Intent().putExtras(new AuthResultInfo(code, null, loginParams == null ? null : loginParams.state).toBundle()));
        }
        finish();
    }
}
