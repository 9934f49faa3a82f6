/*
 * Builds the intents that move between the login screens and starts them. openLogin sends code
 * login and forgot-password types to the send-code screen and every other type to the password
 * screen; the two narrower helpers fill in fixed arguments for it. Each screen gets its inputs as
 * string-keyed extras. Every method passes key_position, so the caller's tracking position follows
 * the user through the whole flow.
 */
package com.ss.android.ex.business.account

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.ss.android.ex.business.account.beans.LoginTypeEnum

object LoginNavigator {
    /**
     * Both helpers open the page with showClose and autoExit false; this one leaves the mobile
     * number empty.
     */
    fun openLoginWithPosition(context: Context, type: LoginTypeEnum, position: String?) {
        openLogin(context, type, "", false, position, false)
    }

    fun openLoginWithMobile(context: Context, type: LoginTypeEnum, mobileNumber: String?, position: String?) {
        openLogin(context, type, mobileNumber, false, position, false)
    }

    fun openLogin(context: Context, type: LoginTypeEnum, mobileNumber: String?, showClose: Boolean, position: String?, autoExit: Boolean, needResult: Boolean = false, requestCode: Int = 0) {
        if (type.isLogViaCode || type.isForgetPassword) {
            val intent = Intent(context, ExSendMobileCodeActivity::class.java)
            // autoExit reuses a send-code screen already in the back stack through CLEAR_TOP and
            // SINGLE_TOP. NEW_TASK is added only when no result is wanted, because a result cannot
            // come back across a new task.
            if (autoExit) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                if (!needResult) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            intent.putExtra("key_login_mode", type)
            intent.putExtra("key_show_close", showClose)
            intent.putExtra("key_mobile_number", mobileNumber)
            intent.putExtra("key_position", position)
            // A result is requested only if the context is an Activity. With any other context,
            // needResult is ignored, key_need_result stays absent and the screen starts normally.
            if (context is Activity && needResult) {
                intent.putExtra("key_need_result", needResult)
                context.startActivityForResult(intent, requestCode)
            }else {
                context.startActivity(intent)
            }
        } else {
            // The password screen gets only the number and position; showClose, autoExit,
            // needResult and requestCode have no effect in this branch.
            val intent = Intent(context, ExPasswordLoginActivity::class.java)
            intent.putExtra("key_mobile_number", mobileNumber)
            intent.putExtra("key_position", position)
            context.startActivity(intent)
        }
    }

    /**
     * 以账号验证模式打开发送验证码页面
     */
    fun openMobileCodeForResult(activity: Activity, position: String?, requestCode: Int) {
        val intent = Intent(activity, ExSendMobileCodeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

        intent.putExtra("key_login_mode", LoginTypeEnum.MOBILE_CODE)
        intent.putExtra("key_show_close", false)
        intent.putExtra("key_position", position)
        // key_account_auth marks this as account verification, not login. The mode is fixed to
        // code login and the close button is hidden. No NEW_TASK flag is added, so the result can
        // reach the calling activity.
        intent.putExtra("key_account_auth", true)
        activity.startActivityForResult(intent, requestCode)
    }

    fun openVerifyCode(context: Context, type: LoginTypeEnum?, mobileNumber: String?, position: String?) {
        val intent = Intent(context, ExVerifyMobileCodeActivity::class.java)
        intent.putExtra("key_login_mode", type)
        intent.putExtra("key_mobile_number", mobileNumber)
        intent.putExtra("key_position", position)
        context.startActivity(intent)
    }

    /**
     * The ticket goes to the new password screen unchanged, alongside the position.
     */
    fun openSetNewPassword(context: Context, ticket: String?, position: String?) {
        val intent = Intent(context, ExSetNewPasswordActivity::class.java)
        intent.putExtra("key_ticket", ticket)
        intent.putExtra("key_position", position)
        context.startActivity(intent)
    }
}
