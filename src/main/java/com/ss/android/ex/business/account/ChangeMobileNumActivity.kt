/*
 * Runs a two-step screen for changing the account's mobile number: first the current number is
 * verified with an SMS code, then a new number is entered with its own code. Text from two
 * AccountInputHolder fields goes to ChangeMobileNumPresenter through the confirm button and the
 * count-down view. The current step is read from the confirm button's label, and
 * isExtraMobileEmpty decides whether the number comes from the field or from the intent extra.
 * onViewReady must run before the other view methods, because they dereference the holders and
 * button with !!.
 */
package com.ss.android.ex.business.account

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.legacy.common.utils.ClipboardUtils
import com.ss.android.ex.base.legacy.theme.DialogHelper
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.utils.ScreenAdapter
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.business.account.presenter.ChangeMobileNumPresenter
import com.ss.android.ex.business.account.holder.AccountInputHolder
import com.ss.android.ex.passport.util.PhoneValidator

/**
 * The annotation ties this activity to ChangeMobileNumPresenter, which getPresenter() returns in
 * the handlers below.
 */
@BindPresenter(ChangeMobileNumPresenter::class)
class ChangeMobileNumActivity : ExTitleBarActivity<ChangeMobileNumPresenter>() {

    /**
     * Label strings are loaded once in onCreate; isVerifyStepLabel compares the button text
     * against currentMobileNumLabel.
     */
    private var currentMobileNumLabel: String? = null
    private var changeMobileNumLabel: String? = null

    private var authCodeInputView: AccountInputHolder? = null
    private var phoneNumInputView: AccountInputHolder? = null
    private var confirmButton: Button? = null
    private var confirmDialog: Dialog? = null

    /**
     * The number passed in by the caller, with "" standing for none. When it is non-empty, the
     * phone field is locked to this value until resetToNewMobileInput runs.
     */
    private var extraMobileNum = ""
    private var isExtraMobileEmpty = true

    /**
     * Example: with no "extra_mobile" extra, extraMobileNum becomes "" and isExtraMobileEmpty
     * stays true, so the phone field starts empty and editable.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        // Every method first asks PatchProxy whether a patch handles the call; if isSupported is
        // set, the method returns at once and its own body is skipped.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, patchRedirect, false, 15018).isSupported) {
            return
        }
        setExPage(ExPage.ChangeMobileNumActivity)
        ScreenAdapter.adaptDensity(this, application)
        extraMobileNum = intent.getStringExtra("extra_mobile") ?: ""
        isExtraMobileEmpty = TextUtils.isEmpty(extraMobileNum)
        currentMobileNumLabel = getString(R.string.ex_verify_current_mobile_num)
        changeMobileNumLabel = getString(R.string.ex_change_mobile_num)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_activity_change_mobile_num)
    }

    override fun onViewReady() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 15019).isSupported) {
            return
        }
        super.onViewReady()
        // Each holder wraps an included layout that provides the edit text, a clear view and an
        // optional count-down view.
        authCodeInputView = AccountInputHolder(getCurrentActivity(), findViewById<View>(R.id.auth_code_input_layout))
        phoneNumInputView = AccountInputHolder(getCurrentActivity(), findViewById<View>(R.id.phone_num_input_layout))

        confirmButton = findViewById<Button>(R.id.btn_confirm)
        confirmButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, patchRedirect, false, 15039).isSupported) {
                    return
                }
                ClickAgent.onClick(view)
                val presenter = getPresenter()!!
                // trim { it <= ' ' } strips leading and trailing spaces and control characters
                // from the code.
                val verifyCode = authCodeInputView!!.inputText.trim { it <= ' ' }
                // On the verify step only the code is sent; on the change step the code goes with
                // the number from getInputMobileNum.
                if (isVerifyStepLabel()) {
                    presenter.requestVerifyCode(verifyCode)
                } else {
                    presenter.changeMobileNumber(verifyCode, getInputMobileNum())
                }
            }
        })

        phoneNumInputView!!.countDownView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, patchRedirect, false, 15040).isSupported) {
                    return
                }
                ClickAgent.onClick(v)
                val countDownView = phoneNumInputView!!.countDownView
                // A click is ignored while a count-down is running, so no second code can be
                // requested before it ends.
                if (countDownView == null || countDownView.isCounting()) {
                    return
                }
                // The step flag lets the presenter tell apart a code for the current number from
                // one for the new number.
                getPresenter()!!.sendVerifyCode(
                    getInputMobileNum(),
                    isVerifyStepLabel()
                )
            }
        })

        addTextWatchers()
        // Runs once before any typing, so the button starts disabled unless both inputs already
        // pass validation.
        refreshConfirmState()
        phoneNumInputView!!.run {
            clearView.visibility = View.GONE
            countDownView?.updateState(false, false)
            countDownView?.setEnableCondition(true)
            editText.setHint(R.string.ex_input_current_mobile_num)
            // A passed-in number is shown locked with its clear control off, and the count-down
            // starts right away.
            if (isExtraMobileEmpty) {
                editText.setText("")
                editText.isEnabled = true
            } else {
                editText.setText(extraMobileNum)
                editText.isEnabled = false
                startCountDown()
                setClearEnabled(false)
            }
        }
    }

    fun focusAuthCodeInput() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 15020).isSupported) {
            return
        }
        ClipboardUtils.showKeyboard(authCodeInputView!!.editText)
    }

    /**
     * Moves to the second step. Changing the label makes isVerifyStepLabel return false, so the
     * next confirm calls changeMobileNumber. Setting isExtraMobileEmpty to true makes
     * getInputMobileNum read the now-empty field instead of the extra.
     */
    fun resetToNewMobileInput() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 15021).isSupported) {
            return
        }
        confirmButton!!.text = changeMobileNumLabel
        isExtraMobileEmpty = true
        phoneNumInputView!!.editText.isEnabled = true
        phoneNumInputView!!.editText.setText("")
        phoneNumInputView!!.editText.requestFocus()
        phoneNumInputView!!.editText.setHint(R.string.ex_input_new_mobile_num)
        authCodeInputView!!.editText.setText("")
        resetCountDown()
    }

    // True while the confirm button still shows the verify-current-number label.
    private fun isVerifyStepLabel(): Boolean {
        val result = PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 15022)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return currentMobileNumLabel == confirmButton!!.text
    }

    // The typed number while the field is editable, otherwise the number passed in.
    private fun getInputMobileNum(): String {
        val result = PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 15023)
        if (result.isSupported) {
            return result.result as String
        }
        // Example: with extra "138****0000" and the field locked, the extra is returned whatever
        // the field shows; after resetToNewMobileInput, the trimmed typed text is returned.
        return if (isExtraMobileEmpty) {
            phoneNumInputView!!.inputText.trim { it <= ' ' }
        } else extraMobileNum
    }

    fun addTextWatchers() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 15024).isSupported) {
            return
        }
        // One listener is shared by both fields, so a change in either one recomputes the button
        // state.
        val listener: AccountInputHolder.TextChangeListener = object : AccountInputHolder.TextChangeListener {
            override fun onTextChanged2(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(charSequence, start, before, count), this, patchRedirect, false, 15038
                    ).isSupported
                ) {
                    return
                }
                refreshConfirmState()
            }
        }
        phoneNumInputView!!.setListener(listener)
        authCodeInputView!!.setListener(listener)
    }

    private fun refreshConfirmState() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 15025).isSupported) {
            return
        }
        val authCode = authCodeInputView!!.inputText
        val mobileNum = getInputMobileNum()
        // The check uses the untrimmed code text, while the click handler sends the trimmed text.
        confirmButton!!.isEnabled = PhoneValidator.isValidCode(authCode) && PhoneValidator.isValidMaskedPhone(mobileNum)
    }

    public override fun showLoading() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 15026).isSupported) {
            return
        }
        // The dialog is created once and reused on later calls, so its dismiss listener is
        // attached only once.
        if (confirmDialog == null) {
            confirmDialog = DialogHelper.createProgressDialog(this)
            // Any dismissal calls cancelChange, including the one made by hideLoading, as well as
            // the user closing the dialog.
            confirmDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialogInterface: DialogInterface?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(dialogInterface), this, patchRedirect, false, 15041).isSupported) {
                        return
                    }
                    getPresenter()!!.cancelChange()
                }
            })
        }
        confirmDialog?.show()
    }

    public override fun hideLoading() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 15027).isSupported) {
            return
        }
        if (confirmDialog != null && confirmDialog!!.isShowing) {
            confirmDialog!!.dismiss()
        }
    }

    fun showToast(message: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), this, patchRedirect, false, 15028).isSupported) {
            return
        }
        // Null or empty messages show nothing.
        if (TextUtils.isEmpty(message)) {
            return
        }
        ToastUtils.show(message)
    }

    fun startCountDown() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 15029).isSupported) {
            return
        }
        phoneNumInputView!!.countDownView?.start()
    }

    fun resetCountDown() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 15030).isSupported) {
            return
        }
        phoneNumInputView!!.countDownView?.reset()
    }

    public override fun onDestroy() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 15031).isSupported) {
            return
        }
        super.onDestroy()
        // The count-down view is released after super.onDestroy, and only when the holder and its
        // count-down view exist.
        if (phoneNumInputView != null && phoneNumInputView!!.countDownView != null) {
            phoneNumInputView!!.countDownView?.release()
        }
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
