/*
 * Gives activities a layout plus a standard title bar: onCreate sets the layout from getLayoutId,
 * then initTitleBar looks up the root and title bar views. If the title bar placeholder is not a
 * CommonTitleBar, it is swapped for a new one before the back, right and title text views are
 * found inside it. Back clicks go through onBackClicked, which subclasses may override.
 */
package com.ss.android.ex.base.legacy.newmedia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.bytedance.common.utility.m;
import com.ss.android.ex.base.legacy.common.util.ViewUtils;
import com.ss.android.ex.base.legacy.common.ui.CommonTitleBar;
import com.ss.android.ex.base.legacy.theme.DimenResolver;
import com.ss.android.ex.parent.R;

public class BaseActivity extends SSActivity {
    /**
     * Subclasses return their own layout; if it lacks the expected ids, the related fields stay
     * null.
     */
    protected int getLayoutId() {
        return R.layout.fragment_activity;
    }

    protected View rootView; // root view
    protected ViewGroup titleBarContainer;
    protected TextView backButton;
    protected TextView titleText;
    protected TextView rightText;
    protected CommonTitleBar titleBar;

    @Override
    public void setTitle(CharSequence title) {
        // Silently ignored when the layout has no title view, and also before initTitleBar has
        // run.
        if (titleText != null)
            titleText.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Content is set before initTitleBar because the lookups need the inflated views.
        setContentView(getLayoutId());
        initTitleBar();
    }

    protected void initTitleBar() {
        rootView = findViewById(R.id.root_view);
        titleBarContainer = (ViewGroup) findViewById(R.id.title_bar);
        if (null != titleBarContainer) {
            if(!(titleBarContainer instanceof CommonTitleBar)) {
                CommonTitleBar commonTitleBar = new CommonTitleBar(this);
                // The container field now points at the replacement returned by replaceView, so
                // the lookups below search the new bar.
                titleBarContainer = (ViewGroup) ViewUtils.replaceView(titleBarContainer, commonTitleBar);
            }

            if(titleBarContainer instanceof CommonTitleBar) {
                titleBar = ((CommonTitleBar) titleBarContainer);
                m.a(titleBar, -3,
                    getResources().getDimensionPixelSize(DimenResolver.resolve(R.dimen.title_bar_height)));
            }
            // Looked up inside the container, so each one may be null if the title bar lacks that
            // id.
            backButton = (TextView) titleBarContainer.findViewById(R.id.back);
            rightText = (TextView) titleBarContainer.findViewById(R.id.right_text);
            titleText = (TextView) titleBarContainer.findViewById(R.id.title);
            if (backButton != null) {
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(v);
                        onBackClicked();
                    }
                });
            }

        }
    }
    /**
     * Default behaves like the system back key; subclasses override to change it.
     */
    protected void onBackClicked(){
        onBackPressed();
    }



}
