/*
 * An AppCompatEditText whose touch handling, action-mode start and context-menu item handling run
 * inside try/catch. An exception thrown by the parent implementation is printed, and a neutral
 * result is returned instead of being thrown on. Each override first gives a Robust hot patch the
 * chance to supply the result.
 */
package com.ss.android.ex.component.widget.remain

import android.content.Context
import android.util.AttributeSet
import android.view.ActionMode
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CompatEditText : AppCompatEditText {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * These constructors match the parent's, so the view can be created in code and inflated from
     * XML, with or without a default style attribute.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 24469)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        try {
            // If the parent throws, false is returned, reporting the event as not consumed.
            return super.onTouchEvent(event)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun startActionMode(callback: ActionMode.Callback): ActionMode? {
        val patch = PatchProxy.proxy(arrayOf<Any?>(callback), this, changeQuickRedirect, false, 24470)
        if (patch.isSupported) {
            return patch.result as ActionMode?
        }
        try {
            // If the parent throws, the caller gets null, the same value as when no action mode is
            // started.
            return super.startActionMode(callback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun startActionMode(callback: ActionMode.Callback, type: Int): ActionMode? {
        val patch = PatchProxy.proxy(arrayOf<Any?>(callback, type), this, changeQuickRedirect, false, 24471)
        if (patch.isSupported) {
            return patch.result as ActionMode?
        }
        try {
            // Same guard for the overload that takes an action-mode type.
            return super.startActionMode(callback, type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any?>(Integer.valueOf(id)), this, changeQuickRedirect, false, 24472)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        try {
            // id is the menu item id, such as cut, copy or paste. false means the item was not
            // handled, which also covers the case where the parent threw.
            return super.onTextContextMenuItem(id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

}
