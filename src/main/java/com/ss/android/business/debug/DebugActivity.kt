/*
 * Debug-only screen that finishes at once unless ExConfig.isDebug() is true. Picking a backend
 * environment goes through a lazily built confirmation dialog: it applies the choice, clears
 * cached models and services, logs out, posts SHUT_HOST_DOWN, re-inits the account SDK and closes.
 * Other controls save a carrier region, copy the device or student id, persist the Gecko offline
 * toggle and set up CrashTrigger. The dialog field is shared by the switch handler, the rePull
 * listener and onPause.
 */
package com.ss.android.business.debug

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.crashtrigger.CrashTrigger
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.common.applog.AppLog
import com.ss.android.ex.base.ExConfig
import com.ss.android.ex.base.event.ExEventBus
import com.ss.android.ex.base.event.ExEvents
import com.ss.android.ex.base.model.ServiceApiHolder
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.moduleapis.account.IAccountService
import com.ss.android.ex.base.mvp.model.ModelFactory
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.utils.AppSharedPref
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.base.utils.ToastUtils as ToastHelper
import com.ss.android.ex.base.widgets.ExDialog
import com.ss.android.ex.context.AppInfo
import com.ss.android.ex.network.prefs.CarrierPreferences
import com.ss.android.ex.passport.ExTTAccount

class DebugActivity : ExTitleBarActivity<BasePresenter<*>>(), View.OnClickListener {
    private lateinit var devInput: EditText
    private lateinit var devSubmit: TextView
    private lateinit var environmentText: TextView
    private  var envRadioGroup: RadioGroup? = null
    private  var devSwitch:View? = null
    var dialog:ExDialog? = null
    private lateinit var deviceIdText: TextView
    private lateinit var studentIdText: TextView
    @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debug_activity)
        // Returning right after finish() skips all view wiring, so in non-debug builds the
        // lateinit fields stay unassigned and no listener exists that could read them.
        if (!ExConfig.isDebug()) {
            finish()
            return
        }
        findView<View>(R.id.event).setOnClickListener(this)
        devInput = findView(R.id.dev_input) as EditText
        devSubmit = findView(R.id.dev_submit) as TextView
        devSubmit.setOnClickListener(this)
        environmentText = findViewById<View>(R.id.environment) as TextView
        envRadioGroup = findViewById(R.id.rg_env)

        devSwitch = findViewById(R.id.dev_switch)

        // Both dialog buttons share this listener. applyEnvironment runs before logout and the
        // account re-init, so ExConfig.getBaseUrl() on the init line already returns the newly
        // chosen environment's URL.
        val rePull = View.OnClickListener { view ->
            ClickAgent.onClick(view)
            dialog?.let{
               it.dismiss()
            }
            applyEnvironment()
            ServiceManager.getService(IAccountService::class.java).logOut(1)
            ExEventBus.postTypedEvent(ExEvents.SHUT_HOST_DOWN)
            ExTTAccount.getInstance().init(AppInfo.getInstance().getApplication(), ExConfig.getBaseUrl())
            finish()
        }
        devSwitch?.setOnClickListener { view ->
            ClickAgent.onClick(view)
            // The dialog is built once and reused on later taps. onPause clears it only when the
            // activity is finishing.
            if(dialog == null){
                dialog = ExDialog.create(getActivity())
                dialog?.let {
                    // Each setter's result is chained through ?.let, so if any call returns null,
                    // the later texts and click listeners are not attached.
                    it.setContent("需要刷新app数据")?.let {
                        it.setLeftText("刷新")?.let {
                            it.setRightText("刷新")?.let {
                                it.setLeftClickListener(rePull)?.let {
                                    it.setRightClickListener(rePull)
                                }
                            }
                        }
                    }
                }
            }
            dialog!!.show()
        }

        environmentText.text = "当前环境：" + ExConfig.getBaseUrl()
        // Places the cursor after any text already in the field.
        devInput.setSelection(devInput.text.toString().length)
        deviceIdText = findViewById<View>(R.id.tv_device_id) as TextView
        studentIdText = findViewById<View>(R.id.tv_student_id) as TextView
        deviceIdText.setOnClickListener(this)
        studentIdText.setOnClickListener(this)

        geckoSwitch = findViewById(R.id.gecko_switch_button)
        geckoSwitch?.let {
            val geckoSettings = ExAppSettings.getInstance().geckoSettings
            // Initial switch state comes from AppSharedPref, with the server setting's web-offline
            // flag passed in.
            it.isChecked = AppSharedPref.getGeckoEnabledStatus(geckoSettings.isWebOfflineEnabled)
        }

        // The listener is attached after isChecked is set, so the initial assignment does not
        // trigger a preference write.
        geckoSwitch?.setOnCheckedChangeListener(GeckoToggleListener)
        showIdentifiers()

        initCrashTrigger()
        setupRegionConfirm()
    }

    private fun initCrashTrigger(){
        CrashTrigger.init(this)
    }

    private fun setupRegionConfirm(){
        findViewById<Button>(R.id.btnConfirmRegion).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                ClickAgent.onClick(view)
                val editText = findViewById<EditText>(R.id.etCarrierRegion)
                val text = editText.text
                // Elvis binds tighter than >, so this reads (length ?: 0) > 0, and null or empty
                // input does nothing. Whitespace-only input passes the check, though. For example,
                // "  " has length 2 but is saved as an empty string after trim, while the toast
                // shows the untrimmed text.
                if (text?.length?:0 > 0){
                    CarrierPreferences.saveCarrier(text?.trim().toString())

                    ToastUtils.showLongToast(getActivity(),"carrier_region:$text")
                    ExEventBus.postTypedEvent(ExEvents.SHUT_HOST_DOWN)
                    finish()
                }
            }
        })
    }

    private fun applyEnvironment() {
        // Requires onCreate to have assigned envRadioGroup. If no button is checked (id -1), none
        // of the branches below run and the environment is left as it was.
        val checkedRadioButtonId = envRadioGroup!!.checkedRadioButtonId
        if (checkedRadioButtonId == R.id.rb_boe) {
            ExConfig.setTestEnv(ExConfig.Env.BOE)
            ExConfig.setForceOnline(false)
        } else if (checkedRadioButtonId == R.id.rb_boe1) {
            ExConfig.setTestEnv(ExConfig.Env.BOE1)
            ExConfig.setForceOnline(false)
        } else if (checkedRadioButtonId == R.id.rb_boe2) {
            ExConfig.setTestEnv(ExConfig.Env.BOE2)
            ExConfig.setForceOnline(false)
        }

        else if (checkedRadioButtonId == R.id.rb_boe3) {
            ExConfig.setTestEnv(ExConfig.Env.BOE3)
            ExConfig.setForceOnline(false)
        } else if (checkedRadioButtonId == R.id.rb_ppe) {
            ExConfig.setTestEnv(ExConfig.Env.PPE)
            ExConfig.setForceOnline(false)
        } else if (checkedRadioButtonId == R.id.rb_online) {
            ExConfig.setTestEnv(ExConfig.Env.ONLINE)
            // Only the online choice sets forceOnline to true; every test environment clears it.
            ExConfig.setForceOnline(true)
        }
        // These clears run whatever branch was taken, including when nothing is checked.
        ModelFactory.destroyAll()
        ModelFactory.clearCache()
        ServiceApiHolder.clearServices()

        environmentText.text = "当前环境：" + ExConfig.getBaseUrl()
    }


    private fun showIdentifiers() {
        deviceIdText.text = "DID: " + AppLog.getServerDeviceId() + " (点击复制)"
        // Without studentInfo the student id label keeps its layout text.
        if (MineModelImpl.getInstance().studentInfo != null) {
            studentIdText.text =
                "STUDENT_ID: " + MineModelImpl.getInstance().studentInfo.mId + " (点击复制)"
        }
    }

    override fun onClick(v: View) {
        ClickAgent.onClick(v)
        val id = v.id
        if (id == R.id.event) {
            startActivity(Intent(this, ETEventVerifyActivity::class.java))
        } else if (id == R.id.dev_submit) {
            // Only refreshes the label and shows a toast; the contents of devInput are not read
            // here.
            environmentText.text = "当前环境：" + ExConfig.getBaseUrl()
            ToastHelper.showToast("更改成功")
        } else if (id == R.id.tv_device_id) {
            // String concatenation turns any value, including null, into text for the clipboard.
            copyToClipboard("" + AppLog.getServerDeviceId())
        } else if (id == R.id.tv_student_id) {
            // Copying is gated on isNewUser, unlike showIdentifiers, which only checks that
            // studentInfo is non-null.
            if (MineModelImpl.getInstance().isNewUser) {
                copyToClipboard("" + MineModelImpl.getInstance().studentInfo.mId)
            }
        }
    }

    private var geckoSwitch: Switch? = null

    override fun onPause() {
        super.onPause()
        // Dismisses and drops the dialog only when the activity is finishing and the dialog is
        // visible; otherwise the reference is kept.
        if (isFinishing) {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
                dialog = null
            }
        }
    }
    private fun copyToClipboard(text: String) {
        val clipboard =
            getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("", text)
        clipboard.setPrimaryClip(clip)
        ToastUtils.showLongToast(this, "$text 已经复制")
    }

    /**
     * Stateless singleton that writes every toggle straight to AppSharedPref; nothing else in this
     * class reacts to the change.
     */
    private object GeckoToggleListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            AppSharedPref.setGeckoEnabledStatus(isChecked)
        }
    }

}
