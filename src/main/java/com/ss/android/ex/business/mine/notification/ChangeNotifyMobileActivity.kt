/*
 * Lets the user enter a new phone number and an auth code, and hands both to
 * ChangeNotifyMobilePresenter. The presenter calls back into this screen to show toasts, loading,
 * the countdown and the final result. onViewReady builds the two TextInputViewHolder wrappers and
 * the confirm button, and every method that dereferences them with !! depends on it having run
 * first. Text changes in either input re-run the check that enables the confirm button, and a
 * successful change sets RESULT_OK and closes the screen.
 */
package com.ss.android.ex.business.mine.notification

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.legacy.common.utils.ClipboardUtils
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.utils.AppUtils
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.business.mine.notification.holder.TextInputViewHolder
import com.ss.android.ex.passport.util.PhoneValidator

/**
 * 提醒接收手机号修改页
 */
@BindPresenter(ChangeNotifyMobilePresenter::class)
class ChangeNotifyMobileActivity: ExTitleBarActivity<ChangeNotifyMobilePresenter>() {

    companion object

    private var authCodeHolder: TextInputViewHolder? = null
    private var phoneNumHolder: TextInputViewHolder? = null
    private var confirmButton: Button? = null
    private var mobile = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setPage(ExPage.ChangeNotifyMobileActivity)
        // A missing extra falls back to an empty string, so the field never holds null.
        mobile = intent.getStringExtra(ChangeNotifyMobilePresenter.KEY_MOBILE) ?: ""
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        setContentView(R.layout.ex_activity_change_notification_mobile)
    }

    override fun onViewReady() {
        super.onViewReady()
        authCodeHolder = TextInputViewHolder(getActivity(), findViewById(R.id.auth_code_input_layout))
        phoneNumHolder = TextInputViewHolder(getActivity(), findViewById(R.id.phone_num_input_layout))
        confirmButton = findViewById(R.id.btn_confirm)
        // Confirm passes only the trimmed auth code; the phone number used for tracking is the one
        // the presenter stored after a successful send.
        confirmButton?.setOnClickListener {
            getPresenter()!!.verifyAuthCode(authCodeHolder!!.getText().trim().toString())
        }
        phoneNumHolder!!.countDownView?.setOnClickListener {
            // Taps while a countdown is running are ignored, so a new send is requested only once
            // the countdown is idle.
            if (phoneNumHolder!!.countDownView?.isCountingDown() == false) {
                getPresenter()!!.sendAuthCode(getTrimmedPhoneNum())
            }
        }
        addTextWatchers()
        updateConfirmButton()
        // Puts the phone field into a blank, editable state with the countdown idle and clickable.
        phoneNumHolder!!.clearView?.visibility = View.GONE
        phoneNumHolder!!.countDownView?.setCountDownState(false, false)
        phoneNumHolder!!.countDownView?.setEnableCondition(true)
        phoneNumHolder!!.inputView?.setText("")
        phoneNumHolder!!.inputView?.isEnabled = true
    }

    fun clearAuthCodeInput() {
        authCodeHolder!!.clearInput()
    }

    private fun getTrimmedPhoneNum(): String {
        return phoneNumHolder!!.getText().trim().toString()
    }

    fun addTextWatchers() {
        val changeListener = object : TextInputViewHolder.TextChangeListener {
            override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
                updateConfirmButton()
            }
        }
        phoneNumHolder!!.listener = changeListener
        authCodeHolder!!.listener = changeListener
    }

    private fun updateConfirmButton() {
        val authCode = authCodeHolder!!.getText()
        val phoneNum = getTrimmedPhoneNum()
        // Both checks must pass; for example, a valid code with an empty phone field leaves the
        // button disabled.
        confirmButton?.isEnabled = PhoneValidator.isValidCode(authCode) && PhoneValidator.isValidMaskedPhone(phoneNum)
    }

    fun showToast(message: String?) {
        // Null or empty messages are dropped, so callers can pass server tips without checking
        // them first.
        if (TextUtils.isEmpty(message)) {
            return
        }
        AppUtils.showToast(message)
    }

    fun resetCountDown() {
        // The presenter calls this after a successful send, and the running countdown then blocks
        // further send taps until it ends.
        phoneNumHolder!!.countDownView?.startCountDown()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a running countdown when the screen is destroyed; the null checks cover
        // destruction before onViewReady has built the holders.
        if (phoneNumHolder != null) {
            if (phoneNumHolder!!.countDownView != null) {
                phoneNumHolder!!.countDownView?.cancelCountDown()
            }
        }
    }

    fun onModifyResult(isChangedMobile: Boolean) {
        // A false result does nothing here, because the presenter shows its own error toast and
        // the screen stays open for a retry.
        if (isChangedMobile) {
            AppUtils.showToast("修改成功，请注意消息设置变更")
            setResult(Activity.RESULT_OK)
            if (!isFinishing) {
                finish()
            }
        }
    }
}
