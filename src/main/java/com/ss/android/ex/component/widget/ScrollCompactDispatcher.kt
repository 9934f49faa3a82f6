/*
 * Forwards scroll offsets from a view to one optional listener and adds the view itself as the
 * source of the event. The owning view calls onScrollChanged with the new and old offsets. When no
 * listener is set, the call does nothing.
 */
package com.ss.android.ex.component.widget

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.component.widget.remain.ScrollCompactListener
import com.ss.android.ex.component.widget.remain.ScrollCompactable

class ScrollCompactDispatcher(private val mView: View) : ScrollCompactable {
    private var compactListener: ScrollCompactListener? = null

    /**
     * Only one listener is kept, so a new one replaces the old, and null detaches it.
     */
    override fun setOnScrollChangeCompactListener(listener: ScrollCompactListener?) {
        compactListener = listener
    }

    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {

        if (PatchProxy.proxy(
                arrayOf<Any>(Integer.valueOf(scrollX), Integer.valueOf(scrollY), Integer.valueOf(oldScrollX), Integer.valueOf(oldScrollY)),
                this,
                patchRedirect,
                false,
                24028
            ).isSupported
        ) {
            return
        }

        compactListener?.onScrollChange(mView, scrollX, scrollY, oldScrollX, oldScrollY)
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
