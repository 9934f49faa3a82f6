/*
 * Debug screen that switches the server environment, sets a custom host through
 * EnvironmentManager, and runs an applog verification action. The switch is checked when the app
 * is not in the dev environment, so turning it on selects the non-dev environment and turning it
 * off selects dev. The environment label is refreshed after every change.
 */
package com.ss.android.ex.parent.module.mine;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.utils.ToastUtils;
import com.ss.android.ex.parent.base.view.BaseActivity2;
import com.ss.android.ex.parent.model.EnvironmentManager;

public class DebugActivity extends BaseActivity2 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView environmentText;
    private SwitchCompat environmentSwitch;

    private EditText devInput;
    private TextView devSubmitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_activity);
        findView(R.id.event).setOnClickListener(this);

        devInput = (EditText) findView(R.id.dev_input);
        devSubmitView = (TextView) findView(R.id.dev_submit);
        devSubmitView.setOnClickListener(this);

        environmentText = (TextView) findViewById(R.id.environment);
        environmentSwitch = (SwitchCompat) findViewById(R.id.environment_switch);
        environmentSwitch.setOnCheckedChangeListener(this);
        // The listener is attached before this call, so if the layout's default state differs,
        // onCheckedChanged fires and writes back the same value it was derived from.
        environmentSwitch.setChecked(!EnvironmentManager.isDevEnvironment());
        environmentText.setText("当前环境：" + EnvironmentManager.getEnvironmentName());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.event){
            com.ss.android.module.verify_applog.b_2.a("1277", null);
            // An empty verification code is passed on as null; otherwise the code itself is
            // passed.
            String verifyCode = com.ss.android.module.verify_applog.b_2.a(this);
            if (TextUtils.isEmpty(verifyCode))
                com.ss.android.module.verify_applog.b_2.a(DebugActivity.this, null);
            else
                com.ss.android.module.verify_applog.b_2.a(DebugActivity.this, verifyCode);
        }else if (id == R.id.dev_submit) {
            // The input is passed exactly as typed, including an empty string, and the success
            // toast is shown whatever EnvironmentManager does with it.
            EnvironmentManager.setCustomHost(devInput.getText().toString());
            environmentText.setText("当前环境：" + EnvironmentManager.getEnvironmentName());
            ToastUtils.show("更改成功");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int buttonViewId = buttonView.getId();
        if (buttonViewId == R.id.environment_switch) {
            // Inverted on purpose: checked means non-dev, which matches the initial
            // setChecked(!isDevEnvironment()).
            EnvironmentManager.setDevEnvironment(!isChecked);
            environmentText.setText("当前环境：" + EnvironmentManager.getEnvironmentName());
        }
    }

}
