/*
 * Exposes native app features to web pages over a JS bridge, each annotated method being
 * registered under an "app.*" name with public privilege. Methods marked sync = "SYNC" return a
 * BridgeResult directly. The others answer through bridgeContext.callback, either at once or later
 * from a dialog listener or a payment subscription. Most handlers take the hosting Activity from
 * the bridge context and report a failure message when it is missing. The class keeps no state
 * between calls, so the bridge methods can be invoked independently and in any order.
 */
package com.ss.android.ex.component.web.bridge.app

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.text.TextUtils
import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.common.utility.DimensionUtils
import com.bytedance.common.utility.JsonUtil
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.StringUtils
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.ss.android.deviceregister.DeviceRegisterManager
import com.ss.android.ex.base.model.bean.CommonPayResult
import com.ss.android.ex.base.model.bean.order.OrderOnPayingInfo
import com.ss.android.ex.base.model.bean.order.PayPlatform
import com.ss.android.ex.base.moduleapis.ICommonService
import com.ss.android.ex.base.moduleapis.account.IAccountService
import com.ss.android.ex.base.moduleapis.passport.IPassportService
import com.ss.android.ex.base.moduleapis.wallet.IWalletService
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.JsonUtils
import com.ss.android.ex.base.utils.NumberUtils
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.base.widgets.ExDialog
import com.ss.android.ex.component.web.bridge.WebBridgeManager
import com.ss.android.ex.component.web.bridge.utils.BridgeResults
import com.ss.android.ex.component.web.bridge.utils.NetworkOperatorUtils
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.toolkit.NotchUtils
import com.ss.android.ex.toolkit.utils.ContextFlagUtils
import com.bytedance.news.common.service.manager.ServiceManager
import io.reactivex.functions.Consumer
import org.json.JSONObject

/**
 * Has no fields, so one instance can serve every call without setup or ordering constraints.
 */
class AppBridgeModule {
    /**
     * app.getAppInfo
     * 获取应用信息
     */
    @com.bytedance.sdk.bridge.annotation.BridgeMethod(value = "app.getAppInfo", privilege = "public", sync = "SYNC")
    fun getAppInfo(@com.bytedance.sdk.bridge.annotation.BridgeContext bridgeContext: IBridgeContext): BridgeResult {
        // Assigned on both paths. The failure text is the exception message prefixed with "get app
        // info error ".
        var result: BridgeResult
        val appInfo = JSONObject()
        try {
            // When the bridge has no activity, the null Context reaches fillAppInfo, which throws
            // at context!! after filling part of the object; the catch below turns that into a
            // failure result.
            fillAppInfo(appInfo, bridgeContext.getActivity() as Context?)
            result = BridgeResults.successWithData(appInfo)
        } catch (e: Exception) {
            e.printStackTrace()
            result = BridgeResults.failure("get app info error " + e.message)!!
        }

        return result
    }


    /**
     * fill app info
     */
    @Throws(Exception::class)
    private fun fillAppInfo(appInfo: JSONObject, context: Context?) {
        // Identity fields come from the AppEnvironment singleton's app info, so they describe the
        // installed build rather than the page.
        appInfo.put("appName", AppEnvironment.getInstance().getAppInfo().getAppName())
        appInfo.put("aid", AppEnvironment.getInstance().getAppInfo().getAid())
        val version = AppEnvironment.getInstance().getAppInfo().getVersionName()
        appInfo.put("channel", AppEnvironment.getInstance().getAppInfo().getChannel())
        appInfo.put("appVersion", version)
        appInfo.put("versionCode", AppEnvironment.getInstance().getAppInfo().getVersionCode())
        appInfo.put("netType", NetworkUtils.getNetworkType(context))
        appInfo.put("os_version", Build.VERSION.RELEASE)
        appInfo.put("device_model", Build.MODEL)
        appInfo.put("install_id", DeviceRegisterManager.getInstallId())
        appInfo.put("open_udid", DeviceRegisterManager.getOpenUdid())
        // The account service is only consulted when the passport service reports a login;
        // otherwise user_id is the string "0".
        val isLogin = ServiceManager.getService(IPassportService::class.java).isLoggedIn
        appInfo.put("user_id", if (isLogin) ServiceManager.getService(IAccountService::class.java).userId.toString() else "0")
        appInfo.put("carrier", NetworkOperatorUtils.getNetworkOperatorName(context))
        appInfo.put("mcc_mnc", NetworkOperatorUtils.getNetworkOperator(context))
        // Only the top inset is measured, from the notch height, and the other three sides are
        // fixed at 0. With a notch height of 80 the field becomes the string
        // {"top":80,"left":0,"bottom":0,"right":0}.
        val insets = JSONObject()
        insets.put("top", NotchUtils.getNotchHeight(context))
        insets.put("left", 0)
        insets.put("bottom", 0)
        insets.put("right", 0)
        // Stored as a JSON string rather than a nested object, so the web side has to parse it a
        // second time. The same applies to device_screen_info.
        appInfo.put("safe_area_insets", insets.toString())
        // Throws when context is null; getAppInfo catches the exception and reports it as a
        // failure.
        val dm = context!!.resources.displayMetrics
        val screenInfo = JSONObject()
        screenInfo.put("width", dm.widthPixels)
        screenInfo.put("height", dm.heightPixels)
        screenInfo.put("scale", dm.density)
        // A fixed 44 dp converted to pixels, not a measured bar height. At density 3.0 this is
        // about 132 pixels.
        screenInfo.put("navigationbar_height", DimensionUtils.dip2Px(context, 44f))
        appInfo.put("device_screen_info", screenInfo.toString())
    }

    /**
     * app.toast
     * 显示 toast
     */
    @com.bytedance.sdk.bridge.annotation.BridgeMethod(value = "app.toast", privilege = "public")
    fun toast(
        @com.bytedance.sdk.bridge.annotation.BridgeContext bridgeContext: IBridgeContext,
        @com.bytedance.sdk.bridge.annotation.BridgeParam(value = "text") text: String,
        @com.bytedance.sdk.bridge.annotation.BridgeParam(value = "icon_type") iconType: String
    ) {
        // Reached only when no success callback was sent. Every branch that does not return
        // overwrites this default with a specific reason.
        var errorMsg = "unknown error"
        try {
            if (!StringUtils.isEmpty(text)) {
                if (null != bridgeContext.getActivity()) {
                    // iconType is passed along but showToast does not use it. Because showToast
                    // swallows its own exceptions, success is reported even if the toast itself
                    // failed.
                    showToast(bridgeContext.getActivity(), text, iconType)
                    val result = BridgeResults.success("success")!!
                    bridgeContext.callback(result)
                    // Returning here keeps the failure callback at the end from also firing.
                    return
                } else {
                    errorMsg = "activity is null"
                }
            } else {
                errorMsg = "text can not be null"
            }
        } catch (e: Exception) {
            errorMsg = e.message ?: "unknown error"
        }

        bridgeContext.callback(BridgeResults.failure(errorMsg)!!)
    }

    private fun showToast(activity: Activity?, text: String, iconType: String) {
        try {
            // Repeats the caller's empty check, so showToast is harmless when called directly with
            // empty text.
            if (StringUtils.isEmpty(text)) {
                return
            }
            ToastUtils.showLongToast(activity, text)
        } catch (e: Exception) {
            return
        }

    }

    /**
     * app.alert
     */
    @com.bytedance.sdk.bridge.annotation.BridgeMethod(value = "app.alert", privilege = "public")
    fun alert(
        @com.bytedance.sdk.bridge.annotation.BridgeContext bridgeContext: IBridgeContext,
        @com.bytedance.sdk.bridge.annotation.BridgeParam(value = "title") title: String,
        @com.bytedance.sdk.bridge.annotation.BridgeParam(value = "message") message: String,
        @com.bytedance.sdk.bridge.annotation.BridgeParam(value = "confirm_text") confirmText: String,
        @com.bytedance.sdk.bridge.annotation.BridgeParam(value = "cancel_text") cancelText: String
    ) {
        var errorMsg = "unknown error"
        try {
            val activity = bridgeContext.getActivity()
            if (null != activity) {
                // No callback is sent here. The page gets its answer later from one of the dialog
                // listeners.
                showAlert(bridgeContext, title, message, confirmText, cancelText)
                return
            } else {
                errorMsg = "Activity is null"
            }
        } catch (e: Exception) {
            errorMsg = e.message ?: "unknown error"
        }

        bridgeContext.callback(BridgeResults.failure(errorMsg)!!)
    }

    /**
     * 显示 app.alert 对话框
     */
    private fun showAlert(
        bridgeContext: IBridgeContext,
        title: String,
        message: String,
        confirmText: String,
        cancelText: String
    ) {
        // The activity is read again. If it has become null, nothing is shown and no callback is
        // ever sent.
        val activity = bridgeContext.getActivity()
        if (null != activity) {
            val dialog = ExDialog(activity).setTitleText(title).setContent(message)
            val confirmClick = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ClickAgent.onClick(v)
                    val response = JSONObject()
                    // The page tells outcomes apart by code: 0 and 1 come from the two button
                    // listeners, and -1 comes from dismissal.
                    JsonUtil.put(response, "code", 0)
                    bridgeContext.callback(BridgeResult.Companion.createSuccessResult(response, "success"))
                    dialog.dismiss()
                }
            }

            val canCelClick = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ClickAgent.onClick(v)
                    val response = JSONObject()
                    JsonUtil.put(response, "code", 1)
                    bridgeContext.callback(BridgeResult.Companion.createSuccessResult(response, "success"))
                    dialog.dismiss()
                }
            }

            // Runs whenever the dialog closes, including the dismiss() call made by both click
            // listeners, and reports code -1.
            val dismiss = object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface) {
                    val response = JSONObject()
                    JsonUtil.put(response, "code", -1)
                    bridgeContext.callback(BridgeResult.Companion.createSuccessResult(response, "success"))
                }
            }
            // A button is configured only when its text is non-empty. If both texts are empty, the
            // dialog is shown without buttons and can only be closed by dismissal.
            if (!TextUtils.isEmpty(cancelText)) {
                dialog.setLeftText(cancelText)
                dialog.setLeftClickListener(confirmClick)
            }
            if (!TextUtils.isEmpty(confirmText)) {
                dialog.setRightText(confirmText)
                dialog.setRightClickListener(canCelClick)
            }
            dialog.setOnDismissListener(dismiss)
            dialog.show()
        }
    }

    /**
     * app.playVideo
     * 打开视频播放器
     */
    @com.bytedance.sdk.bridge.annotation.BridgeMethod(value = "app.playVideo", privilege = "public", sync = "SYNC")
    fun playVideo(
        @com.bytedance.sdk.bridge.annotation.BridgeContext bridgeContext: IBridgeContext,
        @com.bytedance.sdk.bridge.annotation.BridgeParam(value = "vid") vid: String?,
        @com.bytedance.sdk.bridge.annotation.BridgeParam(value = "category_name") category_name: String?,
        @com.bytedance.sdk.bridge.annotation.BridgeParam(value = "type") type: String?
    ): BridgeResult {
        // Left unassigned at first. Every path that does not return success sets it before the
        // failure result below.
        var errorMsg: String
        try {
            if (!StringUtils.isEmpty(vid)) {
                if (null != bridgeContext.getActivity()) {
                    // Playback is delegated to ICommonService; category_name and type may be null
                    // and are forwarded unchanged.
                    ServiceManager.getService(ICommonService::class.java)
                        .playVideo(bridgeContext.getActivity() as Context?, vid, category_name, type)
                    return BridgeResults.success("success")!!
                } else {
                    errorMsg = "activity is null"
                }
            } else {
                errorMsg = "vid can not be null"
            }
        } catch (e: java.lang.Exception) {
            errorMsg = e.message ?: "unknown error"
        }
        return BridgeResults.failure(errorMsg)!!
    }

    /**
     * app.callNative
     * @param data  所有参数封装的json
     */
    @com.bytedance.sdk.bridge.annotation.BridgeMethod(value = "app.callNative", privilege = "public", sync = "SYNC")
    fun callNative(
        @com.bytedance.sdk.bridge.annotation.BridgeContext bridgeContext: IBridgeContext,
        @com.bytedance.sdk.bridge.annotation.BridgeParam(value = "__all_params__") data: JSONObject?
    ): BridgeResult {
        // This default survives only if an exception arrives without a message. Otherwise each
        // branch sets a more specific reason.
        var errorMsg = "unknown error"
        try {
            val activity = bridgeContext.getActivity()
            // data holds the page's whole parameter object, bound through "__all_params__", so the
            // handler sees every key the page sent.
            if (null != data && null != activity) {
                // The handler is looked up on each call from the WebBridgeManager singleton, so it
                // can be registered or replaced at runtime. Its boolean result decides between
                // success and "action or params error".
                val handler = WebBridgeManager.getInstance().handler
                if (handler != null) {
                    if (handler.handle(activity, data)) {
                        return BridgeResults.success("success")!!
                    } else {
                        errorMsg = "action or params error"
                    }
                } else {
                    errorMsg = "no action handler"
                }
            } else {
                errorMsg = "params or activity is null"
            }
        } catch (e: java.lang.Exception) {
            errorMsg = e.message ?: "unknown error"
        }

        return BridgeResults.failure(errorMsg)!!
    }

    /**
     * app.pay
     */
    @com.bytedance.sdk.bridge.annotation.BridgeMethod(value = "app.pay", privilege = "public")
    fun pay(
        @com.bytedance.sdk.bridge.annotation.BridgeContext bridgeContext: IBridgeContext,
        @com.bytedance.sdk.bridge.annotation.BridgeParam(value = "pay_platform") platform: String,
        @com.bytedance.sdk.bridge.annotation.BridgeParam(value = "pay_order_info") orderInfo: JSONObject?
    ) {
        val activity = bridgeContext.getActivity()
        // "2" selects WXPAY. Any other value, including text that does not parse as an integer
        // (which falls back to 1), selects ALIPAY. So "abc" gives 1, which gives ALIPAY.
        val pay = NumberUtils.parseIntOrDefault(platform, 1)
        var errorMsg = "unknown error"
        try {
            // Payment starts only when ContextFlagUtils accepts the activity. Otherwise the page
            // receives "activity not active".
            if (ContextFlagUtils.isFeatureEnabled(activity)) {
                val info =
                    JsonUtils.fromJsonObject<OrderOnPayingInfo>(OrderOnPayingInfo::class.java, orderInfo)
                val walletService =
                    ServiceManager.getService(IWalletService::class.java)

                walletService.pay(
                    activity!!, info, if (pay == 2) {
                        PayPlatform.WXPAY
                    } else {
                        PayPlatform.ALIPAY
                    }
                ).subscribe(object : Consumer<CommonPayResult?> {
                    override fun accept(commonPayResult: CommonPayResult?) {
                        handlePayResult(commonPayResult!!)
                    }

                    private fun handlePayResult(commonPayResult: CommonPayResult) {
                        val result = JSONObject()
                        // "succeed" carries the wallet's resultCode value as it is, not a boolean,
                        // so the page has to interpret that code.
                        JsonUtil.put(result, "succeed", commonPayResult.resultCode)
                        bridgeContext.callback(BridgeResult.Companion.createSuccessResult(result, "success"))
                    }
                })
                // Returning keeps the failure callback from firing, because the real answer
                // arrives through the subscription.
                return
            } else {
                errorMsg = "activity not active"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            errorMsg = e.message ?: "unknown error"
        }
        // Sends the failure when the activity check failed or when anything before the
        // subscription threw, such as bean parsing or a missing activity.
        bridgeContext.callback(BridgeResults.failure(errorMsg)!!)
    }

    /**
     * app.pasteString
     */
    @com.bytedance.sdk.bridge.annotation.BridgeMethod(value = "app.pasteString", privilege = "public")
    fun pasteString(
        @com.bytedance.sdk.bridge.annotation.BridgeContext bridgeContext: IBridgeContext,
        @com.bytedance.sdk.bridge.annotation.BridgeParam(value = "target_string") targetString: String
    ) {
        // Empty text is checked before the activity, so with both problems the page sees "text can
        // not be null".
        if (StringUtils.isEmpty(targetString)) {
            bridgeContext.callback(BridgeResults.failure("text can not be null"))
            return
        }
        if (bridgeContext.getActivity() == null) {
            bridgeContext.callback(BridgeResults.failure("activity is null"))
            return
        }
        try {
            // The copy itself does not use the activity. The earlier null check only gates whether
            // the copy is attempted.
            AppUtils2.copyToClipboard(targetString)
            val result = JSONObject()
            // Success is signalled by "result": 1. A thrown exception is reported with its
            // message, or "unknown error" when the message is null.
            JsonUtil.put(result, "result", 1)
            bridgeContext.callback(BridgeResult.Companion.createSuccessResult(result, "success"))
        } catch (e: Exception) {
            bridgeContext.callback(BridgeResults.failure(e.message ?: "unknown error"))
        }

    }
}
