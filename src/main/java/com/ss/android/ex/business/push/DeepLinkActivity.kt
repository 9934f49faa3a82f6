/*
 * Screen that shows the details of a push or deep-link launch. onCreate reads extras from the
 * launch Intent into four TextViews and records whether the launch came from a notification.
 * onBackPressed uses that flag to start the app again when this screen was the only activity in
 * its task.
 */
package com.ss.android.ex.business.push

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.push.a

class DeepLinkActivity : Activity() {

    /**
     * Set in onCreate from the launch Intent and read by onBackPressed, so it keeps its default
     * false until onCreate has run.
     */
    private var fromNotification: Boolean = false // 是否来自通知

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @SuppressLint("SetTextI18n")
    public override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 20977).isSupported) return
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deeplink)
        this.fromNotification = a.a(getIntent(), "ttpush_from_notification", false)
        // The message id is read only for notification launches; otherwise it stays null, so the
        // msg_id view shows empty text.
        val mMsgId = if (fromNotification) a.a(getIntent(), "ttpush_msg_id", -1L) else null
        if (fromNotification) {
            Log.e("DeepLinkActivity", "onCreate: mMsgId = " + mMsgId)
        }
        val url = intent.data
        Log.e("DeepLinkActivity", "url = " + url)

        val tvMsgId: TextView = findViewById<View>(R.id.msg_id) as TextView
        tvMsgId.text = mMsgId?.toString()

        val tvScheme: TextView = findViewById<View>(R.id.schema) as TextView
        tvScheme.text = url?.toString()

        val tvPushType: TextView = findViewById<View>(R.id.push_type) as TextView
        // A missing ttpush_type extra defaults to 0, which getPushTypeName maps to "unknown".
        tvPushType.text = getPushTypeName(intent.getIntExtra("ttpush_type", 0))

        val tvExtra: TextView = findViewById<View>(R.id.extra) as TextView
        tvExtra.text = intent.getStringExtra("ttpush_extra")
    }

    public override fun onBackPressed() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 20978).isSupported) return
        super.onBackPressed()
        // Relaunch only when finishing this activity empties its task, and only for notification
        // launches, so a normal back press from inside the app is left alone.
        if (isTaskRoot()) {
            if (this.fromNotification) {
                val intent = com.ss.android.common.util.f.a(this,
                        getPackageName())
                // The returned intent may be null, in which case nothing is started.
                if (null != intent) {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Turns the numeric channel id from the ttpush_type extra into a display label: 7 gives
     * "huawei", 1 gives "xiaomi/mipush", and any unlisted value, including the default 0, gives
     * "unknown".
     */
    private fun getPushTypeName(pushType: Int): String {
        when (pushType) {
            2 -> return "自有Push"
            5 -> return "fcm"
            8 -> return "meizu"
            10 -> return "oppo"
            14 -> return "amazon"
            11 -> return "vivo"
            6 -> return "umeng"
            1 -> return "xiaomi/mipush"
            7 -> return "huawei"
            else -> return "unknown"
        }
    }

}
