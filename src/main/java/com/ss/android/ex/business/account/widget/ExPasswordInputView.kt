/*
 * Wraps a password field, a clear button and a show/hide toggle in one RelativeLayout.
 * Construction inflates the layout, then initViews looks up the child views and attaches their
 * listeners. Each edit runs updateClearVisibility and then the outside TextWatcher, and each
 * finished touch on the field calls the outside click listener. passwordVisible is the only toggle
 * state and is kept in step with the input type and the eye icon. Every method except
 * setOnClickListener first calls PatchProxy.proxy with changeQuickRedirect and returns or skips
 * its body when the result is supported.
 */
package com.ss.android.ex.business.account.widget

import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.common.utility.k
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.business.account.R
import com.ss.android.ex.passport.util.PhoneValidator
import com.ss.android.ex.toolkit.callback.SimpleTextWatcher

class ExPasswordInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Set only in initViews; every use goes through ?., so a missing child turns the call into a
     * no-op.
     */
    private var editText: EditText? = null

    private var clearButton: View? = null
    private var eyeButton: View? = null
    private var eyeIcon: ImageView? = null

    /**
     * Only one outside watcher is kept, and only onTextChanged is passed on to it.
     */
    private var textWatcher: TextWatcher? = null
    private var clickListener: OnClickListener? = null
    /**
     * False means the masked type was set last, so the first tap on the eye switches the field to
     * visible.
     */
    private var passwordVisible: Boolean = false
    /**
     * Declared before the init block, so the children exist when initViews calls findViewById;
     * passing this as root attaches them directly to this layout.
     */
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.ex_password_input_view, this)

    val text: String
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15480)
            // When a patch handles the call its result is used; otherwise the field's current text
            // is returned.
            return if (result.isSupported) {
                result.result as String
            } else editText?.text.toString()
        }

    init {
        initViews()
    }

    /**
     * Checks the current text with PhoneValidator.isValidPassword on each call; nothing is cached.
     */
    fun isTextValid(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15481)
        return if (result.isSupported) {
            result.result as Boolean
        } else PhoneValidator.isValidPassword(text)
    }

    private fun initViews() {
        if (!PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15483).isSupported) {
            editText = findViewById(R.id.et_input)
            clearButton = findViewById(R.id.rl_clear)
            eyeButton = findViewById(R.id.rl_eye)
            eyeIcon = findViewById(R.id.iv_eye)
            editText?.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (!PatchProxy.proxy(arrayOf<Any?>(s, start, before, count), this, changeQuickRedirect, false, 15490).isSupported) {
                        // Runs on every change, including the setText("") from the clear button.
                        updateClearVisibility()
                        if (textWatcher != null) {
                            textWatcher!!.onTextChanged(s, start, before, count)
                        }
                    }
                }
            })
            // Taps on the input field are forwarded to the listener set on this view
            editText?.setOnTouchListener(object : OnTouchListener {
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(view, event), this, changeQuickRedirect, false, 15491)
                    if (result.isSupported) {
                        return result.result as Boolean
                    }
                    // Fires once per tap, on ACTION_UP only; returning false lets the EditText
                    // still take focus and place the cursor.
                    if (event.action == MotionEvent.ACTION_UP && clickListener != null) {
                        clickListener!!.onClick(view)
                    }
                    return false
                }
            })
            clearButton?.setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {
                    if (!PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 15492).isSupported) {
                        ClickAgent.onClick(view)
                        // Emptying the field triggers the internal watcher, so
                        // updateClearVisibility and the outside watcher both run.
                        editText?.setText("")
                    }
                }
            })
            // Switches between masked and plain password display, keeping the selection
            eyeButton?.setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {
                    if (!PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 15493).isSupported) {
                        ClickAgent.onClick(view)
                        // The selection is read before inputType changes and reapplied afterwards;
                        // for example, a cursor at 3..3 stays at 3. It falls back to 0 when there
                        // is no field.
                        val selectionStart = editText?.selectionStart ?: 0
                        val selectionEnd = editText?.selectionEnd ?: 0
                        if (passwordVisible) {
                            editText?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                            eyeIcon?.setImageResource(R.drawable.ex_ic_eye)
                            passwordVisible = false
                        } else {
                            editText?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                            eyeIcon?.setImageResource(R.drawable.ex_ic_eye_open)
                            passwordVisible = true
                        }
                        editText?.setSelection(selectionStart, selectionEnd)
                    }
                }
            })
            // Brings the buttons in line with any text already present at inflation.
            updateClearVisibility()
        }
    }

    private fun updateClearVisibility() {
        if (!PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15484).isSupported) {
            // With text "abc" both buttons get VISIBLE; with empty text both get GONE.
            val empty = TextUtils.isEmpty(editText?.text.toString())
            k.a(clearButton, if (empty) View.GONE else View.VISIBLE)
            k.a(eyeButton, if (empty) View.GONE else View.VISIBLE)
        }
    }

    /**
     * The watcher is stored, not added to the EditText; the internal watcher forwards to it.
     */
    fun setTextChangedListener(textWatcher: TextWatcher) {
        if (!PatchProxy.proxy(arrayOf<Any?>(textWatcher), this, changeQuickRedirect, false, 15485).isSupported) {
            this.textWatcher = textWatcher
        }
    }

    /**
     * No listener is attached to this layout itself; the touch handler calls it instead, passing
     * the EditText as the view.
     */
    override fun setOnClickListener(clickListener: OnClickListener?) {
        this.clickListener = clickListener
    }

    /**
     * Passed straight to the inner field; null removes any earlier listener.
     */
    fun setOnEditorActionListener(onEditorActionListener: TextView.OnEditorActionListener?) {
        if (!PatchProxy.proxy(arrayOf<Any?>(onEditorActionListener), this, changeQuickRedirect, false, 15486).isSupported) {
            editText?.setOnEditorActionListener(onEditorActionListener)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
