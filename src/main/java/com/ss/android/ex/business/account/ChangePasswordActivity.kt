package com.ss.android.ex.business.account

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.legacy.common.utils.ClipboardUtils
import com.ss.android.ex.base.legacy.theme.DialogHelper
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.ScreenAdapter
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.business.account.holder.AccountInputHolder
import com.ss.android.ex.business.account.presenter.ChangePasswordPresenter
import com.ss.android.ex.passport.util.PhoneValidator

/**
 * Screen for setting a new password from a phone number, a verification code and the new password.
 * The bound presenter sends the code and makes the change, while the activity reads the fields,
 * gates the save button and shows the progress dialog, toasts and countdown.
 */
@BindPresenter(ChangePasswordPresenter::class)
class ChangePasswordActivity : ExTitleBarActivity<ChangePasswordPresenter>() {

    /**
     * Phone number passed in by the caller; an empty value means the user types the number
     * instead.
     */
    private var mobile: String = ""
    /**
     * Decides whether the phone field is editable and where the phone getter reads from.
     */
    private var mobileEmpty: Boolean = true

    private var saveButton: Button? = null
    private var phoneNumInput: AccountInputHolder? = null
    private var authCodeInput: AccountInputHolder? = null
    private var passwordInput: AccountInputHolder? = null

    private var progressDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setPage(ExPage.CHNAGE_PASSWORD)
        ScreenAdapter.adaptDensity(this, application)
        // A missing extra becomes an empty string, so the screen falls back to the editable phone
        // field.
        mobile = intent.getStringExtra("extra_mobile") ?: ""
        mobileEmpty = TextUtils.isEmpty(mobile)
        super.onCreate(savedInstanceState)
        initWindow()
        setContentView(R.layout.account_activity_change_password)
    }

    override fun onViewReady() {
        super.onViewReady()

        // The holders are built only here, after the layout is set, so every later `!!` on them
        // relies on onViewReady having run first.
        authCodeInput = AccountInputHolder(getActivity(), findViewById(R.id.auth_code_input_layout))
        passwordInput = AccountInputHolder(getActivity(), findViewById(R.id.password_input_layout))
        phoneNumInput = AccountInputHolder(getActivity(), findViewById(R.id.phone_num_input_layout))

        saveButton = findViewById(R.id.save)
        saveButton?.setOnClickListener {
            // The code and password are trimmed of spaces and control characters (any char up to '
            // '), and the phone comes from the getter.
            presenter!!.changePassword(this@ChangePasswordActivity.authCodeInput!!.inputText.trim { it <= ' ' },
                    this@ChangePasswordActivity.passwordInput!!.inputText.trim { it <= ' ' },
                    this@ChangePasswordActivity.phone)
        }

        phoneNumInput!!.countDownView?.setOnClickListener {
            val phoneNumInput = this@ChangePasswordActivity.phoneNumInput
            val cdView = phoneNumInput!!.countDownView
            // Taps are ignored while a countdown is running, so a second code request cannot start
            // mid-count.
            if (cdView == null || cdView.isCounting) {
                return@setOnClickListener
            }
            val result = presenter?.sendVerificationCode(phone)
            // The keyboard moves to the code field only when the presenter reports that the code
            // request went out.
            if (result!!) {
                val authCodeInput = this@ChangePasswordActivity.authCodeInput
                ClipboardUtils.showKeyboard(authCodeInput!!.editText)
            }
        }

        setupTextWatchers()
        // Runs once before any typing so the button starts in the state the validators give for
        // the initial fields.
        refreshSaveButton()

        phoneNumInput!!.clearView.visibility = View.GONE
        phoneNumInput!!.countDownView?.setCountDownState(false, false)
        phoneNumInput!!.countDownView?.setEnableCondition(true)
        // With a passed number, the field shows it locked, its clear button is off and the
        // countdown is reset; otherwise the field starts blank and editable.
        if (mobileEmpty) {
            phoneNumInput!!.editText.setText("")
            phoneNumInput!!.editText.isEnabled = true
        } else {
            phoneNumInput!!.editText.setText(mobile)
            phoneNumInput!!.editText.isEnabled = false
            resetCountDown()
            phoneNumInput!!.setClearEnabled(false)
        }
    }

    // The typed number when no mobile was passed in, otherwise the passed one.
    private val phone: String
        get() = if (mobileEmpty) phoneNumInput!!.inputText.trim { it <= ' ' } else mobile

    fun setupTextWatchers() {
        val listener = object : AccountInputHolder.TextChangeListener {
            override fun onTextChanged2(text: CharSequence, start: Int, before: Int, count: Int) {
                refreshSaveButton()
            }
        }
        phoneNumInput!!.setListener(listener)
        authCodeInput!!.setListener(listener)
        passwordInput!!.setListener(listener)
    }

    /**
     * Save is enabled only when all three validators pass; for example, a valid code and password
     * with a blank typed phone keep it disabled. The check runs on the untrimmed code and
     * password, while the save click trims them.
     */
    private fun refreshSaveButton() {
        val authCodeText = authCodeInput!!.inputText
        val passwordText = passwordInput!!.inputText
        val phoneText = phone
        val enable = (PhoneValidator.isValidCode(authCodeText)
                && PhoneValidator.isValidPassword(passwordText)
                && PhoneValidator.isValidMaskedPhone(phoneText))
        saveButton!!.isEnabled = enable
    }

    fun showProgress() {
        if (progressDialog == null) {
            // The dialog is created once and reused on later calls.
            progressDialog = DialogHelper.createProgressDialog(this)
            // Any dismissal, including hideProgress, tells the presenter to cancel the password
            // change.
            progressDialog?.setOnDismissListener {
                presenter!!.cancelPasswordChange()
            }
        }
        progressDialog?.show()
    }

    fun hideProgress() {
        // The check lets this be called when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    fun showToast(text: String?) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(text)) return
        ToastUtils.showLongToast(getActivity(), text)
    }

    fun showToastMessage(text: String?) {
        if (TextUtils.isEmpty(text)) return
        ToastUtils.showLongToast(getActivity(), text)
    }

    fun showWarningToast(text: String?) {
        if (TextUtils.isEmpty(text)) return
        ToastUtils.showLongToast(getActivity(), text)
    }

    fun showMessage(msg: String?) {
        // Unlike the toast methods above, this one passes the message on without an empty check.
        AppUtils2.showToast(msg)
    }

    fun resetCountDown() {
        phoneNumInput!!.countDownView?.reset()
    }

    fun doNothing() {}

    /** The form is typed into: the window resizes to keep the fields above the keyboard. */
    private fun initWindow() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    companion object
}
