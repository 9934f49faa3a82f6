/*
 * Shows coupons of one status in a paged, refreshable list that an MvRx view model backs.
 * newInstance stores the status in the arguments. onCreate reads it, tells the view model which
 * status to fetch, starts the first load and subscribes to the couponList, moreItems and noMore
 * state fields. The first page replaces the list or shows the empty view, later pages are
 * appended, and noMore switches the footer to its end state. onViewsReady builds the adapter,
 * whose callbacks request the next page. Every method first calls PatchProxy.proxy and returns
 * early when its result reports isSupported.
 */
package com.ss.android.ex.business.mine.coupon

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.fragmentViewModel
import com.bytedance.common.utility.DimensionUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.base.mvrx.core.ExBaseMvRxFragment
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.business.mine.coupon.info.CouponItemInfo
import com.ss.android.ex.component.widget.ExEmptyView
import com.ss.android.ex.component.widget.SpaceItemDecoration
import com.ss.android.ex.component.widget.adapter.AdapterCallback
import com.ss.android.ex.component.widget.remain.RefreshRecyclerView

class CouponListFragment : ExBaseMvRxFragment(layoutResId = R.layout.ex_coupon_list_fragment, isStatusPageEnabled = true) {

    /**
     * The coupon status, read from the arguments in onCreate. It falls back to 0 when there are no
     * arguments or the key is missing. It picks the view model's request and is also passed to the
     * adapter.
     */
    private var type: Int = 0

    private var adapter: CouponListAdapter? = null
    private var recyclerView: RefreshRecyclerView? = null
    /**
     * The last full list, kept so that onViewsReady can refill a newly built adapter.
     * appendCoupons extends it with each later page.
     */
    private var coupons: List<CouponItemInfo>? = null

    private val mViewModel: CouponListViewModel by fragmentViewModel()

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun CouponListFragment.viewModelOf(): CouponListViewModel {
            // Lets the anonymous adapter callbacks in onViewsReady reach the private view model.
            // The fragment is the proxy's only argument, and the target is null because the
            // function is static.
            val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, 18247)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as CouponListViewModel
            }
            return mViewModel
        }

        private const val KEY_TYPE = "key_type"

        @JvmStatic
        fun newInstance(type: Int): Fragment {
            val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(type), this, Companion.changeQuickRedirect, false, 18253)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Fragment
            }
            // The status travels in the arguments Bundle, so the platform can restore it when it
            // recreates the fragment through the no-argument constructor.
            val fragment = CouponListFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 18238)
        if (patchProxyResult.isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // 根据type请求不同状态券接口
        type = arguments?.getInt(KEY_TYPE, 0) ?: 0
        // The status must be set before refresh, so that the first request already uses it.
        mViewModel.setCouponStatus(type)
        mViewModel.refresh()

        subscribeToViewModel()
    }

    private fun subscribeToViewModel() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18239).isSupported) {
            return
        }
        // Handles the first page. A failure shows the error page. An empty result shows the empty
        // view, and any other result replaces the adapter content. Each UniqueOnly key is built
        // from SystemClock.elapsedRealtime() at subscribe time.
        mViewModel.asyncSubscribe(this, CouponListState::couponList, UniqueOnly(SystemClock.elapsedRealtime().toString()), {
            val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 18257)
            if (patchProxyResult.isSupported) {
                return@asyncSubscribe
            }
            showError()
        }, {
            val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 18256)
            if (patchProxyResult.isSupported) {
                return@asyncSubscribe
            }
            if (it.isEmpty()) {
                showEmpty()
            } else {
                showCoupons(it)
            }
        })
        // Handles later pages. A failed or empty page only stops the footer's loading state. A
        // non-empty page is appended without resetting the list or the status page.
        mViewModel.asyncSubscribe(this, CouponListState::moreItems, UniqueOnly(SystemClock.elapsedRealtime().toString()), {
            val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 18261)
            if (patchProxyResult.isSupported) {
                return@asyncSubscribe
            }
            finishLoading()
        }, {
            val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 18260)
            if (patchProxyResult.isSupported) {
                return@asyncSubscribe
            }
            if (it.isEmpty()) {
                finishLoading()
            } else {
                appendCoupons(it)
            }
        })
        // Only a true value acts. It switches the footer to its no-more state through
        // getEpoxyController, and false does nothing.
        mViewModel.selectSubscribe(this, CouponListState::noMore, UniqueOnly(SystemClock.elapsedRealtime().toString()), {
            val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 18264)
            if (patchProxyResult.isSupported) {
                return@selectSubscribe
            }
            if (it) {
                getEpoxyController()
            }
        })
    }

    override fun onViewsReady() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18240).isSupported) {
            return
        }
        super.onViewsReady()
        // Supplies the icon and text shown as the custom empty-state content.
        showCustomContent(
            ExEmptyView.Builder(context)
                .setIconRes(R.drawable.ex_empty_icon_not_course_empty)
                .setDescText("暂无优惠券记录")
                .build()
        )
        recyclerView = findView<RefreshRecyclerView>(R.id.recycler_view)
        recyclerView?.setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
        // Adds only a top gap of 8dp between items, converted to pixels for the screen density.
        val spaceItemDecoration = SpaceItemDecoration(
            spaceLeft = 0,
            spaceTop = DimensionUtils.dip2px(context, 8f).toInt(),
            spaceRight = 0,
            spaceBottom = 0
        )
        recyclerView?.addItemDecoration(spaceItemDecoration)
        // The adapter is built here rather than in onCreate because it needs the view. It gets the
        // same type that was used for the request.
        adapter = CouponListAdapter(context, type)
        recyclerView?.setAdapter(adapter)
        adapter?.setFooterEnabled(true)
        adapter?.setLoadMoreEnabled(true)
        // Both load-more and a tap on the footer ask the view model for the next page. The
        // resulting page arrives through the moreItems subscription.
        adapter?.setOnLoadMoreListener(object : AdapterCallback {
            override fun onAction() {
                val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18265)
                if (patchProxyResult.isSupported) {
                    return
                }
                viewModelOf().loadNextPage()
            }
        })
        adapter?.setFooterClickCallback(object : AdapterCallback {
            override fun onAction() {
                val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18266)
                if (patchProxyResult.isSupported) {
                    return
                }
                viewModelOf().loadNextPage()
            }
        })
        // Replays a list that arrived while the adapter was still null. In that case showCoupons
        // saved it in coupons but could draw nothing.
        coupons?.let { showCoupons(it) }
    }

    /**
     * Replaces the whole list with clear followed by addData, so a refresh never duplicates rows.
     * coupons is saved first, so the data survives even when the adapter is still null.
     */
    fun showCoupons(data: List<CouponItemInfo>) {
        if (PatchProxy.proxy(arrayOf<Any>(data), this, changeQuickRedirect, false, 18241).isSupported) {
            return
        }
        coupons = data
        adapter?.clear()
        adapter?.addData(data)
        showContent()
    }

    fun appendCoupons(data: List<CouponItemInfo>) {
        if (PatchProxy.proxy(arrayOf<Any>(data), this, changeQuickRedirect, false, 18242).isSupported) {
            return
        }
        // orEmpty covers a page that arrives before any first list. For example, null plus 10
        // items gives a list of 10.
        coupons = coupons.orEmpty() + data
        adapter?.addData(data)
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18243).isSupported) {
            return
        }
        super.onResume()
    }

    fun getEpoxyController() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18244).isSupported) {
            return
        }
        // Called only when noMore turns true.
        adapter?.showNoMore()
    }

    fun finishLoading() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18245).isSupported) {
            return
        }
        // Ends the footer's load-more state after a failed or empty page.
        adapter?.finishLoadMore()
    }

    override fun onRetryClicked(v: View) {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 18246)
        if (patchProxyResult.isSupported) {
            return
        }
        super.onRetryClicked(v)
        // A retry restarts from the first page, and its result again flows through the couponList
        // subscription.
        mViewModel.refresh()
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18250).isSupported) {
            return
        }
        super.onDestroyView()
    }
}
