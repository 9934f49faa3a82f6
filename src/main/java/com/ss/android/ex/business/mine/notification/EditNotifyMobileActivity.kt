/*
 * Lets the user type a mobile number, checks it and hands it to EditNotifyMobilePresenter, which
 * calls finishWithSuccess once the change goes through. onCreate sets the page and layout.
 * onViewReady then binds the input and the clear icon, turns the title bar's right text into the
 * save button, and adds a text watcher that keeps the clear icon and the save button's selected
 * state in step with whether the field is empty. Each method first asks PatchProxy whether a patch
 * handles the call, and returns at once if one does.
 */
package com.ss.android.ex.business.mine.notification

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.passport.util.PhoneValidator
import com.ss.android.ex.toolkit.callback.SimpleTextWatcher

/**
 * Binds EditNotifyMobilePresenter, which requestMobileChange reaches through getPresenter() and
 * which calls back finishWithSuccess.
 */
@BindPresenter(presenter = EditNotifyMobilePresenter::class)
class EditNotifyMobileActivity : ExTitleBarActivity<EditNotifyMobilePresenter>() {
    /**
     * These views stay null until onViewReady looks them up; saveButton is set later, in
     * initSaveButton.
     */
    private var editText: EditText? = null
    private var clearButton: ImageView? = null
    private var saveButton: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, quickRedirect, false, 19477).isSupported) {
            return
        }
        // setPage runs before super.onCreate, so the page is already set during the base class's
        // own onCreate.
        setPage(ExPage.EditNotifyMobileActivity)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_activity_edit_notify_mobile)
    }

    @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
    override fun onViewReady() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 19478).isSupported) {
            return
        }

        // The input and clear views are looked up before super.onViewReady(); the save button is
        // taken from mTitleBar only after it, in initSaveButton.
        editText = findViewById<EditText>(R.id.input)
        clearButton = findViewById<ImageView>(R.id.clear)

        super.onViewReady()
        // This must run before the watcher below can fire, because that watcher dereferences
        // saveButton with !!.
        initSaveButton()

        clearButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, quickRedirect, false, 19485).isSupported) {
                    return
                }
                ClickAgent.onClick(v)
                // Clearing the text also fires the watcher, which hides the icon and deselects
                // save; the next line hides the icon directly as well.
                editText?.setText("")
                clearButton?.visibility = View.GONE
            }
        })

        // Typing one digit shows the clear icon and selects save. Deleting it again makes isEmpty
        // true, which hides the icon and deselects save.
        editText?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (PatchProxy.proxy(arrayOf<Any?>(s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)), this, quickRedirect, false, 19486).isSupported) {
                    return
                }
                val isEmpty = TextUtils.isEmpty(s)
                clearButton?.visibility = if (isEmpty) View.GONE else View.VISIBLE
                saveButton!!.isSelected = !isEmpty
            }
        })

        // The watcher reacts only to changes, so the starting look is set here: no clear icon, and
        // save not selected.
        clearButton?.visibility = View.GONE
        saveButton?.isSelected = false
    }

    private fun initSaveButton() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 19479).isSupported) {
            return
        }
        // Reuses the title bar's right text view as the save button. Its text colour comes from a
        // colour state list, so the colour can follow the selected flag that the watcher sets.
        saveButton = mTitleBar.rightTextView
        saveButton?.text = "保存"
        saveButton?.setTextColor(resources.getColorStateList(R.color.ex_title_bar_feedback_submit))
        saveButton?.isSelected = false
        saveButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, quickRedirect, false, 19487).isSupported) {
                    return
                }
                ClickAgent.onClick(v)
                // Trimming drops leading and trailing characters at or below a space, so "  123\n"
                // becomes "123" before PhoneValidator sees it. A number that fails the check only
                // shows a toast, and nothing is sent.
                val value = editText!!.text.toString()
                val trim = value.trim { it <= ' ' }
                if (PhoneValidator.isValidPhone(trim)) {
                    requestMobileChange(trim)
                } else {
                    ToastUtils.showToast("请输入正确的手机号")
                }
            }
        })
    }

    /**
     * Passes the checked, trimmed number to the presenter; getPresenter() must not be null here,
     * or !! throws.
     */
    private fun requestMobileChange(value: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, quickRedirect, false, 19480).isSupported) {
            return
        }
        val presenter = getPresenter()!!
        presenter.changeMobile(value)
    }

    /**
     * The presenter calls this after the number change and the parent info reload succeed.
     * RESULT_OK tells the starting activity that the change went through, and the isFinishing
     * check skips a second finish().
     */
    fun finishWithSuccess() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 19481).isSupported) {
            return
        }
        ToastUtils.showToast("修改成功，请注意消息设置变更")
        setResult(Activity.RESULT_OK)
        if (!isFinishing) {
            finish()
        }
    }

    companion object {
        // Hot-patch redirect hook
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
