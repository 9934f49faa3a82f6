/*
 * Lists the parent's saved delivery addresses in a pull-to-refresh list, reading rows straight
 * from the presenter's address list. showAddressList either shows a custom empty page or wires up
 * the refresh layout and adapter. Reloads go through presenter.loadAddresses, which is triggered
 * by pull-to-refresh, by error retry and by ON_ADDRESS_UPDATE events on the MessageBus.
 * Registration with the bus in onCreate is paired with unregistration in onDestroy. Tapping edit
 * on a row opens EditAddressActivity with that address, and the empty page's button opens it with
 * null.
 */
package com.ss.android.ex.business.mine.address

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.ss.android.ex.base.ExConfig
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.event.ExEmptyEvent
import com.ss.android.ex.base.event.ExEvents
import com.ss.android.ex.base.model.bean.motivation.ParentAddressInfo
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.widgets.refreshlist.RefreshListAdapter
import com.ss.android.ex.base.widgets.refreshlist.RefreshListViewHolder
import com.ss.android.ex.component.widget.ExEmptyView
import com.ss.android.ex.parent.R
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.messagebus.MessageBus
import com.ss.android.messagebus.Subscriber
import kotlinx.android.synthetic.main.mine_activity_address_list.*

@BindPresenter(AddressListPresenter::class)
class AddressListActivity : ExTitleBarActivity<AddressListPresenter>() {

    companion object AddressListLauncher {

        fun start(context: Context) {
            context.startActivity(Intent(context, AddressListActivity::class.java))
        }
    }

    // A single adapter instance is kept across reloads. It reads the presenter's list on demand,
    // so a reload does not need a new adapter.
    private val addressAdapter = AddressListAdapter(activity)

    // There is no header or footer and only one view type, so every position is an address row.
    inner class AddressListAdapter(context: Context) : RefreshListAdapter(context) {
        override fun getDataList(): MutableList<ParentAddressInfo> {
            // Returns the presenter's list itself, so the rows show whatever that list holds when
            // the adapter asks for it.
            return presenter.getAddressList()
        }

        override fun getViewType(i: Int, list: MutableList<*>?): Int {
            return 0
        }


        override fun onCreateItemViewHolder(group: ViewGroup?, i: Int): RecyclerView.ViewHolder {
            // Each row is a full-width, wrap-height address block.
            val view = ExAddressBlockView(mContext).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return object : RefreshListViewHolder<ParentAddressInfo>(mContext, view) {
                override fun bind(i: Int, i1: Int, data: ParentAddressInfo, dataList: MutableList<ParentAddressInfo>) {
                    (mView as ExAddressBlockView).apply {
                        this.setUsername(data.receiverName)
                                .setPhone(data.receiverPhone)
                                .setAddress(data.getFullAddress(" "))
                        // The listener captures this row's data, so edit opens the editor on that
                        // address. ClickAgent records the click before navigation.
                        setEditClick(View.OnClickListener { clickedView ->
                            ClickAgent.onClick(clickedView)
                            EditAddressActivity.start(activity, data)
                        })
                    }
                }

            }
        }

        override fun hasHeader(): Boolean {
            return false
        }

        override fun hasFooter(): Boolean {
            return false
        }

    }


    override fun onCreate(bundle: Bundle?) {
        // The begin and end trace calls enclose all of onCreate.
        ActivityAgent.onTrace("com.ss.android.ex.business.mine.address.AddressListActivity", "onCreate", true)
        setPage(ExPage.BabyInfoActivity)
        super.onCreate(bundle)
        setContentLayout(R.layout.mine_activity_address_list)

        // Without this registration, onCourseBooked would never receive address-update events;
        // onDestroy undoes it.
        MessageBus.register(this)
        // Installs the page that showEmpty displays. Its button starts the editor with null,
        // meaning no existing address.
        setCustomEmptyPage(ExEmptyView.Builder(this)
                .setIcon(R.drawable.ex_empty_icon_not_course_empty)
                .setTip("暂无收货地址")
                .setButtonText("立即添加")
                .setButtonClickListener(View.OnClickListener { view ->
                    ClickAgent.onClick(view)
                    EditAddressActivity.start(activity, null)
                })
                .build())
        ActivityAgent.onTrace("com.ss.android.ex.business.mine.address.AddressListActivity", "onCreate", false)
    }

    @Subscriber
    fun onCourseBooked(event: ExEmptyEvent) {
        // Events of any other type are ignored.
        if (event.isType(ExEvents.ON_ADDRESS_UPDATE)) {
            presenter.loadAddresses()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        MessageBus.unregister(this)
    }

    fun showAddressList(dataList: List<ParentAddressInfo>) {
        // For an empty list (for example, a first load returning zero addresses), the method shows
        // the empty page and returns before the refresh listener or adapter is attached.
        if (CollectionUtils.isEmpty(dataList)) {
            showEmpty()
            return
        }
        exRefreshLayout.swipeRefreshLayout.setColorSchemeColors(*ExConfig.COLORS_REFRESH)
        // Stops the pull-to-refresh spinner once a reload has delivered data.
        exRefreshLayout.swipeRefreshLayout.isRefreshing = false
        exRefreshLayout.swipeRefreshLayout.setOnRefreshListener {
            presenter.loadAddresses()
        }
        // The layout manager and adapter are reassigned on each call, so the list rebinds from
        // getDataList.
        exRefreshLayout.recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        exRefreshLayout.recyclerView.adapter = addressAdapter
    }


    override fun onErrorRetry(errorView: View?) {
        super.onErrorRetry(errorView)
        // Clears any refresh spinner and shows the full loading state instead, before reloading.
        exRefreshLayout.swipeRefreshLayout.isRefreshing = false
        showLoading()
        presenter.loadAddresses()
    }

    public override fun onResume() {
        ActivityAgent.onTrace("com.ss.android.ex.business.mine.address.AddressListActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.ss.android.ex.business.mine.address.AddressListActivity", "onResume", false)
    }

    override fun onWindowFocusChanged(z: Boolean) {
        ActivityAgent.onTrace("com.ss.android.ex.business.mine.address.AddressListActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(z)
    }

}
