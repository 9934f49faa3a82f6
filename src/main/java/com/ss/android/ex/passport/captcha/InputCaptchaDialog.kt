/*
 * Shows a modal captcha prompt: it decodes a Base64 image into an ImageView, collects the user's
 * text and reports it, or a cancellation, through a CaptchaListener. Launcher is the entry point:
 * it refuses dead activities, builds the dialog and wraps a CaptchaCallback in CallbackAdapter.
 * onCreate binds the views and must run before showCaptcha, which dereferences promptView and
 * errorView, while onStart attaches the button handlers. The change button hands a handler to
 * accountApi.a, and that handler's results loop back into showCaptcha, which also updates
 * captchaScenario and captchaData so a later confirm reports the current scenario.
 */
package com.ss.android.ex.passport.captcha

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bytedance.sdk.account.a.a.b
import com.bytedance.sdk.account.a.a.c
import com.bytedance.sdk.account.c.d
import com.bytedance.sdk.account.e.a.g
import com.bytedance.sdk.account.e.b.a.e
import com.ss.android.ex.passport.R

class InputCaptchaDialog private constructor(context: Context, private var captchaData: String?,
                                             private var errMessage: String?, private var captchaScenario: Int) : AlertDialog(context) {
    companion object {
        @JvmField
        val launcher = Launcher()
    }

    class Launcher {
        fun show(activity: Activity?, captchaData: String?, errMessage: String?, captchaScenario: Int,
                 callback: CaptchaDialogHelper.CaptchaCallback?) {
            // A finishing or destroyed activity can't host a dialog window, so the request is
            // dropped silently.
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return
            }
            val dialog = createDialog(activity, captchaData, errMessage, captchaScenario, CallbackAdapter(callback))
            dialog.show()
        }

        private fun createDialog(context: Context, captchaData: String?, errMessage: String?,
                                 captchaScenario: Int, listener: CaptchaListener?): InputCaptchaDialog {
            val dialog = InputCaptchaDialog(context, captchaData, errMessage, captchaScenario)
            dialog.setListener(listener)
            return dialog
        }

        /**
         * Discards the scenario when forwarding a confirm; a null callback turns both events into
         * no-ops.
         */
        class CallbackAdapter internal constructor(private val callback: CaptchaDialogHelper.CaptchaCallback?) : CaptchaListener {
            override fun onConfirm(captcha: String, scenario: Int) {
                callback?.onConfirm(captcha)
            }

            override fun onCancel() {
                callback?.onCancel()
            }
        }

    }

    private var captchaImage: ImageView? = null
    private var changeButton: View? = null
    private var okButton: TextView? = null
    private var cancelButton: TextView? = null
    private var captchaEdit: EditText? = null
    private var errorView: TextView? = null
    private var promptView: View? = null
    private var listener: CaptchaListener? = null
    /**
     * Holds the most recent handler passed to accountApi.a; each change-button press replaces it.
     */
    private var requestCallback: e? = null

    private val accountApi = d.a(context)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = LayoutInflater.from(context)
        val container = inflater.inflate(R.layout.ex_input_captcha_dialog, null)
        setContentView(container)
        val window = window!!
        val layoutParam = window.attributes
        window.setGravity(Gravity.CENTER)
        window.attributes = layoutParam
        captchaImage = container.findViewById<View>(R.id.captcha) as ImageView
        changeButton = container.findViewById(R.id.change_btn)
        captchaEdit = container.findViewById<View>(R.id.captcha_edit) as EditText
        errorView = container.findViewById<View>(R.id.error) as TextView
        promptView = container.findViewById(R.id.prompt)
        // Views are bound by this point, so the image and message given to the constructor can be
        // applied.
        showCaptcha(captchaData, errMessage, captchaScenario)
        changeButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                requestCaptcha(captchaScenario)
            }

        })

        // Handlers are cleared here and attached in onStart, so the buttons do nothing until the
        // dialog starts.
        okButton = container.findViewById<View>(R.id.input_ok) as TextView
        cancelButton = container.findViewById<View>(R.id.input_cancel) as TextView
        okButton!!.setText(R.string.ss_confirm)
        cancelButton!!.setText(R.string.ss_cancel)
        okButton!!.setOnClickListener(null)
        cancelButton!!.setOnClickListener(null)
        // Clearing FLAG_ALT_FOCUSABLE_IM when the field gains focus lets the soft keyboard appear
        // inside the dialog.
        captchaEdit!!.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    this@InputCaptchaDialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                }
            }
        }
    }

    fun setListener(listener: CaptchaListener?) {
        this.listener = listener
    }

    /**
     * The default keeps the current scenario, so the change button's success path, which passes
     * only data and message, leaves captchaScenario unchanged.
     */
    fun showCaptcha(data: String?, message: String?, scenario: Int = captchaScenario) {
        captchaScenario = scenario
        captchaData = data
        if (captchaImage != null && captchaData != null) {
            val layoutParams = captchaImage!!.layoutParams
            // Invalid Base64 throws, and undecodable bytes give a null bitmap that throws on
            // bitmap.width; both end in the catch, which collapses the image to zero height.
            try {
                val captcha = Base64.decode(captchaData, Base64.NO_PADDING)
                val bitmap = BitmapFactory.decodeByteArray(captcha, 0, captcha.size)
                captchaImage!!.setImageBitmap(bitmap)
                if (bitmap.width > 0 && bitmap.height > 0) {
                    layoutParams.width = context.resources.getDimensionPixelSize(R.dimen.capture_image_width)
                    // Keeps the aspect ratio with integer division: if the dimension resolves to
                    // 300 px and the bitmap is 120×40, the height is 300*40/120 = 100 px.
                    layoutParams.height = layoutParams.width * bitmap.height / bitmap.width
                } else {
                    layoutParams.height = 0
                }
            } catch (exp: Exception) {
                exp.printStackTrace()
                layoutParams.height = 0
            }

        }
        // A null or empty message shows the neutral prompt; any other text replaces it with the
        // error line.
        if (TextUtils.isEmpty(message)) {
            promptView!!.visibility = View.VISIBLE
            errorView!!.visibility = View.GONE
        } else {
            promptView!!.visibility = View.GONE
            errorView!!.visibility = View.VISIBLE
            errorView!!.text = message
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = this as AlertDialog
        val ok = okButton
        val cancel = cancelButton
        // Dismisses first, then notifies; dismiss does not trigger the OnCancelListener, so
        // onCancel fires once on this path.
        cancel!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
                notifyCancelled()
            }

        })
        // Without a listener the dialog just closes; with one, empty input keeps it open and shows
        // the empty-captcha error, otherwise the text and current scenario are reported before
        // dismissing.
        ok!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val listener = this@InputCaptchaDialog.listener
                if (listener != null) {
                    val edit = captchaEdit!!
                    if (TextUtils.isEmpty(edit.text.toString())) {
                        promptView!!.visibility = View.GONE
                        errorView!!.setText(R.string.error_captcha_empty)
                        errorView!!.visibility = View.VISIBLE
                    } else {
                        this@InputCaptchaDialog.listener!!.onConfirm(captchaEdit!!.text.toString(),
                                captchaScenario)
                        dismiss()
                    }
                } else {
                    dismiss()
                }
            }

        })
        // Covers cancels such as back press that bypass the Cancel button, so the listener still
        // hears about them.
        setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(di: DialogInterface) {
                notifyCancelled()
            }
        })
    }

    private fun requestCaptcha(scenario: Int) {
        // g casts its argument to c<g> and delegates to e, which calls showCaptcha with an empty
        // message so the neutral prompt returns.
        requestCallback = object : e() {
            override fun a(response: c<g>, captcha: String) {
            }

            override fun g(response: b) {
                e(response as c<g>)
            }

            override fun e(response: c<g>) {
                showCaptcha(response.f.a, "")
            }

            // Shows the new image with response.f.h as the message only when response.f.b() holds
            // and isRetryableError accepts response.f.g and response.f.a; if b() holds but the
            // error is not retryable, response.f.d() is called instead.
            override fun a(response: c<g>, errorType: Int) {
                if (response.f.b()) {
                    if (isRetryableError(response.f.g, response.f.a)) {
                        showCaptcha(response.f.a, response.f.h)
                    } else {
                        response.f.d()
                    }

                }
            }
        }
        accountApi.a(scenario, requestCallback)
    }


    private fun notifyCancelled() {
        listener?.onCancel()
    }

    /**
     * Leaves the error line invisible after closing; showCaptcha or the OK handler make it visible
     * again when needed.
     */
    override fun dismiss() {
        super.dismiss()
        errorView?.visibility = View.INVISIBLE
    }

    // True for the captcha error codes when a new captcha came along with the error
    fun isRetryableError(errorCode: Int, captcha: String?): Boolean {
        // For example, 1102 with a non-empty captcha gives true, while 1101 with a null or empty
        // captcha, or any other code with a captcha, gives false.
        return (errorCode == 1101 || errorCode == 1102 || errorCode == 1103) && !TextUtils.isEmpty(captcha)
    }

    /**
     * Internal counterpart of CaptchaCallback that also carries the scenario active when the user
     * confirms.
     */
    interface CaptchaListener {
        fun onConfirm(captcha: String, scenario: Int)

        fun onCancel()
    }
}
