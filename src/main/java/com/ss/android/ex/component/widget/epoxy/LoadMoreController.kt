/*
 * Base for load-more handlers: addEndlessScroll fills scrollListener and calls onLoadMore when the
 * list nears its end.
 */
package com.ss.android.ex.component.widget.epoxy

import com.ss.android.ex.component.widget.remain.EndlessRecyclerViewScrollListener

abstract class LoadMoreController {
  var scrollListener: EndlessRecyclerViewScrollListener? = null

  /**
   * 重置背景loading的状态，添加再一次滑动触发的能力
   */
  fun triggerLoadMore() {
    scrollListener?.reset()
  }

  abstract fun onLoadMore()
}
