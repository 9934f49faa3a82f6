package com.ss.android.ex.component.widget.remain

/**
 * A view that reports its scroll changes to one ScrollCompactListener.
 */
interface ScrollCompactable {
    fun setOnScrollChangeCompactListener(listener: ScrollCompactListener?)

    fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
}
