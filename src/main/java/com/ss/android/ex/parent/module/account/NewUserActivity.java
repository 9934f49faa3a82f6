/*
 * Entry screen with two buttons, one opening login and one opening registration, each click also
 * logged. A HomeNavigator started in onCreate takes over back handling and is destroyed with the
 * activity. Login-success and reset-password-success events from the bus both close the screen
 * through that same back path.
 */
package com.ss.android.ex.parent.module.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.android.common.applog.AppLogger;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.view.BaseActivity;
import com.ss.android.ex.parent.module.main.HomeNavigator;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscribe;

public class NewUserActivity extends BaseActivity implements View.OnClickListener {
    private TextView        mTvLogin;
    private TextView        mTvApplyFree;
    private HomeNavigator    mHomeNavigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_new_user);
        MessageBus.register(this);

        mHomeNavigator = new HomeNavigator(this);
        mHomeNavigator.start();
    }

    @Override
    public void initViews() {
        super.initViews();
        mTvLogin = (TextView) findView(R.id.login);
        mTvApplyFree = (TextView) findView(R.id.apply_free);

        mTvLogin.setOnClickListener(this);
        mTvApplyFree.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.login) {
            startActivity(new Intent(this, LoginActivity.class));
            trackLoginClick();
        } else if (id == R.id.apply_free) {
            startActivity(new Intent(this, RegisterActivity.class));
            trackApplyCourseClick();
        }
    }

    @Subscribe
    public void onLoginSuccess(AccountEvents.LoginSuccessEvent event) {
        // Goes through onBackPressed so HomeNavigator handles the exit the same way as a user's
        // back press.
        onBackPressed();
    }

    @Subscribe
    public void onRestPasswordSuccess(AccountEvents.ResetPasswordSuccessEvent event) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When the navigator exists it decides what back does; finish is only the fallback when it
        // is null.
        if(mHomeNavigator != null) mHomeNavigator.handleBackPressed();
        else finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mHomeNavigator != null) mHomeNavigator.destroy();
        MessageBus.unregister(this);
    }

    private void trackApplyCourseClick(){
        AppLogger.onEvent("home_apply_course",
                "os", "android");
    }
    private void trackLoginClick(){
        AppLogger.onEvent("home_log","os", "android");
    }
}
