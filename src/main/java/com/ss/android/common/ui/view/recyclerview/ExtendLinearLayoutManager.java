/*
 * Extends the linear RecyclerView layout manager so registered listeners learn how much of each
 * scroll request could not be consumed, for example at a list edge. Each scroll call runs the
 * standard layout first and then passes the leftover distance to every listener. While attached,
 * it also keeps the host view so it can report a zero vertical offset at the top, and it can
 * swallow child focus requests.
 */
package com.ss.android.common.ui.view.recyclerview;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.common.utility.collection.CollectionUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class ExtendLinearLayoutManager extends LinearLayoutManager implements ScrollNotifier {
  /**
   * Created lazily by addScrollListener, so it stays null until the first listener arrives; the
   * copy-on-write list lets callbacks iterate a snapshot.
   */
  private CopyOnWriteArrayList<ScrollListener> scrollListeners;
  private boolean focusInterceptEnabled;
  private boolean zeroOffsetAtTop;
  private PositionAwareRecyclerView attachedRecyclerView;

  public ExtendLinearLayoutManager(Context context) {
    super(context);
  }

  public ExtendLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public ExtendLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  @Override
  public boolean supportsPredictiveItemAnimations() {
    return false;
  }

  @Override
  public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
    int scrolled = super.scrollVerticallyBy(dy, recycler, state);
    if (!CollectionUtils.isEmpty(scrollListeners)) {
      // Leftover is the request minus what actually scrolled: a request of 30 that moves 12
      // reports 18, and nothing is sent when they match.
      int unconsumedDy = dy - scrolled;
      if (unconsumedDy != 0) {
        for (ScrollListener listener: scrollListeners) {
          listener.onVerticalScrollUnconsumed(unconsumedDy);
        }
      }

    }

    return scrolled;

  }

  @Override
  public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
    int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
    if (!CollectionUtils.isEmpty(scrollListeners)) {
      int unconsumedDx = dx - scrolled;
      if (unconsumedDx != 0) {
        for (ScrollListener listener: scrollListeners) {
          listener.onHorizontalScrollUnconsumed(unconsumedDx);
        }
      }
    }
    return scrolled;
  }

  @Override
  public void addScrollListener(ScrollListener scrollListener) {
    // Null is ignored and duplicates are skipped, so each listener gets one callback per scroll.
    if (scrollListener != null) {
      if (scrollListeners == null) {
        scrollListeners = new CopyOnWriteArrayList<>();
      } else if (scrollListeners.contains(scrollListener)) {
        return;
      }

      scrollListeners.add(scrollListener);
    }
  }

  @Override
  public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
    // When interception is on, returning true marks the request handled, so the default
    // scroll-to-focused-child is skipped.
    return focusInterceptEnabled ? true : super.onRequestChildFocus(parent, state, child, focused);
  }

  @Override
  public void onAttachedToWindow(RecyclerView view) {
    // Keeps only the first PositionAwareRecyclerView seen; detach clears it so the view is not
    // held afterwards.
    if (attachedRecyclerView == null && view instanceof PositionAwareRecyclerView) {
      attachedRecyclerView = (PositionAwareRecyclerView) view;
    }
    super.onAttachedToWindow(view);
  }

  @Override
  public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
    attachedRecyclerView = null;
    super.onDetachedFromWindow(view, recycler);

  }

  @Override
  public int computeVerticalScrollOffset(RecyclerView.State state) {
    // Reports 0 whenever position 0 is the first visible item, even if it is partly scrolled off.
    if (zeroOffsetAtTop && attachedRecyclerView != null && attachedRecyclerView.getFirstVisiblePosition() == 0) {
      return 0;
    }
    return super.computeVerticalScrollOffset(state);
  }
}
