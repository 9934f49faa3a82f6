/*
 * Activity base that finds a title bar and fills it with the activity title. With the status page
 * enabled, setContentView builds its own hierarchy: the title bar moved to the top of a vertical
 * layout, and below it the status frame wrapping the screen's layout. initStatusViews then looks
 * up the status pages in that hierarchy. Both modes end by calling onViewReady, which runs
 * initTitleBar.
 */
package com.ss.android.ex.base.mvp.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ss.android.ex.base.R;
import com.ss.android.ex.base.mvp.presenter.BasePresenter;

public class ExTitleBarActivity<P extends BasePresenter> extends ExSuperActivity<P> {

    protected TitleBar mTitleBar;
    /** Screens without a title bar (full-screen viewers) turn this off before onCreate. */
    protected boolean titleBarEnabled = true;

    @Override
    public void onViewReady() {
        // The parent's ready work runs before the title is applied.
        super.onViewReady();
        initTitleBar();
    }

    /**
     * Applies the activity title to the title bar; subclasses override it to set their own title
     * or buttons after calling super.
     */
    public void initTitleBar() {
        if (!titleBarEnabled) {
            return;
        }
        // In status mode setContentView has already found the bar inside the content layout, so
        // this lookup is skipped.
        if (mTitleBar == null) {
            mTitleBar = findView(R.id.title_bar);
        }
        if (mTitleBar != null) {
            mTitleBar.setTitle(getTitle());
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (statusPageEnabled) {
            LinearLayout root = new LinearLayout(this);
            root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            root.setOrientation(LinearLayout.VERTICAL);

            // The built root goes straight into the window's android.R.id.content frame instead of
            // through setContentViewDirect.
            FrameLayout contentContainer = ((FrameLayout) getWindow().getDecorView()).findViewById(android.R.id.content);
            contentView = getLayoutInflater().inflate(layoutResID, null);
            if (titleBarEnabled) {
                // With the title bar enabled, the layout must contain R.id.title_bar; a missing one
                // fails on the next line.
                mTitleBar = contentView.findViewById(R.id.title_bar);
                // A view that has a parent cannot be added to another, so the bar is detached from
                // the layout before it becomes the first child of root.
                if (mTitleBar.getParent() != null && mTitleBar.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mTitleBar.getParent()).removeView(mTitleBar);
                }
                root.addView(mTitleBar);
            }
            // Inflated with root as parent but not attached, so its layout parameters come from
            // the LinearLayout; it is added below the title bar.
            View statusView = getLayoutInflater().inflate(R.layout.base_status_page, root, false);
            if (statusView instanceof FrameLayout) {
                ((FrameLayout) statusView).addView(contentView);
            }

            root.addView(statusView);
            contentContainer.addView(root);

            initStatusViews(root);
        } else {
            setContentViewDirect(layoutResID);
            mTitleBar = findView(R.id.title_bar);
        }

        onViewReady();
    }

    public void initStatusViews(LinearLayout root) {
        emptyPage = root.findViewById(R.id.empty_page);
        retryButton = root.findViewById(R.id.error_to_load_button);
        errorPage = root.findViewById(R.id.error_page);
        loadingPage = root.findViewById(R.id.loading_page);

        // Content starts hidden with the loading page as current, and the retry button calls
        // onErrorRetry.
        contentView.setVisibility(View.GONE);
        currentPage = loadingPage;

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorRetry(v);
            }
        });
    }


    public TitleBar getTitleBar() {
        return mTitleBar;
    }

}
