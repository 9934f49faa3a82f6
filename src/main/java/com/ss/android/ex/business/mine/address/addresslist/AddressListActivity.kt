/*
 * Shows the user's saved delivery addresses, or an empty page whose button opens the add-address
 * screen. The presenter loads the list and calls back into showAddressList, the error retry
 * handler and the empty view. The list itself is drawn by an AddressListFragment that is rebuilt
 * on each load. The activity listens on the event bus while it is alive, so an address-update
 * event from elsewhere triggers a fresh query.
 */
package com.ss.android.ex.business.mine.address.addresslist

import android.os.Bundle
import android.view.View
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.event.ExEmptyEvent
import com.ss.android.ex.base.event.ExEvents
import com.ss.android.ex.base.model.bean.motivation.ParentAddressInfo
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.component.widget.ExEmptyView
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.messagebus.EventBus
import com.ss.android.messagebus.Subscribe

/**
 * 收货地址列表
 */
@BindPresenter(AddressListPresenter::class)
class AddressListActivity : ExTitleBarActivity<AddressListPresenter>() {
    
    private var editMode = false
    
    override fun onCreate(savedInstanceState: Bundle?) {
        setExPage(ExPage.BabyInfoActivity)
        super.onCreate(savedInstanceState)
        setStatusPageLayout(R.layout.mine_activity_address_list)
        // Registration is paired with unregister in onDestroy, so events reach this activity only
        // between those two calls.
        EventBus.register(this)
        // The empty-page button opens the edit page with no address extra and tags the entry
        // source as the my page.
        val emptyView = ExEmptyView.Builder(this)
                .setIconRes(R.drawable.ex_empty_icon_not_course_empty)
                .setDescText("暂无收货地址")
                .setBtnText("立即添加")
                .setBtnClickListener(object: View.OnClickListener {
                    override fun onClick(v: View?) {
                        PageRouter.buildRoute(this@AddressListActivity.currentActivity, "//mine/edit_address")
                            .addExtra("NATIVE_ENTER_FROM", TrackingEvents.MY_PAGE)
                            .navigate()
                    }
                })
                .build()
        setCustomEmptyPage(emptyView)
        editMode = intent.getBooleanExtra("edite_address", false)
    }
    
    @Subscribe
    fun onCourseBooked(event: ExEmptyEvent) {
        // Every ExEmptyEvent reaches this subscriber, but only ON_ADDRESS_UPDATE reloads the list.
        if (event.isType(ExEvents.ON_ADDRESS_UPDATE)) {
            presenter.loadAddressList()
        }
    }
    
    override fun onResume() {
        super.onResume()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
    }
    
    /**
     * The presenter calls this after a successful load. An empty list shows the empty page instead
     * of a fragment.
     */
    fun showAddressList(dataList: List<ParentAddressInfo>) {
        if (CollectionUtils.isEmpty(dataList)) {
            showEmpty()
            return
        }
        // The list is copied into a new ArrayList, which the bundle call needs. The copy also
        // keeps later changes to the presenter's list out of the fragment's arguments.
        val fragment = AddressListFragment.newInstance(ArrayList<ParentAddressInfo>(dataList))
        // Replacing the previous fragment each time rebuilds the list from fresh arguments.
        // commitAllowingStateLoss lets a late network callback commit after state is saved, where
        // commit would throw.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss()
    }
    
    override fun onErrorRetry(v: View) {
        super.onErrorRetry(v)
        showLoading()
        presenter.loadAddressList()
    }

    companion object
}
