/*
 * Builds a fragment view that either inflates a plain layout or, with the status page enabled,
 * wraps the layout in a shared frame holding loading, error and empty pages, and cross-fades
 * between these four views. onCreateView picks the mode, and initStatusPage finds the page views
 * and marks loading as current. Each show method calls switchContentView, which fades out the
 * current view and fades in the new one, then sets the four state flags so exactly one is true.
 * hideLoading and showContentAfterLoading share a Handler and loadingStartTime to delay the
 * loading page and hold it on screen for a minimum time.
 */
package com.ss.android.ex.base.mvp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.ss.android.ex.base.ExCallback;
import com.ss.android.ex.base.R;
import com.ss.android.ex.base.legacy.common.app.AbsFragment;
import com.ss.android.ex.base.log.LogDispatcher;

@SuppressLint("NewApi")
public abstract class ExBaseFragment extends AbsFragment implements ExCallback {

    protected static final String TAG = "ExBaseFragment";
    /**
     * Layout inflated as the fragment's content; it stays 0 with the no-argument constructor, and
     * then a plain fragment inflates nothing.
     */
    private int layoutRes;
    protected boolean statusPageEnabled = false;
    private View rootView;

    protected LinearLayout errorPage;
    protected LinearLayout loadingPage;
    private FrameLayout customContentLayout;
    protected View emptyPage;
    protected TextView errorRetryButton;
    private TextView emptyText;
    private ImageView emptyImage;

    protected View contentView;
    protected View currentView;

    /**
     * Four state flags that the show methods keep mutually exclusive; isLoading starts true to
     * match the loading page being current, so a first showLoading call returns early.
     */
    protected boolean isLoading = true;
    protected boolean isContentShowing = false;
    protected boolean isErrorShowing = false;
    protected boolean isEmptyShowing = false;


    /**
     * The last fade-in and fade-out animators, kept so the next switch or onDestroy can cancel
     * them.
     */
    private ViewPropertyAnimator showAnimator;
    private ViewPropertyAnimator hideAnimator;

    /**
     * Set only when showLoadingRunnable actually shows the loading page; while it is still 0,
     * showContentAfterLoading sees an elapsed time far above 350 ms and shows content at once.
     */
    private long loadingStartTime = 0;

    private final Handler handler = new Handler();

    private final Runnable showLoadingRunnable = new Runnable() {

        @Override
        public void run() {
            // Runs 300 ms after hideLoading and checks isLoading again, because a show call in
            // between may have left the loading state; then the page stays hidden and no start
            // time is recorded.
            if (isLoading && statusPageEnabled) {
                if (loadingPage != null) {
                    loadingPage.setVisibility(View.VISIBLE);
                }
                loadingStartTime = System.currentTimeMillis();
            }
        }
    };

    private final Runnable showContentRunnable = new Runnable() {

        @Override
        public void run() {
            // Checked again because content may already have been shown while this was pending,
            // which would otherwise start a second fade.
            if (!isContentShowing && statusPageEnabled) {
                showContent();
            }
        }
    };


    /**
     * Leaves layoutRes at 0 and the status page off.
     */
    public ExBaseFragment() {

    }

    @SuppressLint("ValidFragment")
    public ExBaseFragment(@LayoutRes int layoutRes, boolean statusPageEnabled) {
        this.layoutRes = layoutRes;
        this.statusPageEnabled = statusPageEnabled;
    }

    @SuppressLint("ValidFragment")
    public ExBaseFragment(@LayoutRes int layoutRes) {
        this(layoutRes, false);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogDispatcher.debug(TAG, "onCreateView");

        if (statusPageEnabled) {
            initStatusPage(inflater, layoutRes);
        } else {
            // Inflated against container without attaching, so its root layout parameters come
            // from container; with layoutRes 0 rootView keeps its old value, null on first
            // creation.
            if (layoutRes != 0) {
                rootView = inflater.inflate(layoutRes, container, false);
            }
        }

        return rootView;
    }

    @Override
    public <V extends View> V findView(@IdRes int id) {
        return rootView.findViewById(id);
    }


    public void initStatusPage(LayoutInflater inflater, @LayoutRes int layoutRes) {
        // Inflated with no parent, so the frame's match-parent FrameLayout parameters are set by
        // hand.
        rootView = inflater.inflate(R.layout.base_status_page, null);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        contentView = inflater.inflate(layoutRes, null);

        // The content layout joins the frame only when the status layout's root is a FrameLayout.
        if (rootView instanceof FrameLayout) {
            ((FrameLayout) rootView).addView(contentView);
        }


        // Ids from base_status_page; a missing page stays null, which the fade helpers skip, but
        // the retry button is used unchecked below.
        emptyPage = findView(R.id.empty_page);
        customContentLayout = findView(R.id.custom_content);
        emptyText = findView(R.id.base_empty_text);
        emptyImage = findView(R.id.empty_image);
        errorRetryButton = findView(R.id.error_to_load_button);
        errorPage = findView(R.id.error_page);
        loadingPage = findView(R.id.loading_page);

        // Content stays hidden and loading counts as current, matching the initial isLoading =
        // true, also for a view made again. The loading page's own visibility comes from the layout.
        contentView.setVisibility(View.GONE);
        currentView = loadingPage;
        isLoading = true;
        isContentShowing = isErrorShowing = isEmptyShowing = false;

        // The click goes through onRetryClick, which is public and can be overridden.
        errorRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClick(v);
            }
        });
    }


    /**
     * Same pattern as the other show methods: nothing if already in this state, otherwise
     * cross-fade to the page, then set its flag and clear the other three.
     */
    public void showEmpty() {
        LogDispatcher.debug(TAG, "showEmpty");
        if (isEmptyShowing || !statusPageEnabled) {
            return;
        }
        switchContentView(emptyPage);

        isErrorShowing = false;
        isContentShowing = false;
        isLoading = false;
        isEmptyShowing = true;
    }

    public void showError() {
        LogDispatcher.debug(TAG, "showError");
        if (isErrorShowing || !statusPageEnabled) {
            return;
        }
        switchContentView(errorPage);

        isErrorShowing = true;
        isContentShowing = false;
        isLoading = false;
        isEmptyShowing = false;


    }

    public void showLoading() {
        LogDispatcher.debug(TAG, "showLoading");
        // Also reached through reloadContent and onRetryClick; repeated calls while loading do
        // nothing.
        if (isLoading || !statusPageEnabled) {
            return;
        }
        switchContentView(loadingPage);

        isErrorShowing = false;
        isContentShowing = false;
        isLoading = true;
        isEmptyShowing = false;

    }

    // Hides the loading page and shows it again after 300 ms if still loading.
    public void hideLoading() {
        // The flags are not changed, so the fragment still counts as loading while the page is
        // hidden, which is what lets showLoadingRunnable show it again.
        if (!isLoading || !statusPageEnabled) {
            return;
        }

        if (loadingPage != null) {
            loadingPage.setVisibility(View.GONE);
            handler.postDelayed(showLoadingRunnable, 300);
        }
    }

    public void reloadContent() {
        showLoading();
    }

    public void showContent() {
        LogDispatcher.debug(TAG, "showContent");
        if (isContentShowing || !statusPageEnabled) {
            return;
        }

        switchContentView(contentView);

        isContentShowing = true;
        isErrorShowing = false;
        isLoading = false;
        isEmptyShowing = false;
    }

    // Keeps the loading page visible for at least 350 ms before showing the content.
    public void showContentAfterLoading() {
        // Cancels the pending re-show first, so content that arrives quickly is not followed by
        // the loading page reappearing.
        handler.removeCallbacks(showLoadingRunnable);
        if (isContentShowing || !statusPageEnabled) {
            return;
        }

        // Example: loading page shown at t=1000 ms and content ready at t=1200 ms gives 350 - 200
        // = 150, so content appears 150 ms later; ready at t=1500 gives -150 and content shows at
        // once.
        long duration = 350 - (System.currentTimeMillis() - loadingStartTime);
        if (duration > 0) {
            handler.postDelayed(showContentRunnable, duration);
        } else {
            showContent();
        }
    }

    /**
     * Each call adds one more child to the custom area and hides the default empty text and image;
     * with the status page off the view is ignored.
     */
    public void setCustomContent(View customContent) {
        if (statusPageEnabled) {
            customContentLayout.addView(customContent);
            customContentLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
        }
    }


    public void onRetryClick(View v) {
        showLoading();
    }

    public void switchContentView(View view) {
        // currentView starts as the loading page; a null outgoing or incoming view is skipped by
        // the fade helpers.
        fadeOut(currentView);
        currentView = view;
        fadeIn(currentView);
    }

    @SuppressLint("NewApi")
    private void fadeIn(View view) {
        // view.animate() returns one animator per view, so when showAnimator is the same object as
        // the fade-out just started, cancelling it would stop that fade-out.
        if (showAnimator != null && showAnimator != hideAnimator) {
            showAnimator.cancel();
        }

        if (view == null) {
            return;
        }

        // Made visible at alpha 0 first, undoing the GONE a previous fade-out left, then raised to
        // full opacity over 300 ms.
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0);
        showAnimator = view.animate().alpha(1).setDuration(300);
        showAnimator.start();

    }

    private void fadeOut(final View view) {
        if (hideAnimator != null) {
            // Cancelling fires onAnimationEnd, so a page whose fade-out is cut short is hidden; one
            // that becomes current again is shown by the fade-in that follows. view.animate()
            // returns the same animator per view, so the listener is then cleared to stop a later
            // fade-in of that view ending in GONE.
            hideAnimator.cancel();
            hideAnimator.setListener(null);
        }

        if (view == null) {
            return;
        }

        // Starts from full opacity, so a view caught mid fade-in still fades the whole way from 1
        // to 0.
        view.setAlpha(1);
        hideAnimator = view.animate().alpha(0).setDuration(300);
        hideAnimator.start();

        // Hides the view once it reaches alpha 0 so it no longer takes space or receives touches.
        hideAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Direct visibility changes that skip the fade and the state flags, so the flags may no longer
     * match what is on screen.
     */
    public void showLoadingPage() {
        if (loadingPage != null) loadingPage.setVisibility(View.VISIBLE);
    }

    public void hideLoadingPage() {
        if (loadingPage != null) loadingPage.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the hide animator also runs its listener if one is still set, leaving the
        // fading view GONE.
        if (showAnimator != null) showAnimator.cancel();
        if (hideAnimator != null) hideAnimator.cancel();
    }


    public View getRootView() {
        return rootView;
    }
}
