package com.ss.android.ex.base.mvp.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.ss.android.ex.base.ExPage;
import com.ss.android.ex.base.destructible.Destructible;
import com.ss.android.ex.base.destructible.DestructibleScope;
import com.ss.android.ex.base.log.LogDispatcher;
import com.ss.android.ex.base.mvp.model.ModelFactory;
import com.ss.android.ex.base.mvp.model.ModelProvider;
import com.ss.android.ex.base.mvp.presenter.BasePresenter;
import com.ss.android.ex.base.mvp.presenter.BindPresenter;

import java.lang.annotation.Annotation;

/**
 * Activity counterpart of ExSuperFragment: binds the presenter named by the class's BindPresenter
 * annotation, owns a model provider and a destruction scope, and calls initViews and
 * onViewReady once the content view is set.
 */
public class ExSuperActivity<P extends BasePresenter> extends BaseActivity implements DestructibleScope {

    private P presenter;
    private final String tag = getClass().getSimpleName();
    private final ModelProvider component = ModelFactory.createModelProvider();
    private final DestructibleScope destructibleManager = DestructibleScope.ScopeFactory.create();
    private Bundle savedState;
    private boolean presenterCreated = false;

    public ExSuperActivity() {
        register(component);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogDispatcher.debug(tag, "onCreate");
        savedState = savedInstanceState;
        // Screens that draw their own bar (full-screen video) keep the system status bar as is.
        if (!useImmersionBar()) {
            setStatusBarEnabled(false);
        }
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    /**
     * Runs after every setContentView of BaseActivity: views first, then the presenter's onCreate
     * (once), as in ExSuperFragment.onViewCreated.
     */
    @Override
    public void onReady() {
        onViewReady();
        onLayoutReady();
        createPresenterOnce();
    }

    /**
     * Called once the content and its views are set up, after onViewReady.
     */
    public void onLayoutReady() {

    }

    /**
     * False while a guide (such as the personal-information guide) still covers the screen; the
     * presenter and the floating controller wait until it has gone.
     */
    public boolean isGuideNotShown() {
        return true;
    }

    @Override
    public boolean isFloatingViewEnabled() {
        return isGuideNotShown();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Screens that never set a layout through setContentView still get the presenter started.
        createPresenterOnce();
    }

    private void createPresenterOnce() {
        if (presenterCreated) {
            return;
        }
        P p = getPresenter();
        if (p != null) {
            presenterCreated = true;
            p.onCreate(savedState);
        }
    }

    /**
     * Called when the content is in place. The default finds the views through initViews, so
     * subclasses that override this call super first.
     */
    public void onViewReady() {
        initViews();
    }

    /**
     * Finds and binds the views of the content layout. Empty by default.
     */
    public void initViews() {

    }

    /**
     * Sets the screen's layout; initViews and onViewReady follow. Status pages stay off unless the
     * subclass turns them on with setStatusPageLayout.
     */
    public void setContentLayout(@LayoutRes int layoutResID) {
        setContentView(layoutResID);
    }

    /**
     * Whether the base activity styles the status bar (light, white). Override to return false for
     * screens that draw their own bar (full-screen video).
     */
    public boolean useImmersionBar() {
        return true;
    }

    public void setUseDefaultStatusBar(boolean useDefault) {
        setStatusBarEnabled(useDefault);
    }

    @Override
    protected void onResume() {
        LogDispatcher.debug(tag, "onResume");
        super.onResume();
        if (presenter != null && isGuideNotShown()) {
            presenter.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Creates the presenter declared by BindPresenter; calling it again keeps the first one.
     */
    @SuppressWarnings("unchecked")
    public void initPresenter() {
        if (presenter != null) return;

        Annotation[] annotations = getClass().getAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof BindPresenter) {
                BindPresenter bindPresenter = (BindPresenter) annotation;
                try {
                    // Needs a public no-arg constructor. Failures are logged and not rethrown.
                    presenter = (P) bindPresenter.value().newInstance();
                    presenter.attachView(this);
                } catch (Throwable t) {
                    t.printStackTrace();
                    LogDispatcher.info(tag, "SuperActivity : " + t.getMessage());
                }
            }
        }
    }

    /**
     * May be called before onCreate. Returns null if there is no annotation or creation failed.
     */
    public P getPresenter() {
        initPresenter();
        return presenter;
    }

    public P getMvpPresenter() {
        return getPresenter();
    }

    @Override
    protected void onDestroy() {
        LogDispatcher.debug(tag, "onDestroy");
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        presenter = null;
        destroy();
    }

    public <V extends View> V findView(@IdRes int id) {
        return findViewInContent(id);
    }

    public <V extends View> V findChildView(@IdRes int id) {
        return findView(id);
    }

    public Activity getActivity() {
        return this;
    }

    public Activity getActivityContext() {
        return this;
    }

    public Activity getCurrentActivity() {
        return this;
    }

    public Activity getHostActivity() {
        return this;
    }

    public void setExPage(ExPage page) {
        setPage(page);
    }

    /**
     * Value of a string extra, or "" when missing.
     */
    public String getExtra(String key) {
        return getStringExtra(key);
    }

    public final ModelProvider getComponent() {
        return component;
    }

    public final ModelProvider getModelProvider() {
        return component;
    }

    public final ModelProvider getModelManager() {
        return component;
    }

    public final ModelProvider getModelHost() {
        return component;
    }

    public void showContentView() {
        showContent();
    }

    public void showLoadingView() {
        showLoading();
    }

    public void showErrorView() {
        showError();
    }

    public void hideErrorView() {
        if (errorPage != null) {
            errorPage.setVisibility(View.GONE);
        }
    }

    public void showLoadingPage() {
        showLoading();
    }

    public void showErrorPage() {
        showError();
    }

    public void showContentPage() {
        showContent();
    }

    public void showEmptyPage() {
        showEmpty();
    }

    /**
     * Sets the screen's layout with only the view targetID wrapped in the status pages (loading,
     * error, empty); the rest of the layout (search bar, title) stays visible.
     */
    public void setContentLayout(@LayoutRes int layoutResID, @IdRes int targetID) {
        setStatusPageLayoutWithTarget(layoutResID, targetID);
    }

    public void showLoadingDialog() {
        showProgressDialog();
    }

    public void showLoadingDialog(DialogInterface.OnDismissListener dismissListener) {
        setProgressDialog(dismissListener, null);
    }

    public void dismissLoadingDialog() {
        dismissProgressDialog();
    }

    public void hideLoadingDialog() {
        dismissProgressDialog();
    }

    @Override
    public final void register(Destructible object) {
        destructibleManager.register(object);
    }

    public final void registerDestructible(Destructible object) {
        register(object);
    }

    public final void addDestructible(Destructible object) {
        register(object);
    }

    @Override
    public final void destroy() {
        destructibleManager.destroy();
    }
}
