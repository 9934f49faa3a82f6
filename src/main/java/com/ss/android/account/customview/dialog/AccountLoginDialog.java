/*
 * Hosts the quick-login view in a transparent dialog, passes the caller's arguments and texts to
 * it, and logs a show event with the source and a recommended register source. The constructor
 * derives that recommendation from the session's last login type, which show then logs. dismiss
 * releases the view and, unless keepActivityOnDismiss was called first, finishes the owning
 * activity.
 */
package com.ss.android.account.customview.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;

import com.bytedance.common.utility.ViewUtils;
import com.ss.android.account.AccountSession;
import com.ss.android.account.AccountTrackParams;
import com.ss.android.account.v2.view.NewSimpleAccountLoginView;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.common.ui.view.BaseDialog;
import com.ss.android.common.util.UIUtils;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.ex.parent.R;

import org.json.JSONObject;

/**
 * 快捷登陆弹窗
 */
public class AccountLoginDialog extends BaseDialog {
    /**
     * Because this defaults to true, dismissing the dialog also ends the hosting activity unless
     * keepActivityOnDismiss has run before dismiss.
     */
    private boolean finishActivityOnDismiss = true;
    private NewSimpleAccountLoginView loginView;

    private Source source;
    private Position position;
    private String recommendRegisterSource;


    /**
     * Each constant carries the string written to event logs. Callers pass constants through
     * intents as serializable extras, and OTHERS is the fallback when none is given.
     */
    public enum Position {
        LIST("list"),
        DETAIL("detail"),
        FOLLOW_TAB("follow_tab"),
        PROFILE("profile"),
        MINE_TAB("mine_tab"),
        OTHERS("others")
        ;

        public String position;

        Position(String position) {
            this.position = position;
        }
    }

    public enum Source {
        FOLLOW("follow"),
        DOWNLOAD("download"),
        COMMENT("comment"),
        UPLOAD("upload"),
        SIGN_IN("sign_in"),
        MY_VIDEO("my_video"),
        NOTIFICATION("notification"),
        OTHERS("others"), // 压根就没传的
        FAVORITE("favorite"),
        FANTASY("fantasy"),
        FANTASY_BACK("fantasy_back");

        public String source;

        Source(String source) {
            this.source = source;
        }
    }

    public AccountLoginDialog(Activity context, Bundle args, Source source,
                              Position position, int requestCode, boolean isRegister,
                              String loginTitle, String loginDesc, String loginBackDesc, String moneyNumber) {
        super(context, R.style.SSTheme_Dialog_Light_Transparent);
        setContentView(R.layout.new_simple_account_login_dialog);

        this.source = source;
        this.position = position;
        // This must happen in the constructor because show logs recommendRegisterSource.
        initRecommendRegisterSource();

        loginView = (NewSimpleAccountLoginView) findViewById(R.id.simple_account_login_view);

        ViewUtils.setViewBackground(loginView, R.drawable.material_account_dialog_bg);
        ViewCompat.setElevation(loginView, UIUtils.dip2Px(5.0F));

        loginView.setDialog(this);
        loginView.setLoginArgs(args, requestCode, isRegister);
        loginView.setSourceAndPosition(source, position);

        loginView.setLoginTexts(loginTitle, loginDesc, loginBackDesc, moneyNumber);

    }

    /**
     * 关闭弹窗时不finish Activity。
     */
    public void keepActivityOnDismiss() {
        finishActivityOnDismiss = false;
    }

    public void setLoginSelectListener(NewSimpleAccountLoginView.LoginSelectListener loginSelectListener) {
        loginView.setSelectListener(loginSelectListener);
    }

    @Override
    public void dismiss() {
        // Clearing loginView makes any second dismiss a no-op. The view is released, the activity
        // finished and super.dismiss called at most once.
        if (null != loginView) {

            loginView.release();

            loginView = null;

            if (null != activity && finishActivityOnDismiss) {
                activity.finish();
            }

            super.dismiss();
        }
    }

    // 根据上次登录方式选择推荐来源
    private void initRecommendRegisterSource() {
        // Types 5 and 6 share one value. Any unlisted type takes the default, which equals the
        // type 2 value; for example, type 1, stored for result code 1000, falls to the default.
        switch (AccountSession.getInstance().getLastLoginType()) {
            case 2:
                recommendRegisterSource = "quick_login_weixin";
                break;
            case 3:
                recommendRegisterSource = "quick_login_qq";
                break;
            case 4:
                recommendRegisterSource = "quick_login_sinaweibo";
                break;
            case 5:
            case 6:
                recommendRegisterSource = "quick_login_toutiao";
                break;
            default:
                recommendRegisterSource = "quick_login_weixin";
                break;
        }
    }

    public String getRecommendRegisterSource() {
        return recommendRegisterSource;
    }

    @Override
    public void show() {
        super.show();

        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject,
                "step","quick_login_show",
            "source", source.source,
                "recommend_register_source", recommendRegisterSource);

        // Section, page, oppo and enter_from are added only for the two FANTASY sources. Other
        // sources log just step, source and recommend source.
        if (Source.FANTASY.equals(source) || Source.FANTASY_BACK.equals(source)) {
            JsonUtils.put(jsonObject,
                    "section", AccountTrackParams.getSection(),
                    "page", AccountTrackParams.getPage(),
                    "oppo", AccountTrackParams.getOppo(),
                    "enter_from", AccountTrackParams.getEnterFrom());
        }

        AppLogger.onEvent("register_new", jsonObject);

    }
}
