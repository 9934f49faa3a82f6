/*
 * Shows the personal-info guide layout under the base title-bar activity, with no logic of its
 * own.
 */
package com.ss.android.ex.business.mine

import android.os.Bundle

import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity

class PersonalInfoGuideActivity : ExTitleBarActivity<BasePresenter<Any>>() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_info_guide)
    }
}
