/*
 * Drives one item view found by id inside a parent view, filling its icon and name and then
 * toggling visibility, click handling and a red dot. Nothing is looked up at construction.
 * bindView must run first to locate the item by layoutId, and it then calls initViews to cache the
 * children and apply the icon and text. Every later setter goes through nullable references, so
 * calling one before bindView, or when a child id is missing, silently does nothing.
 */
package com.ss.android.ex.business.mine.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.business.mine.R

/**
 * Mine 页下各按钮 header 的 Holder
 * bindView 后如果有需要可以调用 setOnClickListener, setRedDotVisibility, setRedDotCount 设置对应的事件
 *
 * @property layoutId item layout 的 id
 * @param text item 的 text
 * @property icon item 的 icon
 */
class MineItemHolder(@JvmField var layoutId: Int, private val text: String?, private val icon:Int) {

    private var itemView: View? = null
    private var iconView: ImageView? = null
    private var nameView: TextView? = null
    private var messageView: TextView? = null
    private var messageRoundView: TextView? = null
    private var redDotCountView: TextView? = null
    private var redDotView: ImageView? = null

    fun bindView(view: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, patchRedirect, false, 19846).isSupported) {
            return
        }

        // A null parent leaves any earlier binding in place. If layoutId is not found, itemView
        // becomes null and the child lookups are skipped.
        view?.let {
            itemView = it.findViewById(layoutId)

            itemView?.apply {
                initViews()
            }
        }
    }

    fun setItemVisibility(visibility: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (visibility) 1 else 0).toByte()), this, patchRedirect, false, 19847).isSupported) {
            return
        }
        itemView?.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    private fun initViews() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 19848).isSupported) {
            return
        }
        itemView?.let {
            iconView = it.findViewById(R.id.iv_item_icon)
            nameView = it.findViewById(R.id.tv_item_name)
            redDotView = it.findViewById(R.id.iv_red_dot)
            messageView = it.findViewById(R.id.tv_message)
            messageRoundView = it.findViewById(R.id.tv_message_round)
            redDotCountView = it.findViewById(R.id.tv_red_dot_count)

            // An icon of 0 leaves whatever image the layout already shows.
            iconView?.apply {
                if (icon != 0) {
                    setImageResource(icon)
                }
            }

            nameView?.apply {
                setText(this@MineItemHolder.text)
            }
        }
    }

    /*Setter and Getter*/
    fun setOnClickListener(listener: View.OnClickListener?): MineItemHolder {
        val result = PatchProxy.proxy(arrayOf<Any?>(listener), this, patchRedirect, false, 19851)
        if (result.isSupported) {
            return result.result as MineItemHolder
        }

        itemView?.setOnClickListener(listener)
        return this
    }

    fun setRedDotVisibility(visibility: Boolean) {
        // Separate from setRedDotCount: this toggles the iv_red_dot image, while that one drives
        // the tv_red_dot_count label.
        if (PatchProxy.proxy(arrayOf<Any?>((if (visibility) 1 else 0).toByte()), this, patchRedirect, false, 19852).isSupported) {
            return
        }
        redDotView?.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * Returns true only when the red dot exists and is VISIBLE; INVISIBLE, GONE or an unbound
     * holder all give false.
     */
    fun isRedDotVisible(): Boolean {
        val result = PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 19853)
        if (result.isSupported) {
            return result.result as Boolean
        }

        redDotView?.apply {
            if (visibility == View.VISIBLE) {
                return true
            }
        }
        return false
    }

    fun setRedDotCount(count: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(count), this, patchRedirect, false, 19855).isSupported) {
            return
        }

        // Counts of zero or below hide and clear the label. Counts from 1 to 99 show the digits,
        // e.g. 42 shows "42". Anything above 99, e.g. 100, shows "···", so the label never shows
        // three digits.
        redDotCountView?.let {
            if (count <= 0) {
                it.visibility = View.GONE
                it.text = ""
            } else if (count > 99) {
                it.visibility = View.VISIBLE
                it.text = "···"
            } else {
                it.visibility = View.VISIBLE
                it.text = count.toString()
            }
        }
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
