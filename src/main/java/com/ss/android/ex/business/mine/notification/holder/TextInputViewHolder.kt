/*
 * Wraps an input field, a clear button and a count-down view found in the given view. Every text
 * change updates the clear button and is passed on to listener. The clear button empties the
 * field, which fires the same watcher. Because alwaysShowClear is true, the clear button shows
 * only while there is text.
 */
package com.ss.android.ex.business.mine.notification.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.bytedance.common.utility.UIUtils
import com.ss.android.ex.base.holder.BaseViewHolder2
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.component.widget.remain.OpCountDownView
import com.ss.android.ex.toolkit.callback.SimpleTextWatcher

/**
 * 文字输入
 */
class TextInputViewHolder(context: Context, view: View) : BaseViewHolder2(context, view) {

  @JvmField
  var inputView: EditText? = findViewById(R.id.et_input)
  @JvmField
  var clearView: ImageView? = findChildView(R.id.iv_clear)
  @JvmField
  var countDownView: OpCountDownView? = findViewById(R.id.v_count_down)
  var listener: TextChangeListener? = null
  private val alwaysShowClear = true

  init {
    clearView?.setOnClickListener { clearInput() }
    inputView?.addTextChangedListener(object : SimpleTextWatcher() {
      override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        updateClearButton()
        listener?.onTextChanged(text, start, lengthBefore, lengthAfter)
      }
    })
  }

  fun clearInput() {
    // setText("") fires the text watcher, so listener also hears the clearing.
    inputView?.setText("")
    clearView?.visibility = View.GONE
  }

  fun getText(): String {
    return inputView?.text.toString()
  }

  fun updateClearButton() {
    if (!alwaysShowClear) {
      hideView(clearView)
    } else {
      // With alwaysShowClear true, this branch always runs: empty text hides the button and any
      // text shows it.
      UIUtils.setViewVisibility(clearView, if (TextUtils.isEmpty(inputView?.text.toString())) View.GONE else View.VISIBLE)
    }
  }

  interface TextChangeListener {
    fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int)
  }
}
