/*
 * Decides when to show the in-app update dialog and when to start a pre-download of the new
 * package. tryShowUpdateDialog goes on only if a hint config exists, the activity is alive and the
 * current version is out of date. It then posts an UpdateHintRunnable on a main-looper handler
 * after the service's latency in seconds. The runnable reloads the policy fields from
 * UpdatePreferences and may start a pre-download. It holds back the dialog while a pre-download
 * delay or the hint interval is still running, and otherwise stores the new hint state and shows
 * the dialog. The object's fields are shared scratch state that every run overwrites from storage
 * before using them.
 */
package com.ss.android.ex.component.update

import android.app.Activity
import android.os.Looper
import android.os.Message
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.news.common.service.manager.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.update.IUpdateConfig
import com.ss.android.update.UpdateHintConfig
import com.ss.android.update.UpdatePreferences
import com.ss.android.update.UpdateService
import java.util.Date

object UpdatePolicy : WeakHandler.IHandler {
    
    @JvmField
    var patchRedirect : ChangeQuickRedirect? = null
    private var updateConfig : IUpdateConfig? = null

    /**
     * Version code whose pre-download window is being tracked; when the service reports a
     * different version code, the window restarts at the current time.
     */
    private var preDownloadVersion: Int = 0
    //pre download delay days
    private var preDownloadDelayDays: Int =0
    /**
     * Epoch millis when the pre-download window for preDownloadVersion began; both pre-download
     * delays are measured from here.
     */
    private var preDownloadStartTime = 0L
    //If set (not -1), the pop-up waits this many seconds for the pre download
    private var preDownloadDelaySecond: Long = -1

    /**
     * Version code for which the dialog was last shown; a different version resets the hint
     * backoff.
     */
    private var lastHintVersion: Int = 0
    //Hint delay days
    private var hintVersionDelayDays: Int = 0 //0->1->2->4->8->16 days
    /**
     * Looked up once when the object is first initialized, and shared with the runnable.
     */
    private  val updateService: UpdateService = ServiceManager.getService(UpdateService::class.java)
    /**
     * Bound to the main looper, so posted runnables run on the UI thread; handleMsg ignores every
     * message.
     */
    private val handler: WeakHandler = WeakHandler(Looper.getMainLooper(), this)

    private var lastHintTime: Long = 0L

    /**
     * Formats epoch millis with the full date-time format; used only in debug log lines.
     */
    private fun formatDate(time: Long): String {
        val result = PatchProxy.proxy(arrayOf(time), this, patchRedirect, false, 23169)
        if (result.isSupported) {
            return result.result as String
        } else {
            return DateUtils2.getFullDateTimeFormat().format(Date(time))
        }
    }
    
    fun tryShowUpdateDialog(activity: Activity?) {
        if (PatchProxy.proxy(arrayOf(activity), this, patchRedirect, false, 23167).isSupported) {
            return
        }

        updateConfig = ServiceManager.getService(IUpdateConfig::class.java)
        // Without a hint config from IUpdateConfig, the method returns without scheduling
        // anything.
        var updateInfo = updateConfig?.updateConfig?.hintConfig ?: return
        if (activity == null || activity.isFinishing) {
            return
        }
        if (!updateService.isCurrentVersionOut()) {
            return
        }

        if (Logger.debug()) {
            Logger.i("UpdatePolicy", "tryShowUpdateDialog latency: " + updateService.latency + "s")
        }

        // Latency is in seconds, so a latency of 3 posts the runnable 3000 ms later. The activity
        // may finish in the meantime, and run checks for that again.
        handler.postDelayed(UpdateHintRunnable(activity, updateInfo), (updateService?.latency ?: 0) * 1000L)
    }

    override fun handleMsg(msg: Message) {
        if (PatchProxy.proxy(arrayOf(msg), this, patchRedirect, false, 23168).isSupported) {
            return
        }
        // No messages are handled; the handler only runs delayed tasks.
    }

    /**
     * Keeps the activity and the hint config that were captured at scheduling time until it runs.
     */
    class UpdateHintRunnable(private val activity: Activity, private val updateInfo: UpdateHintConfig) : Runnable {
        
        companion object {
            @JvmField
            var patchRedirect : ChangeQuickRedirect? = null 
        }
        /**
         * If the patch proxy reports the call as supported, the body is skipped and no dialog
         * logic runs.
         */
        override fun run() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 23171).isSupported) {
                return
            }
            
            if (activity.isFinishing) {
                return
            }
            val storage = UpdatePreferences.getInstance(activity)
            val now = System.currentTimeMillis()
            val versionCode = updateService.versionCode

            // Reloads every policy field from storage, so decisions use persisted state rather
            // than values left over from an earlier run.
            preDownloadVersion = storage.getInt("pre_download_version", 0)
            preDownloadDelayDays = storage.getInt("pre_download_delay_days", 0)
            preDownloadDelaySecond = storage.getLong("pre_download_delay_second", -1L)
            preDownloadStartTime = storage.getLong("pre_download_start_time", 0L)
            lastHintVersion = storage.getInt("last_hint_version", 0)
            hintVersionDelayDays = storage.getInt("hint_version_delay_days", 0)
            lastHintTime = storage.getLong("last_hint_time", 0L)

            if (updateService.needPreDownload()) {
                // Only a new version code restarts the window; repeat runs for the same version
                // keep the stored start time, so the delay keeps counting.
                if (versionCode != preDownloadVersion) {
                    preDownloadVersion = versionCode
                    preDownloadDelayDays = updateService.preDownloadDelayDays
                    preDownloadDelaySecond = updateService.preDownloadDelaySecond
                    preDownloadStartTime = now
                    storage.putInt("pre_download_version", preDownloadVersion)
                    storage.putInt("pre_download_delay_days", preDownloadDelayDays)
                    storage.putLong("pre_download_delay_second", preDownloadDelaySecond)
                    storage.putLong("pre_download_start_time", preDownloadStartTime)
                }

                if (Logger.debug()) {
                    Logger.i("UpdatePolicy", "need pre download, version $preDownloadVersion, delay " +
                            "$preDownloadDelayDays days, delay $preDownloadDelaySecond s, start " +
                            "${formatDate(preDownloadStartTime)}")
                }

                // Starts a pre-download only when no ready APK exists and the network is up.
                if (updateService.updateReadyApk == null && NetworkUtils.isNetworkAvailable(activity)) {
                    updateService.startPreDownload()
                    if (Logger.debug()) {
                        Logger.i("UpdatePolicy", "begin pre download")
                    }
                }
            }

            //If the delay seconds are set (not -1), the pop-up waits for the pre download for that many seconds
            if (preDownloadDelaySecond != -1L) {
                // For example, a delay of 30 s that started at time T holds the dialog back until
                // T+30000 ms, as long as a pre-download is still needed.
                if (updateService.needPreDownload() && now - preDownloadStartTime < preDownloadDelaySecond * 1000L) {
                    if (Logger.debug()) {
                        Logger.i("UpdatePolicy", "in ore download delay second")
                    }
                    return
                }
            } else {
                // With no seconds setting, the delay counts in days, so 2 days blocks the dialog
                // for 172,800,000 ms after the start time.
                if (updateService.needPreDownload() && now - preDownloadStartTime < preDownloadDelayDays * 24 * 3600 * 1000L) {
                    if (Logger.debug()) {
                        Logger.i("UpdatePolicy", "in pre download delay")
                    }
                    return
                }
            }

            if (Logger.debug()) {
                Logger.i("UpdatePolicy", "hint version $lastHintVersion, delay " +
                        "$hintVersionDelayDays days, start ${formatDate(lastHintTime)}")
            }
            // Forced updates skip the interval and backoff checks and go straight to saving the
            // state and showing the dialog.
            if (!updateService.isForceUpdate) {
                if (versionCode != lastHintVersion) {
                    //新版本
                    hintVersionDelayDays = 0
                    // Zeroing lastHintTime makes the interval check below pass at once for the new
                    // version.
                    lastHintTime = 0
                }

                //Two kinds of processing
                // 1. 有传统的升级配置
                // 2. 新规则　0, 1, 2, 4, 8, 16　天当前版本再进行升级提示
                val delay: Long
                if (updateInfo.hintIntervalMillis > 0) {
                    //有传统的配置
                    delay = updateInfo.hintIntervalMillis
                    //传统配置　不进行延时增长时间
                } else {
                    delay = hintVersionDelayDays * 24 * 3600 * 1000L
                }

                // For example, with hintVersionDelayDays 2 and lastHintTime T, the dialog is held
                // until T+172,800,000 ms.
                if (now - lastHintTime < delay) {
                    if (Logger.debug()) {
                        Logger.i("UpdatePolicy", "Next time: ${formatDate(lastHintTime + delay)}")
                    }
                    return
                }

                // Returns before the backoff step and the save, so an offline run leaves the
                // stored state unchanged.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    return
                }

                // The backoff grows only under the new rule: 0 becomes 1, then doubles through 2,
                // 4 and 8 to 16, where it stays. The value set here is the wait before the next
                // hint.
                if (updateInfo.hintIntervalMillis <= 0) {
                    //非传统配置　进行特殊处理
                    if (hintVersionDelayDays <= 0) {
                        hintVersionDelayDays = 1
                    } else {
                        hintVersionDelayDays *= 2
                        if (hintVersionDelayDays > 16) {
                            hintVersionDelayDays = 16
                        }
                    }
                }
            }

            // Saved before the dialog is shown, so the next run measures its interval from this
            // moment.
            lastHintVersion = versionCode
            lastHintTime = now
            storage.putInt("last_hint_version", lastHintVersion)
            storage.putInt("hint_version_delay_days", hintVersionDelayDays)
            storage.putLong("last_hint_time", lastHintTime)
            updateService.showUpdateDialog(-2, activity, true, "", "")
        }
    }
}
