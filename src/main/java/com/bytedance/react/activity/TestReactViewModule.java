/*
 * Debug view module that loads its bundle through a debugger instance manager and shows download
 * progress in a centred circular bar. Download and bridge callbacks may arrive off the main
 * thread, so each one posts its view change to a Handler created along with the module. onProgress
 * shows and fills the bar, onSuccess hides it, and onFailure shows a toast.
 */
package com.bytedance.react.activity;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.react.ReactCacheManager;
import com.bytedance.react.ReactNativeSdk;
import com.bytedance.react.jsbridge.IRNBridgeCallback;
import com.bytedance.react.react.model.ReactBundleInfo;
import com.bytedance.react.utils.Tools;
import com.bytedance.react.widget.CircleNumberProgressBar;
import com.bytedance.react.wrapper.BaseReactViewModule;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.devsupport.interfaces.DevBundleDownloadListener;

import java.io.File;

import androidx.annotation.Nullable;

public class TestReactViewModule extends BaseReactViewModule implements IRNBridgeCallback, DevBundleDownloadListener {

    private CircleNumberProgressBar progressBar;

    /**
     * Bound to the looper of the thread that constructs the module, normally the main thread.
     */
    private Handler handler = new Handler();

    public TestReactViewModule(Activity activity, ReactBundleInfo bundleInfo) {
        super(activity, bundleInfo);
        progressBar = new CircleNumberProgressBar(activity);
        progressBar.setMax(100);
        // A 100dp square, converted to pixels for this device.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)Tools.dip2px(activity, 100.0F), (int)Tools.dip2px(activity, 100.0F));
        params.gravity = Gravity.CENTER;
        rootView.addView(progressBar, params);
    }


    @Override
    public void onSuccess() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onProgress(@Nullable final String fileName, @Nullable final Integer doneCount, @Nullable final Integer totalCount) {
        // Null counts become 0, and a zero total still shows the bar but leaves its progress
        // unchanged, which avoids dividing by zero.
        final int done = doneCount == null ? 0 : doneCount;
        final int total = totalCount == null ? 0 : totalCount;
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
                if (total != 0) {
                    // Percent of files done: 3 of 4 gives 75.0, and 1 of 3 gives 33.33, which is
                    // truncated to 33.
                    progressBar.setProgress((int) (100.f * done / total));
                }
            }
        });
    }


    @Override
    public void onFailure(Exception cause) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected ReactInstanceManager createReactInstanceManager() {
        // Uses the application context and the bundle's module name, and passes this module, which
        // implements the download listener, so dev bundle events reach onProgress and onFailure.
        return ReactCacheManager.getInstance().createDebuggerInstanceManager(ReactNativeSdk.getApplication(), getModuleName(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers this module as the bridge callback on every resume.
        processor.setRnBridgeCallback(this);
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }

    @Override
    public long getBundleStartTime() {
        return startTime;
    }

    @Override
    public String getBundleName() {
        return bundleInfo.getModuleName();
    }

    @Override
    public String getModuleName() {
        return bundleInfo.getModuleName();
    }

    @Override
    public long getBundleSize() {
        File file = new File(bundleInfo.getBundlePath());
        // A missing bundle file reports a size of 0.
        return file.exists() ? file.length() : 0;
    }
}
