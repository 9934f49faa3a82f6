package com.ss.android.ex.component.widget.adapter

/**
 * Asked to load: the next page of a list, or the failed page again.
 */
fun interface OnLoadListener {
  fun onLoad()
}
