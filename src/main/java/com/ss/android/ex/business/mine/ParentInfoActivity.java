/*
 * Shows the parent's name, phone number and email from the IMineModel's cached ParentInfo, and
 * opens EditNameActivity to change the name or email. refreshInfo fills the rows on every resume.
 * It runs again whenever the model reports a parent info change through the callback registered on
 * the first resume. Taps pass the field type and the row's current value as intent extras, so the
 * editor opens prefilled.
 */
package com.ss.android.ex.business.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.ss.android.ex.base.ExPage;
import com.ss.android.ex.base.analytics.Analytics;
import com.ss.android.ex.base.analytics.AnalyticsKeys;
import com.ss.android.ex.base.model.IMineModel;
import com.ss.android.ex.base.model.bean.ParentInfo;
import com.ss.android.ex.base.model.callback.ParentInfoCallback;
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity;
import com.ss.android.ex.base.utils.ActivityUtils;
import com.ss.android.ex.base.utils.ViewUtils;
import com.ss.android.ex.business.mine.widget.ExWidgetOneRowThreeItemView;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.toolkit.utils.DensityUtils;

public class ParentInfoActivity extends ExTitleBarActivity implements View.OnClickListener {

    private ExWidgetOneRowThreeItemView nameLayout;
    private ExWidgetOneRowThreeItemView phoneLayout;
    private ExWidgetOneRowThreeItemView emailLayout;

    /**
     * Fetched once in onCreate, after super.onCreate, and read by refreshInfo and the callback.
     */
    private IMineModel mineModel;
    private boolean callbackAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.ss.android.ex.business.mine.ParentInfoActivity", "onCreate", true);
        setPage(ExPage.ParentInfoActivity);
        super.onCreate(savedInstanceState);
        mineModel = getModelProvider().getModel(IMineModel.class);
        setContentView(R.layout.mine_activity_parent_info);
        ActivityAgent.onTrace("com.ss.android.ex.business.mine.ParentInfoActivity", "onCreate", false);
    }

    @Override
    public void initViews() {
        super.initViews();
        nameLayout = (ExWidgetOneRowThreeItemView) findView(R.id.name_layout);
        phoneLayout = (ExWidgetOneRowThreeItemView) findView(R.id.phone_num_layout);
        emailLayout = (ExWidgetOneRowThreeItemView) findView(R.id.email_layout);
        nameLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ClickAgent.onClick(v);
        final int id = v.getId();
        // One intent serves both editable rows; the phone row builds it but never starts it.
        Intent intent = new Intent(this, EditNameActivity.class);
        if (id == R.id.name_layout) {
            Analytics.clickParentInfoEvent().target(AnalyticsKeys.PARENT_NAME).send();
            intent.putExtra("bundle_extra_type", EditNameActivity.parentNameType);
            // The row's displayed value becomes the prefill. When it is empty, the editor starts
            // with a blank field and the save button unselected.
            intent.putExtra("bundle_extra_text", nameLayout.value);
            startActivity(intent);
        } else if (id == R.id.phone_num_layout) {
            // The phone number cannot be edited here.
        } else if (id == R.id.email_layout) {
            Analytics.clickParentInfoEvent().target(AnalyticsKeys.PARENT_EMAIL).send();
            intent.putExtra("bundle_extra_type", EditNameActivity.parentEmailType);
            intent.putExtra("bundle_extra_text", emailLayout.value);
            startActivity(intent);
        }
    }

    private void refreshInfo() {
        // A null info leaves the rows as they are, so nothing is cleared before the model has
        // data.
        final ParentInfo info = mineModel.getParentInfo();
        if (info != null) {
            nameLayout.setValue(info.mName);
            phoneLayout.setValue(info.mPhoneNum);
            // The phone icon gets a 5 dp left margin only when a number is present; it is never
            // reset if the number later becomes empty.
            if (!TextUtils.isEmpty(info.mPhoneNum))
                ViewUtils.setLeftMargin(phoneLayout.iconView, DensityUtils.dpToPx(getContext(), 5.0F));
            emailLayout.setValue(info.mEmail);
        }
    }

    @Override
    protected void onResume() {
        ActivityAgent.onTrace("com.ss.android.ex.business.mine.ParentInfoActivity", "onResume", true);
        super.onResume();
        // Refreshing on each resume picks up values the editor wrote into the cached info while
        // this screen was in the background.
        refreshInfo();
        // The callback is added on the first resume only. isDestroyed lets the model check whether this
        // activity is gone.
        if (!callbackAdded) {
        callbackAdded = true;
        mineModel.addCallback(new ParentInfoCallback() {
            @Override
            public boolean isDestroyed() {
                return ActivityUtils.isDestroyed(ParentInfoActivity.this);
            }

            @Override
            public void onParentInfoChanged(ParentInfo parentInfo) {
                refreshInfo();
            }
        });
        }
        ActivityAgent.onTrace("com.ss.android.ex.business.mine.ParentInfoActivity", "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.ss.android.ex.business.mine.ParentInfoActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
