/*
 * Screen showing the parent's name, phone and email as an Epoxy list. onCreate wires
 * ParentInfoController to itemListView and sets the default header. onResume shows the cached info
 * from IMineModel, then asks the model to reload and rebuilds the rows when the callback reports
 * an update.
 */
package com.ss.android.ex.business.mine.parentinfo

import android.os.Bundle
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.ParentInfoCallback2
import com.ss.android.ex.base.model.bean.ParentInfo
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExSuperActivity
import com.ss.android.ex.base.utils.ActivityStateHelper as ActivityUtils
import com.ss.android.ex.business.mine.R
import kotlinx.android.synthetic.main.mine_activity_parent_info_new.*

class ParentInfoActivity : ExSuperActivity<BasePresenter<Any>>() {

    private var mineModel: IMineModel? = null
    private val controller = ParentInfoController()

    override fun onCreate(savedInstanceState: Bundle?) {
        setExPage(ExPage.ParentInfoActivity)
        super.onCreate(savedInstanceState)
        mineModel = modelProvider.get(IMineModel::class.java)
        setContentView(R.layout.mine_activity_parent_info_new)
        itemListView.setController(controller)
        controller.headerData = ParentInfoDefaults.defaultHeader
    }

    private fun bindParentInfo() {
        // A null cached value returns early, leaving whatever rows were already shown.
        val parentInfo = mineModel!!.parentInfo ?: return
        // Phone gets -1 instead of the arrow drawable, and RowClickListener gives it no action.
        controller.allRows = listOf(
                ItemData(Ids.Name, "家长姓名", parentInfo.mName, R.drawable.ex_home_right_arrow_background_transparent),
                ItemData(Ids.Phone, "电话号码", parentInfo.mPhoneNum, -1),
                ItemData(Ids.Email, "电子邮件", parentInfo.mEmail, R.drawable.ex_home_right_arrow_background_transparent))
    }

    override fun onResume() {
        super.onResume()
        bindParentInfo()
        // Rows are bound from the cache first, so the screen is filled before the reload answers.
        mineModel!!.reloadParentInfo(object : ParentInfoCallback2.ParentInfoCallbackAdapter() {
            override fun onParentInfoUpdated(parentInfo: ParentInfo?) {
                bindParentInfo()
            }

            // Lets the model know whether this activity is gone.
            override fun isDestroyed(): Boolean {
                return ActivityUtils.isActivityDestroyed(this@ParentInfoActivity)
            }
        })
    }
}
