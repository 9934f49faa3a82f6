/*
 * Extends the staggered grid layout manager so registered listeners hear how much of each scroll
 * request the layout could not consume. Both scroll methods run the standard scroll first, then
 * pass the remainder to every listener through the copy-on-write list.
 */
package com.ss.android.common.ui.view.recyclerview;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import com.bytedance.common.utility.collection.CollectionUtils;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExtendStaggeredGridLayoutManager extends StaggeredGridLayoutManager implements ScrollNotifier {
  /**
   * Null until the first addScrollListener call; iteration works on a snapshot, so listeners added
   * during a callback wait for the next scroll.
   */
  private CopyOnWriteArrayList<ScrollListener> scrollListeners;

  public ExtendStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public ExtendStaggeredGridLayoutManager(int spanCount, int orientation) {
    super(spanCount, orientation);
  }

  public boolean supportsPredictiveItemAnimations() {
    return false;
  }

  public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
    int scrolled = super.scrollVerticallyBy(dy, recycler, state);
    if (!CollectionUtils.isEmpty(scrollListeners)) {
      // Requesting 40 and scrolling 25 reports 15; a fully consumed scroll notifies no one.
      int unconsumedDy = dy - scrolled;
      if (unconsumedDy != 0) {
        Iterator<ScrollListener> iterator = scrollListeners.iterator();

        while(iterator.hasNext()) {
          ScrollListener listener = iterator.next();
          listener.onVerticalScrollUnconsumed(unconsumedDy);
        }
      }
    }

    return scrolled;
  }

  public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
    int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
    if (!CollectionUtils.isEmpty(scrollListeners)) {
      int unconsumedDx = dx - scrolled;
      if (unconsumedDx != 0) {
        Iterator<ScrollListener> iterator = scrollListeners.iterator();

        while(iterator.hasNext()) {
          ScrollListener listener = iterator.next();
          listener.onHorizontalScrollUnconsumed(unconsumedDx);
        }
      }
    }

    return scrolled;
  }

  @Override
  public void addScrollListener(ScrollListener scrollListener) {
    // Ignores null and listeners already registered.
    if (scrollListener != null) {
      if (scrollListeners == null) {
        scrollListeners = new CopyOnWriteArrayList<>();
      } else if (scrollListeners.contains(scrollListener)) {
        return;
      }

      scrollListeners.add(scrollListener);
    }
  }
}
