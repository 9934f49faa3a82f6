/*
 * Wraps a phone input and a clear button from one layout, inflated into this view at construction.
 * Each text edit updates the clear button's visibility and is then passed to a single outside
 * watcher. A touch-up on the input is passed to an outside click listener. The outside listeners
 * are looked up on each event, so they may be set before or after the views are ready.
 */
package com.ss.android.ex.business.account.widget

import android.content.Context
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.common.utility.k
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.business.account.R
import com.ss.android.ex.toolkit.callback.SimpleTextWatcher

class ExMobileInputView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int =
        0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * inflate with this view as root attaches the layout and returns this view itself.
     */
    private val rootView: View
    private var editText: ZpPhoneEditText? = null
    private var clearBtn: View? = null
    private var internalTextWatcher: TextWatcher? = null
    private var internalClickListener: OnClickListener? = null
    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.ex_mobile_input_view,
                this)
        initViews()
    }

    companion object {
        // Hot-patch hook, assigned at runtime when a patch is loaded
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The getter falls back to an empty string when the input view is missing.
     */
    var text: String
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 15459)
            if (result.isSupported) {
                return result.result as String
            }
            return editText?.getPhoneText() ?: ""
        }
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 15460).isSupported) {
                return
            }
            // An empty value is ignored, so this setter cannot clear the field; inside apply, text
            // is the input's own content, which puts the cursor at its end.
            if (!TextUtils.isEmpty(value)) {
                editText?.apply {
                    setText(value)
                    setSelection(text.length)
                }
            }
        }

    fun isPhoneValid(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 15461)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The check only counts characters, so 11 characters pass and 10 fail.
        return text.length > 10
    }

    private fun initViews() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 15463).isSupported) {
            return
        }
        editText = findViewById(R.id.et_input)
        clearBtn = findViewById(R.id.rl_clear)

        // The non-null assertion throws if the layout has no et_input view.
        editText!!.addTextChangedListener(object : SimpleTextWatcher() {

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                if (PatchProxy.proxy(arrayOf<Any>(charSequence, start, before, count), this, changeQuickRedirect, false, 15470).isSupported) {
                    return
                }
                // The clear button is updated before the outside watcher runs, so the watcher
                // already sees the new button state.
                updateClearButton()
                internalTextWatcher?.onTextChanged(charSequence, start, before, count)
            }
        })
        // A touch-up on the input is reported as a click of this view
        editText?.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
                val result = PatchProxy.proxy(arrayOf<Any?>(view, motionEvent), this, changeQuickRedirect, false, 15471)
                if (result.isSupported) {
                    return result.result as Boolean
                }
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    internalClickListener?.onClick(view)
                }
                // Returning false leaves the touch to the input itself, so focus and cursor
                // placement still work.
                return false
            }
        })
        clearBtn?.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 15472).isSupported) {
                    return
                }
                ClickAgent.onClick(view)
                // Clearing the text fires the watcher above, which hides this button and notifies
                // the outside watcher.
                editText?.setText("")
            }
        })
        // Sets the starting visibility, which is GONE while the field is still empty.
        updateClearButton()
    }

    fun updateClearButton() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 15464).isSupported) {
            return
        }
        // TextUtils.isEmpty treats a null result as empty, so a missing input view also gives
        // GONE.
        k.a(clearBtn, if (TextUtils.isEmpty(editText?.getPhoneText()))
            View.GONE else View.VISIBLE)
    }

    fun setTextChangedListener(textWatcher: TextWatcher) {
        if (PatchProxy.proxy(arrayOf<Any>(textWatcher), this, changeQuickRedirect, false, 15465).isSupported) {
            return
        }
        // Only one watcher is kept; each call replaces the previous one.
        internalTextWatcher = textWatcher
    }

    /**
     * The listener is only stored and never attached to this view, so it fires only on touch-ups
     * inside the input.
     */
    override fun setOnClickListener(clickListener: OnClickListener?) {
        internalClickListener = clickListener
    }

    fun setOnEditorActionListener(editorActionListener: TextView.OnEditorActionListener?) {
        if (PatchProxy.proxy(arrayOf<Any?>(editorActionListener), this, changeQuickRedirect, false, 15466).isSupported) {
            return
        }
        editText?.setOnEditorActionListener(editorActionListener)
    }

    fun setImeOptions(imeOptions: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(imeOptions), this, changeQuickRedirect, false, 15467).isSupported) {
            return
        }
        editText?.setImeOptions(imeOptions)
    }
}
