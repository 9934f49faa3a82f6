/*
 * Home screen that shows the device and install ids and lets the user copy them. onCreate
 * registers a callback with PushConfigManager that writes did/iid into the ids TextView on the UI
 * thread. It also sets up two click listeners, one on the ids view and one on the copy label, that
 * share a single copy path, and then submits a PushSettingsTask.
 */
package com.ss.android.ex.business.push

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import java.lang.ref.WeakReference
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.common.utility.b.e
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class MainActivity : BaseActivity() {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @SuppressLint("SetTextI18n")
    public override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 20986).isSupported) return
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // PushConfigManager is a singleton that keeps the callback, so a weak reference stops it
        // from keeping this activity alive after it is destroyed.
        val activityRef = WeakReference(this)
        // setCallback invokes this at once with the cached ids, which are null until the first
        // tryConfigPush, and invokes it again after each later config push.
        PushConfigManager.setCallback { did: String?, iid: String? ->
            val activity = activityRef.get() ?: return@setCallback
            if (PatchProxy.proxy(arrayOf<Any?>(did, iid), activity, changeQuickRedirect, false, 20989).isSupported) return@setCallback
            activity.runOnUiThread {
                // The callback can outlive the activity, so view access is skipped once it is
                // destroyed.
                if (activity.isDestroyed) return@runOnUiThread
                if (PatchProxy.proxy(arrayOf<Any?>(), activity, changeQuickRedirect, false, 20990).isSupported) return@runOnUiThread
                val textView: TextView = activity.findViewById<View>(R.id.ids) as TextView
                textView.text = "did : ${did} \n iid : ${iid}"
            }
        }
        val textView: TextView = findViewById<View>(R.id.ids) as TextView
        textView.setOnClickListener { v: View? ->
            if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 20991).isSupported) return@setOnClickListener
            ClickAgent.onClick(v)
            com.bytedance.common.utility.a.a.a(this@MainActivity, findViewById<TextView>(R.id.ids).getText(), findViewById<TextView>(R.id.ids).getText())
            // The toast text says that did/iid were copied to the clipboard.
            Toast.makeText(this@MainActivity, "did/iid 已复制到剪切板", Toast.LENGTH_SHORT).show()
        }
        val textView2: TextView = findViewById<View>(R.id.click_to_copy) as TextView
        textView2.setOnClickListener { v: View? ->
            if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 20992).isSupported) return@setOnClickListener
            ClickAgent.onClick(v)
            // Delegates to the ids view's listener, so tapping the label copies the same text and
            // shows the same toast.
            findViewById<TextView>(R.id.ids).performClick()
        }
        e.submitRunnable(PushSettingsTask())
    }
}
