/*
 * Shows a paged list of point records for one point type and balance type, driven by an MvRx view
 * model and rendered with Epoxy. The two types come in through fragment arguments, which onCreate
 * reads before its first refresh. The fragment registers itself as a PointRefreshListener so other
 * code can ask it to reload, and unregisters in onDestroy. The controller maps state.pointList to
 * an error, empty or content page, emitting one row per record plus a trailing loading row.
 * Scrolling near the end and the loading row's retry both call loadMore.
 */
package com.ss.android.ex.business.mine.motivation.crystal

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.bytedance.common.utility.DimensionUtils
import com.bytedance.frameworks.observer.ListenerRegistry
import com.ss.android.ex.base.mvrx.core.ExBaseMvRxFragment
import com.ss.android.ex.base.mvrx.core.MvRxEpoxyController
import com.ss.android.ex.base.mvrx.core.simpleController
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.business.mine.motivation.crystal.models.pointGroupView
import com.ss.android.ex.business.mine.motivation.crystal.models.pointItemView
import com.ss.android.ex.business.mine.motivation.crystal.viewmodel.PointListEpoxyViewModel
import com.ss.android.ex.component.widget.ExEmptyView
import com.ss.android.ex.component.widget.epoxy.LoadingState
import com.ss.android.ex.component.widget.epoxy.addEndlessScrollCallback
import com.ss.android.ex.component.widget.epoxy.loadingView

class PointListEpoxyFragment : ExBaseMvRxFragment(isStatusPageEnabled = true, useEpoxy = true, supportRefresh = true), PointRefreshListener {
    companion object {
        /**
         * Stores both values in the arguments bundle so they survive fragment recreation;
         * readArguments reads them back under the same keys.
         */
        fun newInstance(type: Int, balanceType: Int): Fragment {
            val fragment = PointListEpoxyFragment()
            val bundle = Bundle()
            bundle.putInt("KEY_POINT_TYPE", type)
            bundle.putInt("KEY_POINT_BALANCE_TYPE", balanceType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var balanceType: Int = 0

    /**
     * 积分类型
     */
    private var pointType: Int = 1

    private val mViewModel: PointListEpoxyViewModel by fragmentViewModel()

    private fun readArguments() {
        // Falls back to the default both when arguments is null and when the key is absent, so a
        // fragment with no bundle gets pointType 1 and balanceType 0.
        fun getInt(key: String, default: Int) = arguments?.getInt(key, default) ?: default
        pointType = getInt("KEY_POINT_TYPE", 1)
        balanceType = getInt("KEY_POINT_BALANCE_TYPE", 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before the refresh below so the first load uses the passed types rather than the
        // field defaults.
        readArguments()
        super.onCreate(savedInstanceState)
        // Lets any caller going through ListenerRegistry trigger refresh(); onDestroy removes it
        // again.
        ListenerRegistry.register(PointRefreshListener::class.java, this)
        mViewModel.refresh(pointType, balanceType)
    }

    override fun onViewsReady() {
        super.onViewsReady()
        // Only pointType 1 gets 16dp side padding and the grey background.
        if (pointType == 1) {
            val padding = DimensionUtils.dipToPx(context, 16f).toInt()
            ViewUtils.setHorizontalPadding(contentView, padding, padding)
            contentView?.setBackgroundColor(resources.getColor(R.color.ex_default_background_color_f7))
        }
        // Chooses the empty-page text: pointType 1 uses one fixed text; otherwise balanceType 1
        // picks the income text and any other value the expense text, so pointType 2 with
        // balanceType 0 shows the expense text.
        if (pointType == 1) {
            "暂无收支明细"
        } else {
            if (balanceType == 1) {
                "暂无收入明细"
            } else {
                "暂无支出明细"
            }
        }.let {
            showCustomContent(
                ExEmptyView.Builder(context)
                    .setIconRes(R.drawable.ex_empty_icon_not_course_empty)
                    .setBgColor(resources.getColor(R.color.ex_default_background_color_f7))
                    .setDescText(it)
                    .build()
            )
        }
        epoxyRecyclerView?.addEndlessScrollCallback {
            withState(mViewModel) {
                // Skips loadMore while a page is still loading or after the last page, so
                // scrolling does not send duplicate or useless requests.
                if (it.loadingState == LoadingState.LOADING || it.loadingState == LoadingState.NO_MORE) return@withState
                mViewModel.loadMore(pointType, balanceType)
            }
        }
    }

    override fun createEpoxyController(): MvRxEpoxyController {
        return simpleController(mViewModel) { state ->
            var index = 0
            if (state.pointList is Fail) {
                showError()
            } else {
                if (state.pointList is Success) {
                    val list = state.pointList.invoke()
                    if (list.isEmpty()) {
                        showEmpty()
                    } else {
                        showContent()
                        list.forEach {
                            // Types 1 and 3 render as record rows; every other type renders as a
                            // group header keyed by its groupText.
                            if (it.type == 1 || it.type == 3) {
                                pointItemView {
                                    id("${index}${it.id}${it.title}${it.time}")
                                    data(it)
                                }
                            } else {
                                pointGroupView {
                                    id("${index}${it.groupText}")
                                    data(it)
                                }
                            }
                            index += 1
                        }
                        // Added only for a non-empty list, with an id built from the final index
                        // so it sits after the last row; its retry loads the next page again.
                        loadingView {
                            id("${index}loading")
                            state(state.loadingState)
                            onBind { _, view, _ -> view.onErrorRetry = {
                                mViewModel.loadMore(pointType, balanceType)
                            } }
                        }
                    }
                }
            }
        }
    }

    override fun onRetryClicked(v: View) {
        super.onRetryClicked(v)
        // Reloads from the start through refresh rather than loadMore.
        mViewModel.refresh(pointType, balanceType)
    }

    override fun refresh() {
        // Reached through PointRefreshListener when another component asks the list to reload.
        mViewModel.refresh(pointType, balanceType)
    }

    override fun onDestroy() {
        super.onDestroy()
        ListenerRegistry.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
