/*
 * Reports the soft keyboard opening and closing by watching the height of the activity's content
 * view on every global layout pass. The first nonzero height becomes the baseline, and each later
 * change in height is compared against it; the difference goes to the listener as the keyboard
 * height. The watcher registers itself in the constructor, and only when the content view is
 * found. removeLayoutListener should be called once the watcher is no longer needed, so the view
 * tree stops calling it.
 */
package com.ss.android.ex.component.widget

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 监听键盘的打开和关闭行为
 * */
class KeyboardHeightWatcher(activity: Activity) :
    ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * visible is true whenever the height differs from the baseline. keyboardHeight is the
     * baseline minus the current height, so it is negative if the view grows past its first
     * height.
     */
    interface OnKeyboardChangedListener { fun onKeyboardChanged(visible: Boolean, keyboardHeight: Int) }

    /**
     * Stays null when the content view is not found; then no layout listener is registered and the
     * watcher never reports.
     */
    private val contentView: View? = findContentView(activity)
    /**
     * Zero means no height has been seen yet.
     */
    private var lastHeight = 0
    private var originalHeight = 0
    private var listener: OnKeyboardChangedListener? = null

    init {
        if (contentView != null) {
            addLayoutListener()
        }
    }

    private fun findContentView(activity: Activity): View? {
        val patchProxy = PatchProxy.proxy(
            arrayOf<Any>(activity),
            this,
            patchRedirect,
            false,
            24010
        )
        return if (patchProxy.isSupported) {
            patchProxy.result as View
        } else activity.findViewById(android.R.id.content)
    }

    private fun addLayoutListener() {

        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                patchRedirect,
                false,
                24011
            ).isSupported
        ) {
            return
        }
        contentView!!.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {

        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                patchRedirect,
                false,
                24012
            ).isSupported
        ) {
            return
        }
        val curHeight = contentView!!.height
        // A zero height means the view has not been laid out yet, so the pass is skipped instead
        // of being taken as the baseline.
        if (curHeight == 0) {
            return
        }
        var isChanged = false
        // Example: the first pass sees 1800, which becomes both the baseline and the last height,
        // with no callback. A later 1000 reports visible true with height 800, and a return to
        // 1800 reports visible false with height 0.
        if (lastHeight == 0) {
            lastHeight = curHeight
            originalHeight = curHeight
        } else if (lastHeight != curHeight) {
            lastHeight = curHeight
            isChanged = true
        }
        var visible = false
        var keyboardHeight = 0
        if (isChanged) {
            visible = originalHeight != curHeight
            keyboardHeight = originalHeight - curHeight
            // Changes that happen before a listener is set still update lastHeight, but they are
            // not replayed later.
            if (listener != null) {
                listener!!.onKeyboardChanged(visible, keyboardHeight)
            }
        }
    }

    fun setListener(listener: OnKeyboardChangedListener?) {
        this.listener = listener
    }

    fun removeLayoutListener() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                patchRedirect,
                false,
                24013
            ).isSupported
        ) {
            return
        }
        // removeOnGlobalLayoutListener exists only from API 16, so on older versions the listener
        // stays registered.
        if (contentView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

}
