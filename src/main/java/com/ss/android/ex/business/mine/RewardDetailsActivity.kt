/*
 * A web activity that hands a JavaScript bridge named ex_android_js_bridge to its fragment on the
 * first resume. The page can call openInvitationReward to open the invitation-reward URL from
 * settings in a new web activity.
 */
package com.ss.android.ex.business.mine

import android.os.Bundle
import android.webkit.JavascriptInterface

import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.component.web.ExWebActivity

class RewardDetailsActivity : ExWebActivity() {

    private var firstResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        // The flag keeps the bridge from being dispatched again on later resumes.
        if (firstResume) {
            firstResume = false
            dispatchToFragment(JsBridge(), "ex_android_js_bridge")
        }
    }

    private inner class JsBridge {

        @JavascriptInterface
        fun openInvitationReward() {
            ExWebActivity.launch(this@RewardDetailsActivity, "", ExAppSettings.getInstance().basicSettings.invitationRewardUrl)
        }
    }
}
