/*
 * Wraps a horizontal RecyclerView whose PagerSnapHelper ends each swipe on one page. When
 * scrolling goes idle, onSettled records the settled adapter position, swaps an end copy for its
 * real page, and reports the change to the indicator. Auto play is a Runnable on a main-thread
 * handler that smooth-scrolls one position forward and reposts itself. restartLoop schedules the
 * first run, clearing any pending post first, and posts only while the view is attached. The
 * indicator hears scroll states, per-frame offsets of the first visible page in real-page terms,
 * and selections.
 */
package com.ss.android.ex.component.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ex.component.widget.banner.adapter.BannerAdapter;
import com.ss.android.ex.component.widget.banner.indicator.BannerIndicator;

/**
 * Looping carousel: one page at a time of a {@link BannerAdapter}, swiped by hand or turned every
 * few seconds while auto play is on. The adapter's copies of the last and first item at the two
 * ends let the pages go round: settling on a copy jumps to the real page.
 */
public class Banner extends FrameLayout {
    /**
     * Used both as the delay before the first turn and as the gap between turns.
     */
    private static final long LOOP_INTERVAL_MS = 3000L;

    private final RecyclerView pages;
    private final LinearLayoutManager layoutManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerAdapter<?, ?> adapter;
    private BannerIndicator indicator;
    private boolean autoPlay = true;
    /**
     * Adapter position of the settled page, copies included. It is -1 until setAdapter settles, so
     * the first onSettled always reports a selection.
     */
    private int currentPosition = -1;

    /**
     * Each run scrolls to the next adapter position and posts itself again. With a real count of
     * 3, from position 3 it scrolls onto the copy at 4, and the idle callback then jumps to 1.
     * Once the adapter has one page or none, the run does not repost, and only restartLoop starts
     * it again.
     */
    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getRealCount() > 1) {
                pages.smoothScrollToPosition(currentPosition + 1);
                handler.postDelayed(this, LOOP_INTERVAL_MS);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pages = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pages.setLayoutManager(layoutManager);
        pages.setOverScrollMode(OVER_SCROLL_NEVER);
        new PagerSnapHelper().attachToRecyclerView(pages);
        // Snapping ends every scroll, by hand or by the loop, in SCROLL_STATE_IDLE, so the idle
        // branch below is where each page change is noticed.
        pages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (indicator != null) {
                    indicator.onPageScrollStateChanged(newState);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // This can be NO_POSITION while no page is fully shown; onSettled ignores
                    // that.
                    onSettled(layoutManager.findFirstCompletelyVisibleItemPosition());
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int first = layoutManager.findFirstVisibleItemPosition();
                View page = layoutManager.findViewByPosition(first);
                if (indicator != null && adapter != null && page != null && page.getWidth() > 0) {
                    // Fraction of the first visible page scrolled off to the left. With a width of
                    // 1000 and a left of -250, the offset is 0.25 and 250 pixels are passed on.
                    float offset = -page.getLeft() / (float) page.getWidth();
                    indicator.onPageScrolled(adapter.getRealPosition(first), offset, -page.getLeft());
                }
            }
        });
        addView(pages, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Banner setAdapter(BannerAdapter<?, ?> adapter) {
        this.adapter = adapter;
        pages.setAdapter(adapter);
        // Reset so that onSettled(start) below differs from it and the indicator hears the first
        // selection.
        currentPosition = -1;
        if (indicator != null) {
            indicator.setIndicatorPosition(adapter.getRealCount(), 0);
        }
        // with more than one page the first real page sits after the copy of the last one
        int start = adapter.getRealCount() > 1 ? 1 : 0;
        layoutManager.scrollToPosition(start);
        onSettled(start);
        restartLoop();
        return this;
    }

    public Banner setIndicator(BannerIndicator indicator) {
        if (this.indicator != null) {
            removeView(this.indicator.getIndicatorView());
        }
        this.indicator = indicator;
        View view = indicator.getIndicatorView();
        // An indicator view that already has a parent is left where it is; only a free one is
        // added on top of the pages.
        if (view.getParent() == null) {
            addView(view);
        }
        if (adapter != null) {
            // Math.max turns the unset -1 into the first adapter position.
            indicator.setIndicatorPosition(adapter.getRealCount(), adapter.getRealPosition(Math.max(currentPosition, 0)));
        }
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        restartLoop();
        return this;
    }

    /** The data index of the page shown, or -1 before an adapter is set. */
    public int getCurrentItem() {
        return adapter == null || currentPosition < 0 ? -1 : adapter.getRealPosition(currentPosition);
    }

    private void onSettled(int position) {
        if (adapter == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        int real = adapter.getRealCount();
        // With a real count of 3, position 0 jumps to 3 and position 4 jumps to 1, so the real
        // pages run from 1 to 3 between the two copies.
        if (real > 1 && (position == 0 || position == real + 1)) {
            // a copy at either end: jump to the real page it stands for
            position = position == 0 ? real : 1;
            // Jumps without animation, so the swap from the copy to its real page is not seen as a
            // scroll.
            layoutManager.scrollToPosition(position);
        }
        // After a jump, position holds the real page, so the indicator is told about that page and
        // currentPosition never rests on a copy.
        if (position != currentPosition) {
            currentPosition = position;
            if (indicator != null) {
                indicator.onPageSelected(adapter.getRealPosition(position));
            }
        }
    }

    private void restartLoop() {
        handler.removeCallbacks(loop);
        // While detached nothing is posted; onAttachedToWindow calls back here once the view is
        // shown.
        if (autoPlay && adapter != null && adapter.getRealCount() > 1 && isAttachedToWindow()) {
            handler.postDelayed(loop, LOOP_INTERVAL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending run so the handler keeps no post for a detached view.
        handler.removeCallbacks(loop);
        super.onDetachedFromWindow();
    }
}
