/*
 * These functions attach an EndlessRecyclerViewScrollListener that forwards its load-more signal
 * to a controller or lambda. The page and item-count arguments are ignored. Each reads
 * layoutManager with !!, so it must be set before the call or a NullPointerException is thrown.
 */
package com.ss.android.ex.component.widget.epoxy

import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.ss.android.ex.component.widget.remain.EndlessRecyclerViewScrollListener

fun EpoxyRecyclerView.addEndlessScroll(listener: LoadMoreController) {
  val manager = this.layoutManager!!
  // Stored on the controller so triggerLoadMore can later reset it and allow another load.
  listener.scrollListener = object : EndlessRecyclerViewScrollListener(
    manager
  ) {
    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
      listener.onLoadMore()
    }
  }
  this.addOnScrollListener(listener.scrollListener!!)
}

/**
 * Same as addEndlessScroll, but no reference to the listener is kept anywhere for resetting.
 */
fun EpoxyRecyclerView.addEndlessScrollCallback(listener: () -> Unit) {
  val manager = this.layoutManager!!
  this.addOnScrollListener(object : EndlessRecyclerViewScrollListener(
    manager
  ) {
    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
      listener.invoke()
    }
  })
}

/**
 * Calls [loadMore] each time the list is scrolled near its end, like addEndlessScrollCallback,
 * for any RecyclerView whose layout manager is already set.
 */
fun RecyclerView.setupOnScrollListener(loadMore: () -> Unit) {
  val manager = this.layoutManager!!
  this.addOnScrollListener(object : EndlessRecyclerViewScrollListener(
    manager
  ) {
    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
      loadMore.invoke()
    }
  })
}
