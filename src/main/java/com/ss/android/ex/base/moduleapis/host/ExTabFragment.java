/*
 * Base fragment for host tabs. It passes layout settings up to ExSuperFragment and supplies no-op
 * tab callbacks and a back-press hook that subclasses can override.
 */
package com.ss.android.ex.base.moduleapis.host;

import android.annotation.SuppressLint;

import com.ss.android.ex.base.mvp.presenter.BasePresenter;
import com.ss.android.ex.base.mvp.view.ExSuperFragment;

public class ExTabFragment<T extends BasePresenter> extends ExSuperFragment<T> {

    public ExTabFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public ExTabFragment(int layoutId) {
        super(layoutId);
    }

    @SuppressLint("ValidFragment")
    public ExTabFragment(int layoutId, boolean isReuse) {
        super(layoutId, isReuse);
    }

    /**
     * The base class returns false; subclasses override this to change the result.
     */
    public boolean initPresenter() {
        return false;
    }

    /**
     * The three tab callbacks do nothing by default, so a subclass overrides only the ones it
     * needs.
     */
    public void onTabChanged(int position, String tabId) {}

    public void onTabSelected(String tabId) {}

    public void onTabReselected(String tabId) {}

    /**
     * True when the tab handled the back press itself.
     */
    public boolean onBackPressed() {
        return false;
    }
}
