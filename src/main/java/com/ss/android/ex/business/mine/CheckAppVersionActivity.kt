/*
 * Shows the installed version and lets the user start an update check by tapping a row. The update
 * helper is created on the first tap and then reused for every later check. The activity registers
 * itself as the helper's finish listener.
 */
package com.ss.android.ex.business.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.business.mine.widget.ExWidgetOneRowThreeItemView
import com.ss.android.ex.context.AppContextImpl
import com.ss.android.ex.toolkit.callback.SingleClickListener

/**
 * @description: The checker of app version
 */
class CheckAppVersionActivity : ExTitleBarActivity<BasePresenter<Any?>?>(), VersionUpdateHelper.FinishListener {
    private var versionText: TextView? = null
    private var versionChecker: VersionUpdateHelper? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // The page is set before the base onCreate runs.
        setPage(ExPage.CheckAppVersionActivity)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_activity_check_app_version)
    }

    override fun onViewReady() {
        super.onViewReady()
        titleBar.title = "版本检测"
        (findViewById<View>(R.id.v_check_version) as ExWidgetOneRowThreeItemView).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View) {
                checkForUpdate()
            }
        })
        versionText = findViewById<View>(R.id.tv_version) as TextView
        val version: String? = AppContextImpl.getInstance().getPackageVersionName()
        // Blank or null version names are skipped, so the text view keeps its layout default.
        // Trimming drops every character at or below a space, including control characters.
        if (version != null && version.trim { it <= ' ' }.length > 0) {
            versionText!!.setText(version)
        }
    }

    private fun checkForUpdate() {
        // Lazy creation means no helper exists unless the user taps the row.
        if (versionChecker == null) {
            versionChecker = VersionUpdateHelper(this, this, this)
        }
        versionChecker!!.checkForUpdate()
    }

    override fun onFinish() {
        if (!isActivityDestroyed()) {
        }
    }

    companion object {
        /**
         * Launch activity from the context
         * @param context The context
         */
        fun launch(context: Context) {
            // Starting from a non-activity context may need extra intent flags, and none are added
            // here.
            context.startActivity(Intent(context, CheckAppVersionActivity::class.java))
        }
    }
}
