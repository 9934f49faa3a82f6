package com.ss.android.ex.component.widget.adapter

import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * Lets the overscroll decorator bounce a NestedScrollView: the view is at its start when it
 * cannot scroll up and at its end when it cannot scroll down.
 */
class NestedScrollViewOverScrollAdapter(private val scrollView: NestedScrollView?) :
    me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter {

    override fun getView(): View? = scrollView

    override fun isInAbsoluteStart(): Boolean = scrollView?.canScrollVertically(-1) != true

    override fun isInAbsoluteEnd(): Boolean = scrollView?.canScrollVertically(1) != true
}
