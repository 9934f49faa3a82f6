/*
 * Base screen that can wrap its layout in an overlay of loading, error and empty pages,
 * cross-fading among them and the content over 300 ms. setStatusPageLayout wraps the whole layout
 * and setStatusPageLayoutWithTarget wraps one subview; after either, the show methods move a
 * single current page through switchStatusView and keep four flags recording which state is up.
 * hideLoading, scheduleShowContent and two runnables on a shared Handler time the loading page so
 * content replaces it about 350 ms after loading last became visible. The class also attaches the
 * floating-view manager on resume and detaches it on stop, fires a pending login callback, and
 * offers intent-extra helpers and a progress dialog.
 */
package com.ss.android.ex.base.mvp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AlertDialog;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.bytedance.router.h;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.ExCallback;
import com.ss.android.ex.base.ExPage;
import com.ss.android.ex.base.PageProvider;
import com.ss.android.ex.base.R;
import com.ss.android.ex.base.legacy.common.app.AbsActivity;
import com.ss.android.ex.base.log.Logger2;
import com.ss.android.ex.base.moduleapis.account.LoginCallback;
import com.ss.android.ex.base.moduleapis.passport.IPassportService;
import com.ss.android.ex.base.widgets.floatingview.FloatingViewManager;
import com.ss.android.ex.toolkit.utils.StatusBarUtils;

@SuppressLint("NewApi")
public abstract class BaseActivity extends AbsActivity implements PageProvider, ExCallback {
    public static ChangeQuickRedirect patchRedirect;

    private static final Logger2 logger = Logger2.Companion.forTag(BaseActivity.class);

    protected View contentView;
    /**
     * Set only by the two setStatusPageLayout methods; while false, every show method, both
     * delayed runnables and setCustomEmptyPage do nothing, and findViewInContent searches the
     * whole window.
     */
    protected boolean statusPageEnabled = false;
    protected LinearLayout loadingPage;
    protected LinearLayout errorPage;
    /**
     * currentPage is the status view last faded in, and bindStatusViews starts it at loadingPage.
     */
    protected View emptyPage, currentPage;
    /**
     * Kept so that a new fade can cancel the previous one and onDestroy can stop both.
     */
    private ViewPropertyAnimator showAnimator;
    private ViewPropertyAnimator hideAnimator;
    private AlertDialog progressDialog;
    protected TextView retryButton;
    /**
     * Each show method that passes its guard leaves exactly one flag true. loadingShown starts
     * true to match bindStatusViews, which leaves loading visible and content hidden, so a first
     * showLoading is skipped and a first showContent switches.
     */
    private boolean loadingShown = true, contentShown = false, errorShown = false, emptyShown = false;

    /**
     * Read in onCreate before super.onCreate, so it must be changed before onCreate runs to affect
     * the status bar.
     */
    public boolean statusBarEnabled = true;
    /**
     * Consumed by the next onResume and cleared there.
     */
    private LoginCallback loginCallback;
    private ExPage page = ExPage.UNKNOWN;

    public void setPage(ExPage page) {
        this.page = page;
    }

    public void setStatusBarEnabled(boolean statusBarEnabled) {
        this.statusBarEnabled = statusBarEnabled;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public ExPage getPage() {
        return page;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 14417).isSupported) {
            return;
        }
        // The light status bar is applied ahead of super.onCreate.
        if (statusBarEnabled) {
            StatusBarUtils.setLightStatusBar(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public Intent getIntent() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14418);
        if (patchProxyResult.isSupported) {
            return (Intent) patchProxyResult.result;
        }
        Intent intent = super.getIntent();
        // When h.b returns false, the intent is swapped for h.a's result and stored with
        // setIntent, so super.getIntent returns the swapped intent on later calls.
        if (intent != null && !h.b(intent)) {
            intent = h.a(intent);
            setIntent(intent);
        }
        return intent;

    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutResID)}, this, patchRedirect, false, 14419).isSupported) {
            return;
        }
        // Both branches end in onReady, so it runs once the layout is in place whether or not the
        // overlay is used.
        if (statusPageEnabled) {
            addStatusPageOverlay(layoutResID);
        } else {
            super.setContentView(layoutResID);
        }
        onReady();
    }

    public void setStatusPageLayout(@LayoutRes int layoutResID) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutResID)}, this, patchRedirect, false, 14420).isSupported) {
            return;
        }
        // The flag must be set first, because setContentView checks it to take the overlay branch.
        statusPageEnabled = true;
        setContentView(layoutResID);
    }

    public void setStatusPageLayoutWithTarget(@LayoutRes int layoutResID, @IdRes int targetID) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutResID), new Integer(targetID)}, this, patchRedirect, false, 14421).isSupported) {
            return;
        }
        statusPageEnabled = true;
        // Called directly because this path skips the overriding setContentView, which would
        // otherwise call onReady.
        wrapContentWithStatusPage(layoutResID, targetID);
        onReady();
    }

    /**
     * Bypasses the overlay and onReady even when statusPageEnabled is true.
     */
    public void setContentViewDirect(@LayoutRes int layoutResID) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutResID)}, this, patchRedirect, false, 14422).isSupported) {
            return;
        }
        super.setContentView(layoutResID);
    }

    public void onInitPage() {

    }

    public void addStatusPageOverlay(@LayoutRes int layoutResID) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutResID)}, this, patchRedirect, false, 14423).isSupported) {
            return;
        }
        // The status root is inflated without being attached, and the page layout goes inside it
        // when the root is a FrameLayout. The root is then added to the window's content frame
        // instead of being passed to super.setContentView.
        FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        View view = getLayoutInflater().inflate(R.layout.base_status_page, frameLayout, false);
        this.contentView = getLayoutInflater().inflate(layoutResID, null);
        if (view instanceof FrameLayout) {
            ((FrameLayout) view).addView(contentView);
        }
        //加入inflate的布局FrameLayout
        frameLayout.addView(view);
        // Must follow the assignment of contentView, because bindStatusViews hides it.
        bindStatusViews(view);
    }

    public void wrapContentWithStatusPage(@LayoutRes int layoutResID, @IdRes int targetID) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutResID), new Integer(targetID)}, this, patchRedirect, false, 14424).isSupported) {
            return;
        }
        super.setContentView(layoutResID);
        // contentView here is the target subview, not the whole layout, so findViewInContent
        // searches only inside it.
        contentView = findViewById(targetID);
        ViewGroup parentView = (ViewGroup) contentView.getParent();
        int index = parentView.indexOfChild(contentView);
        // Inflated against parentView so its layout params suit that parent, but not attached yet.
        ViewGroup rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.base_status_page, parentView, false);
        // A view can have only one parent, so it is removed before being added to the status root;
        // the root then takes the old index, keeping sibling order.
        parentView.removeView(contentView);
        rootView.addView(contentView);
        parentView.addView(rootView, index);
        bindStatusViews(rootView);
    }

    private void bindStatusViews(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, patchRedirect, false, 14425).isSupported) {
            return;
        }
        emptyPage = rootView.findViewById(R.id.empty_page);
        retryButton = (TextView) rootView.findViewById(R.id.error_to_load_button);
        errorPage = (LinearLayout) rootView.findViewById(R.id.error_page);
        loadingPage = (LinearLayout) rootView.findViewById(R.id.loading_page);
        // Leaves loading as the visible page, which matches loadingShown starting true.
        contentView.setVisibility(View.GONE);
        currentPage = this.loadingPage;
        retryButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 14456).isSupported) {
                    return;
                }
                // After the click is reported to ClickAgent, retry goes through onErrorRetry,
                // which by default switches back to loading.
                ClickAgent.onClick(v);
                BaseActivity.this.onErrorRetry(v);
            }
        });
    }

    /**
     * Built without a looper argument, so it posts to the looper of the thread constructing the
     * activity.
     */
    private final Handler handler = new Handler();
    private final Runnable showLoadingRunnable = new Runnable() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14454).isSupported) {
                return;
            }
            // Checked at run time because the state may have left loading during the delay; when
            // the check passes, loadingStartTime marks when loading became visible again.
            if (loadingShown && statusPageEnabled) {
                if (loadingPage != null) {
                    loadingPage.setVisibility(View.VISIBLE);
                }
                loadingStartTime = System.currentTimeMillis();
            }
        }
    };

    private final Runnable showContentRunnable = new Runnable() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14455).isSupported) {
                return;
            }
            // Re-checked because showContent may already have run during the delay.
            if (!contentShown && statusPageEnabled) {
                showContent();
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, 14426);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // Any exception from the floating-view manager or the normal dispatch is printed, and the
        // event is reported as not handled.
        try {
            FloatingViewManager.getInstance().dispatchTouchEvent(ev);
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onStop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14427).isSupported) {
            return;
        }
        super.onStop();
        // Detaching on every stop pairs with the attach in onResume.
        FloatingViewManager.getInstance().detachFromActivity(this);
    }

    @Override
    protected void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14428).isSupported) {
            return;
        }
        super.onResume();
        // Subclasses can return false from isFloatingViewEnabled to keep the floating view off
        // this screen.
        if (isFloatingViewEnabled()) {
            FloatingViewManager.getInstance().attachToActivity(this);
        }
        // The callback fires only if the user is logged in on return, and it is dropped either
        // way, so it runs at most once.
        if (loginCallback != null) {
            if (com.bytedance.news.common.service.manager.ServiceManager.getService(IPassportService.class).isLoggedIn()) {
                loginCallback.onComplete();
            }
            loginCallback = null;
        }
    }

    public boolean isFloatingViewEnabled() {
        return true;
    }

    public Activity asActivity() {
        return this;
    }

    public <V extends View> V findViewInContent(@IdRes int id) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, 14429);
        if (patchProxyResult.isSupported) {
            return (V) patchProxyResult.result;
        }
        // With the overlay on, only contentView is searched, so ids inside the status pages are
        // not found here.
        if (statusPageEnabled) {
            return contentView.findViewById(id);
        } else {
            return (V) findViewById(id);
        }
    }

    public void showEmpty() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14430).isSupported) {
            return;
        }
        logger.log(new Object[]{"showEmpty"});
        // Each show method is guarded by its own flag and statusPageEnabled, so repeating the
        // current state logs but does not restart the fade.
        if (!emptyShown && statusPageEnabled) {
            switchStatusView(emptyPage);
            errorShown = false;
            contentShown = false;
            loadingShown = false;
            emptyShown = true;
        }
    }

    public void showError() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14431).isSupported) {
            return;
        }
        logger.log(new Object[]{"showError"});
        if (!errorShown && statusPageEnabled) {
            switchStatusView(errorPage);
            errorShown = true;
            contentShown = false;
            loadingShown = false;
            emptyShown = false;
        }
    }

    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14432).isSupported) {
            return;
        }
        logger.log(new Object[]{"showLoading"});
        if (!loadingShown && statusPageEnabled) {
            switchStatusView(loadingPage);
            errorShown = false;
            contentShown = false;
            loadingShown = true;
            emptyShown = false;
        }
    }

    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14433).isSupported) {
            return;
        }
        if (loadingShown && statusPageEnabled && loadingPage != null) {
            //判断是否为loading状态，是则隐藏Loading
            loadingPage.setVisibility(View.GONE);
            // The flags still say loading, so 300 ms later showLoadingRunnable makes the page
            // visible again and stamps loadingStartTime. This does not happen if
            // scheduleShowContent removes the runnable first or another state change makes its
            // check fail.
            handler.postDelayed(showLoadingRunnable, 300);
        }
    }

    public void showContent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14434).isSupported) {
            return;
        }
        logger.log(new Object[]{"showContent"});
        if (!contentShown && statusPageEnabled) {
            switchStatusView(contentView);
            contentShown = true;
            errorShown = false;
            loadingShown = false;
            emptyShown = false;
        }
    }

    private long loadingStartTime;

    public void scheduleShowContent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14435).isSupported) {
            return;
        }
        // Drops a pending re-show of loading so it cannot flash after content is chosen.
        handler.removeCallbacks(showLoadingRunnable);
        if (!contentShown && statusPageEnabled) {
            // Keeps loading up about 350 ms after loadingStartTime. If loading was stamped at 1000
            // and now is 1200, the result is 150, so content is posted 150 ms later; at 1400 the
            // result is -50 and content shows at once. When loadingStartTime was never set it is
            // 0, so the result is negative and the switch is immediate.
            long deltaTime = 350 - (System.currentTimeMillis() - loadingStartTime);
            if (deltaTime > 0) {
                handler.postDelayed(showContentRunnable, deltaTime);
            } else {
                showContent();
            }

        }
    }

    public void onErrorRetry(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 14436).isSupported) {
            return;
        }
        showLoading();
    }

    private void switchStatusView(View newView) {
        if (PatchProxy.proxy(new Object[]{newView}, this, patchRedirect, false, 14437).isSupported) {
            return;
        }
        // The old page fades out before currentPage moves, so both fades run together over the
        // same 300 ms.
        fadeOutView(currentPage);
        currentPage = newView;
        fadeInView(newView);
    }

    private void fadeInView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 14438).isSupported) {
            return;
        }
        // Each view keeps one ViewPropertyAnimator, so the two fields are equal when the page that
        // just faded in is now fading out; cancelling in that case would stop that fade-out.
        if (showAnimator != null && showAnimator != hideAnimator) {
            showAnimator.cancel();
        }
        view.setVisibility(View.VISIBLE);
        // Starting from alpha 0 makes the fade visible even if the view was already showing.
        view.setAlpha(0f);
        showAnimator = view.animate().alpha(1.0f).setDuration(300);
        showAnimator.start();
    }

    private void fadeOutView(final View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 14439).isSupported) {
            return;
        }
        if (hideAnimator != null) {
            // Cancel fires onAnimationEnd, so a page whose fade-out is cut short is set GONE; one
            // that has just become current again is shown by the fade-in that follows. The
            // listener is then cleared, as the view keeps the same animator.
            hideAnimator.cancel();
            hideAnimator.setListener(null);
        }
        // Reset to full opacity so that every fade-out covers the whole range from 1 to 0.
        view.setAlpha(1.0f);
        hideAnimator = view.animate().alpha(0f).setDuration(300);
        hideAnimator.start();
        hideAnimator.setListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 14457).isSupported) {
                    return;
                }
                super.onAnimationEnd(animation);
                // GONE takes the faded page out of layout and touch handling once it is invisible.
                view.setVisibility(View.GONE);
            }
        });
    }

    public void showProgressDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14440).isSupported) {
            return;
        }
        setProgressDialog(null, null);
    }

    public void setProgressDialog(DialogInterface.OnDismissListener dismissListener, DialogInterface.OnCancelListener cancelListener) {
        if (PatchProxy.proxy(new Object[]{dismissListener, cancelListener}, this, patchRedirect, false, 14441).isSupported) {
            return;
        }
        // Built once and then reused; the listeners are replaced on every call, and
        // showProgressDialog passes null for both.
        if (progressDialog == null) {
            ProgressBar progressBar = new ProgressBar(this);
            // Padding of 16 dp on every side, converted with dp2px.
            progressBar.setPadding(dp2px(16), dp2px(16), dp2px(16), dp2px(16));
            progressBar.setBackgroundResource(android.R.color.transparent);

            progressDialog = new AlertDialog.Builder(this).setView(progressBar).create();
        }
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.setOnDismissListener(dismissListener);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14442).isSupported) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so that the next show builds a fresh dialog.
            progressDialog = null;
        }
    }

    public void hideLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14443).isSupported) {
            return;
        }
        if (loadingPage != null) {
            // Hides only the loading view; unlike hideLoading, it posts nothing and leaves the
            // flags as they are.
            loadingPage.setVisibility(View.GONE);
        }
    }

    public int dp2px(float dp) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Float(dp)}, this, patchRedirect, false, 14444);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 1 dp at
        // density 2.625 gives 3.125, so 3 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14445).isSupported) {
            return;
        }
        super.onDestroy();
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        // Removes the pending loading re-show so it does not run after the activity is gone.
        handler.removeCallbacks(showLoadingRunnable);
    }

    public void setCustomEmptyPage(View custom_view) {
        if (PatchProxy.proxy(new Object[]{custom_view}, this, patchRedirect, false, 14446).isSupported) {
            return;
        }
        // emptyPage is set only by bindStatusViews, so one of the setStatusPageLayout methods must
        // have run first; the default text and image are looked up in the whole window.
        if (statusPageEnabled) {
            FrameLayout layout = (FrameLayout) emptyPage.findViewById(R.id.custom_content);
            layout.addView(custom_view);
            layout.setVisibility(View.VISIBLE);
            findViewById(R.id.base_empty_text).setVisibility(View.GONE);
            findViewById(R.id.empty_image).setVisibility(View.GONE);
        }
    }

    public void retryLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14447).isSupported) {
            return;
        }
        showLoading();
    }

    public void disableAutofill() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14448).isSupported) {
            return;
        }
        try {
            // Build.VERSION_CODES.P is API 28, so this applies from API 29 on; exceptions are
            // printed and ignored.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Parcelable getParcelableExtra(String key) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, 14450);
        if (patchProxyResult.isSupported) {
            return (Parcelable) patchProxyResult.result;
        }
        // Returns null when the key is absent, the intent has no extras, or the stored value is
        // not Parcelable; getIntent goes through the override above.
        if (!getIntent().hasExtra(key)) {
            return null;
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return null;
        }

        if (bundle.get(key) instanceof Parcelable) {
            return bundle.getParcelable(key);
        }

        return null;
    }

    public boolean hasExtraValue(String key) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, 14451);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // A key mapped to null counts as absent.
        return getIntent() != null &&
                getIntent().getExtras() != null &&
                getIntent().getExtras().get(key) != null;
    }

    public String getStringExtra(String key) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, 14452);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Missing or null extras yield an empty string.
        return getStringExtra(key, "");
    }

    public String getStringExtra(String key, String defaultValue) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{key, defaultValue}, this, patchRedirect, false, 14453);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        if (hasExtraValue(key)) {
            // Any non-null value is turned into text with toString, so an Integer extra of 42
            // yields "42".
            return getIntent().getExtras().get(key).toString();
        }
        return defaultValue;
    }
}
