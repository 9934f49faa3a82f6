/*
 * A transparent bridge that opens the quick-login dialog, waits for its result on request code
 * 9999, records the login type, logs success, notifies static listeners and finishes. Callers set
 * the static pendingTask and listeners before starting it. onCreate posts pendingTask and clears
 * it, reads source, position and texts, and launchLoginDialog uses the text-bearing launcher only
 * for the two FANTASY sources. Because the listeners are static, only one pending login can be
 * tracked at a time, and each listener fires at most once before being cleared.
 */
package com.ss.android.account.v2.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.account.AccountSession;
import com.ss.android.account.AccountTrackParams;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.v2.AccountLoginLauncher;
import com.ss.android.common.app.AppGlobals;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.newmedia.activity.BaseActivity;

import org.json.JSONObject;

/**
 * 快捷登录辅助页面
 */
public class AccountLoginAssistActivity extends BaseActivity {

    /**
     * These are static so they can be set before an instance exists. onDestroy clears
     * resultListener and pendingTask but not completionListener, which is cleared only after a
     * 9999 result.
     */
    private static Runnable pendingTask;
    private static LoginStateListener resultListener;
    private static LoginCompletionListener completionListener;

    private AccountLoginDialog.Source source;
    private AccountLoginDialog.Position position;

    private String loginTitle; // 快捷登录弹窗heading
    private String loginDesc;
    private String loginBackDesc;
    private String moneyNumber; //快捷登录弹窗金额

    public interface LoginStateListener {
        void onLoginStateChanged(boolean isLoggedIn);
    }

    public interface LoginCompletionListener {
        void onCompleted(boolean isLoggedIn, boolean isRegister);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activityStyle = 1;
        super.onCreate(savedInstanceState);

        if (pendingTask != null) {
            // Posting rather than running means the task executes after onCreate returns.
            AppGlobals.getMainHandler().post(pendingTask);
        }
        pendingTask = null;

        Intent intent = getIntent();
        this.source = (AccountLoginDialog.Source) intent.getSerializableExtra("source");
        this.position = (AccountLoginDialog.Position) intent.getSerializableExtra("position");
        if (this.source == null) {
            this.source = AccountLoginDialog.Source.OTHERS;
        }
        if (this.position == null) {
            this.position = AccountLoginDialog.Position.OTHERS;
        }

        this.loginTitle = intent.getStringExtra("loginTitle");
        this.loginDesc = intent.getStringExtra("loginDesc");
        this.loginBackDesc = intent.getStringExtra("loginBackDesc");
        this.moneyNumber = intent.getStringExtra("moneyNumber"); //快捷登录弹窗金额

        launchLoginDialog();
    }

    private void launchLoginDialog() {
        Bundle args = new Bundle();
        args.putBoolean("use_swipe", true);
        args.putBoolean("use_anim", true);

        if (AccountLoginDialog.Source.FANTASY.equals(source) || AccountLoginDialog.Source.FANTASY_BACK.equals(source)) {
            AccountLoginLauncher.showLoginDialogWithTexts(this, source, position, args, 9999,
                    false, loginTitle, loginDesc, loginBackDesc, moneyNumber);
        } else {
            AccountLoginLauncher.showLoginDialog(this, source, position, args, 9999, false);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code skip all handling, but the activity still finishes.
        if (requestCode == 9999) {
            boolean isLoggedIn = AccountSession.getInstance().isLogin();
            if (resultListener != null) {
                resultListener.onLoginStateChanged(isLoggedIn);
            }
            resultListener = null;
            int loginType = 0;
            String eventName = "";
            // When there is no data, the success log gets an empty recommend source.
            String recommendSource = data != null ? data.getStringExtra("recommendSource") : "";
            if (isLoggedIn) {
                // For example, result 1002 while logged in stores last login type 3 and logs the
                // matching success step. A code outside 1000 to 1003 stores nothing and leaves
                // eventName empty, so nothing is logged.
                switch (resultCode) {
                    case 1000:
                        loginType = 1;
                        eventName = "quick_login_success_mobile";
                        break;
                    case 1001:
                        loginType = 2;
                        eventName = "quick_login_success_weixin";
                        break;
                    case 1002:
                        loginType = 3;
                        eventName = "quick_login_success_qq";
                        break;
                    case 1003:
                        loginType = 4;
                        eventName = "quick_login_success_sinaweibo";
                        break;
                    default:
                        break;
                }
                if (loginType != 0) {
                    AccountSession.getInstance().setLastLoginType(loginType);
                }
            }

            if (isLoggedIn && source != null && position != null
                    && !TextUtils.isEmpty(eventName)) {
                JSONObject jsonObject = new JSONObject();
                JsonUtils.put(jsonObject,
                        "step", eventName,
                        "source", source.source,
                        "recommend_register_source", recommendSource);

                if (AccountLoginDialog.Source.FANTASY.equals(source) || AccountLoginDialog.Source.FANTASY_BACK.equals(source)) {
                    JsonUtils.put(jsonObject,
                            "section", AccountTrackParams.getSection(),
                            "page", AccountTrackParams.getPage(),
                            "oppo", AccountTrackParams.getOppo(),
                            "enter_from", AccountTrackParams.getEnterFrom());
                }

                AppLogger.onEvent("register_new", jsonObject);
            }

            // Registration is judged only by result code 1004, separately from the logged-in
            // check, so a caller can see isRegister true with isLoggedIn false.
            boolean registered = resultCode == 1004;
            if (completionListener != null) {
                completionListener.onCompleted(isLoggedIn, registered);
            }
            completionListener = null;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        resultListener = null;
        pendingTask = null;

    }
}
