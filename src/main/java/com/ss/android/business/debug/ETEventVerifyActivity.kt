/*
 * Debug screen that points the event sender at a verification URL and turns sending on or off.
 * updateConfirmText sets the confirm button's label from EventsSender's enabled flag. A click
 * reads that label to decide whether to stop sending or to apply the typed URL.
 */
package com.ss.android.business.debug

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.common.utility.Logger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.common.util.EventsSender
import com.ss.android.ex.base.utils.AppUtils2
import kotlinx.android.synthetic.main.activity_et_event_verify.*

class ETEventVerifyActivity : AppCompatActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 9655).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_et_event_verify)
        et_edit_url.setText("https://data.etlog.example/et_api/logview/android_sdk_verify/")
        // Puts the cursor after the prefilled URL so the user can edit its end at once.
        et_edit_url.setSelection(et_edit_url.length())
        updateConfirmText()
        et_confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 9660).isSupported) {
                    return
                }
                ClickAgent.onClick(view)
                // The label stands for the state: it shows the stop text only while the sender is
                // enabled, so a click on it turns sending off.
                if (TextUtils.equals(et_confirm.text, getString(R.string.setting_et_url_stop))) {
                    EventsSender.inst()!!.setSenderEnable(false)
                    updateConfirmText()
                    AppUtils2.showToastRes(R.string.setting_et_url_stop_ok)
                } else {
                    // A non-empty URL is stored and sending is enabled; an empty field clears the
                    // stored URL and disables sending, so this screen never enables sending with a
                    // blank address.
                    if (et_edit_url.text.isNotEmpty()) {
                        val uri = Uri.parse(et_edit_url.getText().toString())
                        // Uri.port is -1 when the URL names no port.
                        Logger.d(TAG, "host = " + uri.host + " port " + uri.port)
                        EventsSender.inst()!!.setEtVerifyUrl(uri.toString())
                        EventsSender.inst()!!.setSenderEnable(true)
                        AppUtils2.showToastRes(R.string.setting_et_url_ok)
                    } else {
                        EventsSender.inst()!!.setEtVerifyUrl("")
                        EventsSender.inst()!!.setSenderEnable(false)
                        AppUtils2.showToastRes(R.string.setting_et_url_empty)
                    }
                    // Refreshes the label to match the sender state just set.
                    updateConfirmText()
                }
            }
        })
    }

    // Must run after every change to the sender's enabled flag, or the next click would read a
    // stale label and take the wrong branch.
    private fun updateConfirmText() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9656).isSupported) {
            return
        }
        if (EventsSender.inst()!!.isSenderEnable) {
            et_confirm.text = getString(R.string.setting_et_url_stop)
        } else {
            et_confirm.text = getString(R.string.setting_et_url_confirm)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val TAG = "ETEventVerifyActivity"
    }
}
