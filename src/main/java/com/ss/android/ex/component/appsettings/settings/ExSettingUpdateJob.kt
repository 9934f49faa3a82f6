/*
 * Fetches remote app settings on a background executor and applies them. startJob submits a new
 * job unless one is running or, without the force flag, the last applied update is under ten
 * minutes old. run claims a shared running flag, fetches and parses the JSON reply, and applies
 * the settings block only when the reply reports success and the cancel status is not set. The
 * running flag, cancel status and stored future are static and shared by every instance, and
 * cancel interrupts the stored future only while a run holds the flag.
 */
package com.ss.android.ex.component.appsettings.settings

import android.annotation.SuppressLint
import com.bytedance.common.utility.StringUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.common.applog.AppLog
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.utils.AppSharedPref
import com.ss.android.ex.base.utils.AsyncTaskExecutors
import com.ss.android.ex.base.utils.JsonUtils
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.network.NetworkDebug
import com.ss.android.ex.network.NetworkUtilsCompat
import com.ss.android.ex.toolkit.PhoneDisplayUtils
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Although it extends Thread, it is only submitted to the executor as a task, so run executes on a
 * pool thread.
 */
@SuppressLint("NewApi")
class ExSettingUpdateJob private constructor() : Thread() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Set by startJob and cleared by cancel or by the run that claimed the running flag.
         */
        private var mJobFuture: Future<*>? = null

        /**
         * Set by run itself, not by startJob. Two quick startJob calls made before either run
         * begins can both submit, and the second run then does nothing.
         */
        private val running = AtomicBoolean(false)
        /**
         * When true, a fetched reply is still parsed but not applied, and the update time is not
         * stored.
         */
        private val isCanceled = AtomicBoolean(false)

        @JvmStatic
        fun cancel(is2Canceled: Boolean) {
            if (PatchProxy.proxy(
                    arrayOf<Any>((if (is2Canceled) 1 else 0).toByte()),
                    this,
                    changeQuickRedirect,
                    false,
                    23141
                ).isSupported
            ) {
                return
            }
            // Acts only while a run holds the running flag. cancel(true) asks the pool thread to
            // be interrupted.
            if (running.get() && mJobFuture != null) {
                mJobFuture!!.cancel(true)
                mJobFuture = null
            }
        }

        @JvmStatic
        fun setCancelStatus(isTrueCancel: Boolean) {
            if (PatchProxy.proxy(
                    arrayOf<Any>((if (isTrueCancel) 1 else 0).toByte()),
                    this,
                    changeQuickRedirect,
                    false,
                    23142
                ).isSupported
            ) {
                return
            }
            isCanceled.set(isTrueCancel)
        }

        @JvmStatic
        fun startJob(ignoreTimeLimit: Boolean) {
            if (PatchProxy.proxy(
                    arrayOf<Any>((if (ignoreTimeLimit) 1 else 0).toByte()),
                    this,
                    changeQuickRedirect,
                    false,
                    23140
                ).isSupported
            ) {
                return
            }
            if (running.get()) {
                return
            }
            // The comparison is strictly greater than. With a last update at 12:00 and no force, a
            // call at 12:10 submits nothing, while one at 12:11 submits.
            if (ignoreTimeLimit || System.currentTimeMillis() - AppSharedPref.getLastConfigUpdate() >
                TimeUnit.MINUTES.toMillis(10)
            ) {
                mJobFuture = AsyncTaskExecutors.getThreadPoolExecutor().submit(ExSettingUpdateJob())
            }
        }
    }

    /**
     * The URL is rebuilt on every read, so the log line and the request each build it once. The
     * query carries the install id, OS release, version code and channel, and the final string
     * comes from NetworkDebug.resolveBaseUrl.
     */
    private val url: String
        get() {
            val patchRedirectResult: PatchProxyResult =
                PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23134)
            if (patchRedirectResult.isSupported) {
                return patchRedirectResult.result as String
            }
            val appContext = AppEnvironment.getAppContext()
            val appInfo = AppEnvironment.getInstance().getAppInfo()
            val params = StringBuilder()
            params.append("app=1&default=1&aid=YOUR_APP_ID")
            params.append("&iid=")
            params.append(AppLog.getInstallId())
            params.append("&app_name=ex_parent&device_platform=android")
            params.append("&os_version=")
            params.append(PhoneDisplayUtils.getReleaseVersion())
            params.append("&version_code=")
            params.append(AppLog.getVersion(appContext))
            params.append("&channel=")
            params.append(appInfo.getChannel())
            return NetworkDebug.resolveBaseUrl("https://settings.example/service/settings/v2/?$params")
        }

    @Throws(JSONException::class)
    private fun isSuccess(response: JSONObject?): Boolean {
        val patchRedirectResult: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(response), this, Companion.changeQuickRedirect, false, 23135)
        if (patchRedirectResult.isSupported) {
            return patchRedirectResult.result as Boolean
        }
        // Success requires a message field equal to "success". A null reply or a missing message
        // gives false.
        return response != null && response.has("message") &&
                "success" == response.getString("message")
    }


    override fun run() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, Companion.changeQuickRedirect, false, 23136).isSupported) {
            return
        }
        // getAndSet claims the flag atomically. Only the run that flipped it from false does the
        // work and later clears it.
        val claimed = !running.getAndSet(true)
        try {
            if (claimed) {
                // Without a network the run ends quietly and the update time is left unchanged, so
                // the next startJob can try again at once.
                if (NetworkUtilsCompat.isNetworkAvailable()) {
                    ExLog.logResponse("url:$url")
                    val response = NetworkUtilsCompat.executeGet(-1, url)
                    if (!StringUtils.isEmpty(response)) {
                        ExLog.logResponse("response:$response")
                        val jsonObject = JSONObject(response)
                        if (isSuccess(jsonObject)) {
                            // Each level (data, then app, then ex_parent_settings) must exist. A
                            // missing level ends the run without applying anything or storing the
                            // update time.
                            if (jsonObject.has("data")) {
                                val data = jsonObject.getJSONObject("data")
                                if (data.has("app")) {
                                    val app = data.getJSONObject("app")
                                    if (app.has("ex_parent_settings")) {
                                        val settings = app.getJSONObject("ex_parent_settings")
                                        // The whole settings object is mapped to ExAppSettings.
                                        // The exp_quality_stat object is attached afterwards only
                                        // when both it and the mapped result are non-null.
                                        val appSettings =
                                            JsonUtils.fromJsonObject<ExAppSettings>(ExAppSettings::class.java, settings)
                                        if (settings.has("exp_quality_stat")) {
                                            val qualityStatSettings = settings.getJSONObject("exp_quality_stat")
                                            if (qualityStatSettings != null && appSettings != null) {
                                                appSettings.setQualityStatSettings(qualityStatSettings)
                                            }
                                        }
                                        // The cancel status is checked only here, after the
                                        // network round-trip, so a status set during the fetch
                                        // still blocks applying the result.
                                        if (!isCanceled.get()) {
                                            ExAppSettings.updateSettings(appSettings)
                                            AppSharedPref.setLastConfigUpdate(System.currentTimeMillis())
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        ExLog.logResponse("response: empty")
                    }

                }
            }
        } catch (e: Exception) {
            // Any exception, such as a JSONException from a malformed reply, ends the run here,
            // and the finally block still releases the flag.
            e.printStackTrace()
        } finally {
            // Only the claiming run clears the shared state, so a run that lost the race cannot
            // reset another run's flag or future.
            if (claimed) {
                running.set(false)
                mJobFuture = null
            }
        }
    }

}
