/*
 * Builds a row of single-character EditText boxes for entering a verification code and moves focus
 * between them as the user types or deletes. The constructor copies the styled attributes into
 * fixed fields, then initViews creates one child per code position, so each child's index matches
 * its position. This view is every child's text, focus and key listener. Typed text triggers
 * focusNextEmpty, which focuses the first empty box, or, once all boxes are filled, joins them and
 * passes the code to OnCodeFinishListener. Backspace clears the last filled box through
 * onBackspace, and a full code pasted into the first box is spread over all boxes by fillCode.
 */
package com.ss.android.ex.business.account.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ActionMode
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.ex.business.account.R

/**
 * 多view验证码
 *
 */
class VerificationCodeView : LinearLayout, TextWatcher, View.OnFocusChangeListener,
    View.OnKeyListener {

    /**
     * Holds the constructor argument and is used to build each child EditText in initViews.
     */
    private val context: Context
    /**
     * 格子个数
     */
    private val codeLength: Int
    /**
     * 输入框类型
     */
    private val inputType: VCInputType
    /**
     * 每个格子宽度
     */
    private val itemWidth: Int
    /**
     * 每个格子高度
     */
    private val itemHeight: Int
    /**
     * 每个格子之间留白距离
     */
    private val itemGap: Int
    /**
     * 文字颜色
     */
    private val textColor: Int
    /**
     * 文字大小
     */
    private val textSize: Float
    /**
     * 背景选择器ID
     */
    private val backgroundRes: Int
    /**
     * 光标ID
     */
    private val cursorRes: Int

    /**
     * 连续点击删除,每次删除间隔100毫秒,防止删除太快
     */
    private var lastBackspaceTime: Long = 0
    /**
     * Receives the joined code once every box is filled, and a call each time onBackspace clears a
     * box; it may stay null.
     */
    private var onCodeFinishListener: OnCodeFinishListener? = null
    /**
     * Receives each focus change of any child box, after this view has already moved focus to the
     * first empty box.
     */
    private var focusChangeListener: OnFocusChangeListener? = null

    /**
     * 输入框类型
     */
    enum class VCInputType {

        /**
         * The constructor uses the integer attribute as an index into values(), so attribute
         * values 0 to 3 select these constants in declaration order.
         */
        NUMBER, NUMBERPASSWORD, TEXT, TEXTPASSWORD;

    }

    /**
     * 验证码输入完成回调
     *
     */
    interface OnCodeFinishListener {
        /**
         * 输入完成回调
         *
         * @param result 输入后的验证码最终内容
         * @return void
         */
        fun onCodeFinished(result: String?)

        /**
         * 清空监听
         *
         * @return void
         */
        fun onCodeCleared()
    }

    /**
     * Only this context-plus-attributes constructor is declared, which is the one layout inflation
     * calls. Every field must be set before initViews runs, because setupChild reads them.
     */
    constructor(mContext: Context, attrs: AttributeSet?) : super(mContext, attrs) {
        this.context = mContext
        val ta = context.obtainStyledAttributes(attrs, R.styleable.vericationCodeView)
        codeLength = ta.getInteger(R.styleable.vericationCodeView_vcv_et_number, 4)
        // With no attribute set, the default NUMBER.ordinal, which is 0, selects NUMBER.
        inputType = VCInputType.values()[ta.getInt(
            R.styleable.vericationCodeView_vcv_et_inputType,
            VCInputType.NUMBER.ordinal
        )]
        // Defaults are given in dp and converted with dpToPx; for example, 46 dp at density 2.0
        // gives 92 px.
        itemWidth = ta.getDimensionPixelSize(
            R.styleable.vericationCodeView_vcv_et_width, dpToPx(
                getContext(), 46f
            )
        )
        itemHeight = ta.getDimensionPixelSize(
            R.styleable.vericationCodeView_vcv_et_height, dpToPx(
                getContext(), 56f
            )
        )
        itemGap = ta.getDimensionPixelSize(
            R.styleable.vericationCodeView_vcv_et_gap, dpToPx(
                getContext(), 22f
            )
        )
        textColor = ta.getColor(R.styleable.vericationCodeView_vcv_et_text_color, Color.BLACK)
        // The default of 16 is already in pixels, not dp, and setupChild applies it with
        // COMPLEX_UNIT_PX.
        textSize = ta.getDimensionPixelSize(
            R.styleable.vericationCodeView_vcv_et_text_size,
            16
        ).toFloat()
        backgroundRes = ta.getResourceId(
            R.styleable.vericationCodeView_vcv_et_bg,
            R.drawable.et_login_code
        )
        cursorRes = ta.getResourceId(R.styleable.vericationCodeView_vcv_et_cursor, R.drawable.et_cursor)
        // Every attribute is copied into a field before this call, because the TypedArray must not
        // be read after recycle.
        ta.recycle()
        initViews()
    }

    fun getOnCodeFinishListener(): OnCodeFinishListener? {
        return onCodeFinishListener
    }

    /**
     * 设置输入完成监听
     *
     * @param onCodeFinishListener 监听
     * @return void
     */
    fun setOnCodeFinishListener(onCodeFinishListener: OnCodeFinishListener?) {
        this.onCodeFinishListener = onCodeFinishListener
    }

    /**
     * 设置输入焦点监听
     *
     * @param l 监听
     * @return void
     */
    fun setFocusChangeListener(l: OnFocusChangeListener?) {
        this.focusChangeListener = l
    }

    /**
     * 初始化view
     *
     * @return void
     */
    @SuppressLint("ResourceAsColor")
    private fun initViews() {
        // Children are added in index order, so getChildAt(i) elsewhere returns box i and can be
        // cast to EditText.
        for (i in 0 until codeLength) {
            val editText = EditText(context)
            setupChild(editText, i)
            this.addView(editText)
            if (i == 0) {
                editText.setFocusable(true)
            }
        }
    }

    /**
     * 设置当前子view
     *
     * @return void
     */
    private fun setupChild(child: EditText, i: Int) {
        // Each box has a fixed size, and every box after the first gets itemGap as its left
        // margin; for example, 4 boxes of 92 px with 44 px gaps span 4*92 + 3*44 = 500 px.
        val params = LayoutParams(this.itemWidth, itemHeight)
        params.leftMargin = if (i == 0) 0 else itemGap
        params.gravity = Gravity.CENTER
        child.layoutParams = params
        child.gravity = Gravity.CENTER
        child.id = i
        child.isCursorVisible = true
        child.maxEms = 1
        child.setTextColor(textColor)
        child.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        child.maxLines = 1
        disableSelection(child)
        if (i == 0) {
            // 第一个格子粘贴完整验证码时分发到各个格子
            child.filters = arrayOf<InputFilter>(object : InputFilter {
                override fun filter(
                    value: CharSequence?,
                    start: Int,
                    end: Int,
                    spanned: Spanned?,
                    dstart: Int,
                    dend: Int
                ): String? {
                    // This filter runs before LengthFilter(1). Text of exactly codeLength
                    // characters is replaced by an empty string, so nothing lands in this box, and
                    // fillCode is posted to write one character per box. Any other length returns
                    // null, which leaves LengthFilter to cut the text to one character.
                    return if (value != null && value.length == codeLength) {
                        // Posting delays the setText calls on the children until this filter call
                        // has returned.
                        post {
                            fillCode(value)
                        }
                        ""
                    } else {
                        null
                    }
                }
            }, InputFilter.LengthFilter(1))
        } else {
            child.filters = arrayOf(InputFilter.LengthFilter(1))
        }
        // The password variants mask the typed characters.
        val inputLeagal = when (inputType) {
            VCInputType.NUMBER -> InputType.TYPE_CLASS_NUMBER
            VCInputType.NUMBERPASSWORD -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            VCInputType.TEXT -> InputType.TYPE_CLASS_TEXT
            VCInputType.TEXTPASSWORD -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            else -> InputType.TYPE_CLASS_NUMBER
        }
        child.inputType = inputLeagal
        child.setPadding(0, 0, 0, 0)
        child.setOnKeyListener(this)
        child.setBackgroundResource(backgroundRes)
        // Sets TextView's private cursor drawable field by reflection so the cursor uses
        // cursorRes; if the field cannot be found or set, the exception is swallowed and the
        // default cursor stays.
        try {
            val f = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            f.isAccessible = true
            f.set(child, cursorRes)
        } catch (ignored: Exception) {
        }

        // One listener instance serves all boxes, so the handlers below act on the whole row,
        // whichever box fired them.
        child.addTextChangedListener(this)
        child.onFocusChangeListener = this
        child.setOnKeyListener(this)
    }

    /**
     * 禁止选择复制
     *
     * @return void
     */
    fun disableSelection(editText: EditText?) {
        if (editText == null) return
        try {
            // Together these steps block the long press, text selection and the selection action
            // mode, so no copy or paste menu appears on the box.
            editText.setOnLongClickListener(LongClickBlocker)
            editText.setLongClickable(false)
            editText.setTextIsSelectable(false)
            editText.customSelectionActionModeCallback = NoOpActionModeCallback()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 阻止长点击
     */
    private object LongClickBlocker : OnLongClickListener {
        /**
         * Returning true consumes every long press, so no default long-press handling runs.
         */
        override fun onLongClick(v: View?): Boolean {
            return true
        }
    }

    /**
     * 阻止选择
     */
    private class NoOpActionModeCallback : ActionMode.Callback {
        /**
         * Returning false here stops the selection action mode from starting.
         */
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode) {}
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }

    /**
     * Only a box that now holds text moves focus forward. setText("") in onBackspace or clearAll
     * leaves the box empty, so those methods set focus themselves.
     */
    override fun afterTextChanged(s: Editable) {
        if (s.isNotEmpty()) {
            focusNextEmpty()
        }
    }

    /**
     * 填充验证code
     *
     * @param code
     * @return void
     */
    private fun fillCode(code: CharSequence) {
        // Each setText fires afterTextChanged on that box, so focus moves forward as the boxes
        // fill, and the last one leads to getResult.
        val len = minOf(codeLength, code.length)
        for (i in 0 until len) {
            val child = getChildAt(i) as EditText
            child.setText(code[i].toString())
        }
    }

    /**
     * Consumes every delete key event, both down and up, so the box's own delete handling never
     * runs, and only the down event clears a box. All other keys return false and get default
     * handling.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                onBackspace()
            }
            return true
        }
        return false
    }

    /**
     * Enables or disables each child box.
     */
    override fun setEnabled(enabled: Boolean) {
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            child.isEnabled = enabled
        }
    }

    /**
     * 焦点移到第一个空格子
     *
     * @return void
     */
    fun focusNextEmpty() {
        // Scans the boxes left to right. Filled boxes before the first empty one hide their
        // cursor, and the first empty box shows its cursor, takes focus and ends the scan.
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i) as EditText
            if (child.text.length < 1) {
                child.isCursorVisible = true
                child.requestFocus()
                return
            } else {
                child.isCursorVisible = false
            }
        }
        //输入完成，用最后一个收回光标
        val child = getChildAt(codeLength - 1) as EditText
        // Reached only when no box is empty. It can report the same code more than once, for
        // example on each focus gain while all boxes stay full.
        if (child.text.isNotEmpty()) {
            getResult()
        }
    }

    /**
     * 删除处理
     *
     *
     */
    private fun onBackspace() {
        val cur = System.currentTimeMillis()
        // Clears the last filled box, whichever box has focus. onKey passes only key down here,
        // including repeats while the key is held. A call within 100 ms of the last clear
        // does nothing, and only a real clear updates lastBackspaceTime.
        for (i in codeLength - 1 downTo 0) {
            val child = getChildAt(i) as EditText
            if (child.text.length >= 1) {
                if (cur - lastBackspaceTime > 100) {
                    child.setText("")
                    child.isCursorVisible = true
                    child.requestFocus()
                    lastBackspaceTime = cur
                    // Fires once for every cleared box, not only when all boxes have become empty.
                    onCodeFinishListener?.onCodeCleared()
                } else {
                    //尝试忽略此次点击
                }
                return
            }
        }
    }

    /**
     * 获取输入结果
     *
     *
     */
    private fun getResult() {
        // Joins the boxes in index order; each holds at most one character because of
        // LengthFilter(1), so the result is at most codeLength long.
        val sb = StringBuffer()
        for (i in 0 until codeLength) {
            val child = getChildAt(i) as EditText
            sb.append(child.text)
        }
        onCodeFinishListener?.onCodeFinished(sb.toString())
    }

    /**
     * Any box that gains focus, for example from a tap on a later box, sends focus on to the first
     * empty box, so typing fills the boxes left to right.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            focusNextEmpty()
        }
        focusChangeListener?.onFocusChange(v, hasFocus)
    }

    /**
     * 清除所有输入内容
     *
     * @return void
     */
    fun clearAll() {
        // Each setText("") leaves its box empty, so afterTextChanged moves no focus and box 0 is
        // focused explicitly; onCodeCleared is not called here.
        for (i in 0 until childCount) {
            val child = getChildAt(i) as EditText
            child.setText("")
        }
        (getChildAt(0) as EditText).requestFocus()
    }

    companion object {

        /**
         * dp转px
         *
         * @param context 上下文
         * @param dp      dp值
         * @return int
         */
        fun dpToPx(context: Context, dp: Float): Int {
            val density = context.resources.displayMetrics.density
            // Adds 0.5 before truncating to round to the nearest pixel; for example, 22 dp at
            // density 2.75 is 60.5, plus 0.5 gives 61 px.
            return (dp * density + 0.5f).toInt()
        }
    }

}
