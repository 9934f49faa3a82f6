/*
 * Wraps one input row by looking up its edit field, clear button and countdown view in the layout
 * at construction. Every text change refreshes the clear button and is then forwarded to at most
 * one listener. Tapping the clear button empties the field and hides the button.
 * setClearEnabled(false) keeps the button hidden whatever the text. As elsewhere, each method
 * first gives PatchProxy a chance to take over the call.
 */
package com.ss.android.ex.business.account.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.common.utility.k
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.base.holder.BaseViewHolder2
import com.ss.android.ex.business.account.R
import com.ss.android.ex.component.widget.remain.OpCountDownView
import com.ss.android.ex.toolkit.callback.SimpleTextWatcher

internal class AccountInputHolder(context: Context, layout: View) : BaseViewHolder2(context, layout) {

    /**
     * This is a single slot that setListener overwrites. Until it is set, text changes only
     * refresh the clear button.
     */
    private var listener: AccountInputHolder.TextChangeListener? = null
    val countDownView: OpCountDownView

    internal val clearView: ImageView
    internal val editText: EditText
    /**
     * It starts true, so the clear button follows the text until it is disabled.
     */
    private var clearEnabled = true

    init {
        editText = findViewById(R.id.et_input) as EditText
        clearView = findChildView(R.id.iv_clear) as ImageView
        countDownView = findViewById(R.id.v_count_down) as OpCountDownView

        clearView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 15442).isSupported) {
                    return
                }
                // The click is reported to ClickAgent before the field is cleared.
                ClickAgent.onClick(view)
                clearText()
            }
        })

        editText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (PatchProxy.proxy(arrayOf<Any?>(s, start, before, count), this, changeQuickRedirect, false, 15443).isSupported) {
                    return
                }
                // Visibility is refreshed before the listener runs, so the listener sees the
                // button already in its updated state.
                refreshClearVisibility()
                listener?.onTextChanged2(s, start, before, count)
            }
        })
    }

    internal fun clearText() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15437).isSupported) {
            return
        }

        // On Android, setText fires the text watcher, so the listener is notified with empty text.
        // The next line then hides the button directly, whatever clearEnabled holds.
        editText.setText("")
        clearView.setVisibility(View.GONE)
    }

    val inputText: String
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15438)
            if (result.isSupported) {
                return result.result as String
            }

            // Returns the raw text without trimming, so whitespace-only input is returned as is.
            return editText.getText().toString()
        }

    fun refreshClearVisibility() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15440).isSupported) {
            return
        }

        if (!clearEnabled) {
            hideView(clearView)
            return
        }
        // "" gives GONE and "1" gives VISIBLE. TextUtils.isEmpty checks only length, so a single
        // space also gives VISIBLE.
        k.a(clearView, if (TextUtils.isEmpty(editText.getText().toString())) View.GONE else View.VISIBLE)
    }

    internal fun setClearEnabled(enabled: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (enabled) 1 else 0).toByte()), this, changeQuickRedirect, false, 15441).isSupported) {
            return
        }

        clearEnabled = enabled
        // The refresh applies the new setting to the current text at once rather than waiting for
        // the next edit.
        refreshClearVisibility()
    }

    fun setListener(listener: AccountInputHolder.TextChangeListener) {
        this.listener = listener
    }

    interface TextChangeListener {
        /**
         * Receives the same four arguments that the edit field's onTextChanged got, after the
         * clear button has been refreshed.
         */
        fun onTextChanged2(s: CharSequence, start: Int, before: Int, count: Int)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
