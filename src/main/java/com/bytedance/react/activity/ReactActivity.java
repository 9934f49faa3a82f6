/*
 * Hosts a single React Native view described by the intent's url extra. onCreate parses the url
 * into bundle info and asks ReactNativeService for a view module, finishing if either is missing.
 * initView then attaches the module's view under root_view and wires the back button. Back
 * presses, resume, pause and destroy are forwarded to the module. Module errors arrive through
 * onError, which may open a fallback screen and always closes this one.
 */
package com.bytedance.react.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.react.R;
import com.bytedance.react.ReactNativeService;
import com.bytedance.react.api.BundleLoadErrorCallback;
import com.bytedance.react.react.model.ReactSchemeBundleInfo;
import com.bytedance.react.utils.Tools;
import com.bytedance.react.wrapper.ReactSchemeReactViewModule;

public class ReactActivity extends Activity implements BundleLoadErrorCallback {

    private ReactSchemeReactViewModule reactViewModule;
    protected ReactSchemeBundleInfo reactBundleInfo;
    protected FrameLayout rootView;
    protected View backBtn;
    private boolean isStartFallbackActivity = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String url = getIntent().getStringExtra("url");
            // An empty url returns with no content and no module, and the lifecycle methods
            // null-check reactViewModule for this case.
            if (Tools.isEmpty(url)) {
                return;
            }

            reactBundleInfo = ReactSchemeBundleInfo.valueOf(Uri.parse(url));
            reactViewModule = (ReactSchemeReactViewModule) ReactNativeService.createReactViewModule(this,
                    url);
            if (reactViewModule == null || reactBundleInfo == null) {
                finish();
                return;
            }

            // Registers this activity so that native module exceptions come back through onError.
            reactViewModule.setNativeModuleCallExceptionHandler(this);

            setContentView(getLayoutResId());
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The module handles the press first, and a true result means it consumed it.
        if (reactViewModule != null && reactViewModule.onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    @LayoutRes
    protected int getLayoutResId() {
        return R.layout.activity_rn;
    }

    /**
     * Relies on the layout holding a FrameLayout root_view and a back view, and the bundle info's
     * hideBackButton decides whether that view is shown.
     */
    protected void initView() {
        rootView = (FrameLayout) findViewById(R.id.root_view);
        rootView.addView(reactViewModule.getView());
        reactViewModule.onCreateRNView();
        backBtn = rootView.findViewById(R.id.back);
        if (reactBundleInfo.hideBackButton()) {
            setVisible(backBtn, View.GONE);
        } else {
            setVisible(backBtn, View.VISIBLE);
        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected final void setVisible(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactViewModule != null) {
            reactViewModule.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reactViewModule != null) {
            reactViewModule.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reactViewModule != null) {
            reactViewModule.onDestroy();
        }
    }

    @Override
    public void onError(Exception e, String url) {
        // The flag makes the fallback start at most once if several errors arrive before
        // finishing, while finish runs every time.
        if (!Tools.isEmpty(url) && !isStartFallbackActivity) {
            this.isStartFallbackActivity = true;
            ReactNativeService.startFallBackActivity(this, url);
        }
        this.finish();
    }
}
