/*
 * A transparent host activity that builds and shows AccountLoginDialog from its intent extras on
 * the first onResume, and finishes once any activity result arrives.
 */
package com.ss.android.account.v2.view;

import android.content.Intent;
import android.os.Bundle;

import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.newmedia.activity.BaseActivity;

/**
 * 快捷登陆弹窗页面
 */
public class AccountLoginDialogActivity extends BaseActivity {
    private boolean firstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activityStyle = 1;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag stops later resumes, such as returning from another screen, from opening a
        // second dialog.
        if (firstResume) {
            firstResume = false;
            Intent intent = getIntent();
            // All extras go to the dialog as its args. requestCode defaults to -1, and a missing
            // source or position becomes OTHERS.
            Bundle args = intent.getExtras();
            int requestCode = intent.getIntExtra("requestCode", -1);
            boolean isRegister = intent.getBooleanExtra("register", false);
            AccountLoginDialog.Source source =
                    (AccountLoginDialog.Source) intent.getSerializableExtra("source");
            AccountLoginDialog.Position position =
                    (AccountLoginDialog.Position) intent.getSerializableExtra("position");

            String loginTitle = intent.getStringExtra("loginTitle");
            String loginDesc = intent.getStringExtra("loginDesc");
            String loginBackDesc = intent.getStringExtra("loginBackDesc");
            String moneyNumber = intent.getStringExtra("moneyNumber");

            if (source == null) {
                source = AccountLoginDialog.Source.OTHERS;
            }
            if (position == null) {
                position = AccountLoginDialog.Position.OTHERS;
            }

            AccountLoginDialog dialog =
                    new AccountLoginDialog(this, args, source, position, requestCode, isRegister,loginTitle,loginDesc,loginBackDesc,moneyNumber);
            dialog.setLoginSelectListener(loginSelectListener);
            // Unless keepActivityOnDismiss is called, dismissing this dialog also finishes this
            // activity.
            dialog.show();
        }
    }

    private NewSimpleAccountLoginView.LoginSelectListener loginSelectListener = new DialogLoginSelectListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes for every result, whatever the request or result code.
        finish();
    }
}
