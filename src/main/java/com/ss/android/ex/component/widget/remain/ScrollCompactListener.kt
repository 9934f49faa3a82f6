package com.ss.android.ex.component.widget.remain

import android.view.View

/**
 * Told of every scroll change of a view, on all API levels.
 */
interface ScrollCompactListener {
    fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
}
