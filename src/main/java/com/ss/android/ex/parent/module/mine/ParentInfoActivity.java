/*
 * Shows the parent's name, phone number and email from MineModel, and opens EditNameActivity to
 * change the name or the email. The values are re-read in every onResume, so whatever MineModel
 * holds after the edit screen closes is shown on return.
 */
package com.ss.android.ex.parent.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.view.BaseActivity2;
import com.ss.android.ex.parent.model.MineModel;
import com.ss.android.ex.parent.model.bean.ParentInfo;

public class ParentInfoActivity extends BaseActivity2 implements View.OnClickListener {

    private TextView nameText;
    private TextView phoneText;
    private TextView emailText;
    private View nameLayout;
    private View phoneNumLayout;
    private View emailLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_parent_info);
    }

    @Override
    public void initViews() {
        super.initViews();
        nameText = (TextView) findView(R.id.name);
        phoneText = (TextView) findView(R.id.phone_num);
        emailText = (TextView) findView(R.id.email);
        nameLayout = findView(R.id.name_layout);
        phoneNumLayout = findView(R.id.phone_num_layout);
        emailLayout = findView(R.id.email_layout);
        // The phone row gets a click listener too, but onClick does nothing for it.
        nameLayout.setOnClickListener(this);
        phoneNumLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // One intent is built on every click. The type extra tells EditNameActivity which field it
        // edits, 2 for the name and 3 for the email, and the text extra carries the value
        // currently displayed. A tap on the phone row starts nothing.
        Intent intent = new Intent(this, EditNameActivity.class);
        if (id == R.id.name_layout) {
            intent.putExtra("bundle_extra_type", 2);
            intent.putExtra("bundle_extra_text", nameText.getText().toString());
            startActivity(intent);
        } else if (id == R.id.phone_num_layout) {
            // the phone number is not editable here
        } else if (id == R.id.email_layout) {
            intent.putExtra("bundle_extra_type", 3);
            intent.putExtra("bundle_extra_text", emailText.getText().toString());
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after initViews has found the text views. With no ParentInfo in MineModel, the
        // fields keep what they showed before.
        ParentInfo parentInfo = MineModel.getInstance().getParentInfo();
        if (parentInfo != null) {
            nameText.setText(parentInfo.mName);
            phoneText.setText(parentInfo.mPhoneNum);
            emailText.setText(parentInfo.mEmail);
        }
    }
}
