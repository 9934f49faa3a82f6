/*
 * Keeps a foreground service alive while calling Bifrost.start2 on creation and Bifrost.stop on
 * destruction. onCreate ensures the notification channel exists, then starts Bifrost and goes
 * foreground, and any failure there stops the service. Each start command may show a toast and
 * send an analytics event, depending on its extras.
 */
package com.ss.android.ex.component.speedup

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.ss.android.ex.base.analytics.Analytics
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.parent.R
import com.dalvolin.bifrost.Bifrost

class SpeedupService : Service() {
    private var notificationManager: NotificationManager? = null
    /**
     * The channel created below and the notification builder both use this id, so they must match
     * for the notification to post on API 26 and later.
     */
    private val channelId = "speedup_channel_id"
    private val channelName = "网络加速通知"
    private val notificationIcon = R.drawable.ex_speedup_notification

    override fun onCreate() {
        super.onCreate()
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        createNotificationChannel()
        try {
            // If start2 throws, the service never goes foreground and stops itself. The same catch
            // also covers failures in startForeground.
            Bifrost.start2(this)
            startForegroundNotification()
        } catch (e: Exception) {
            stopSelf()
            e.printStackTrace()
        }
    }

    private fun startForegroundNotification() {
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(notificationIcon)
                .setContentTitle("学生上课专享加速")
                .setContentText("您已开启课堂网络加速功能，可点击此通知进入应用内“设置”关闭。")
                .setStyle(NotificationCompat.BigTextStyle()
                        .bigText("您已开启课堂网络加速功能，可点击此通知进入应用内“设置”关闭。"))
        val contentIntent = PageRouter.buildRoute(this, "//mine/settings").buildIntent()
        notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, contentIntent, 0))
        // The icon resource id doubles as the notification id
        startForeground(notificationIcon, notificationBuilder.build())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.apply {
            // Both flags default to true, so an intent without extras shows the toast and sends
            // the event. A null intent, as on a sticky restart, skips both.
            val manual = getBooleanExtra("key_manual", true)
            val notify = getBooleanExtra("key_notify", true)
            if (manual) {
                if (notify) {
                    ToastUtils.showLongToast(this@SpeedupService, "已开启，可在设置中关闭")
                }
                Analytics.speedupEnabledEvent().send()
            }
        }
        // The system recreates the service after killing it, so onCreate runs again.
        return START_STICKY
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Skipping an existing channel leaves its current settings untouched on repeated
            // onCreate calls.
            if (notificationManager?.getNotificationChannel(channelId) == null) {
                val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
                notificationChannel.apply {
                    notificationManager?.createNotificationChannel(this)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Stop errors are printed and swallowed so that onDestroy completes.
            Bifrost.stop(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    companion object
}
