/*
 * Shows a paged message list in an Epoxy-backed fragment whose data lives in a fragment-scoped
 * view model. onCreate starts a refresh, and epoxyController turns each new state into models.
 * Reaching the end of the list calls loadMore, and swipe-to-refresh calls refresh. While building
 * models, the controller also records where the history divider sits and whether more pages are
 * expected, and these two values decide whether a floating "show more" image is visible. Tapping
 * that image scrolls to the divider or to the last row.
 */
package com.ss.android.ex.business.mine.messagelist

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.AsyncEpoxyController
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ss.android.ex.base.ExConfig
import com.ss.android.ex.base.mvrx.core.ExBaseMvRxFragment
import com.ss.android.ex.base.mvrx.core.MvRxEpoxyController
import com.ss.android.ex.base.mvrx.core.simpleController
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.component.widget.ExEmptyView
import com.ss.android.ex.component.widget.epoxy.LoadingState
import com.ss.android.ex.component.widget.epoxy.LoadingViewModel_
import com.ss.android.ex.component.widget.epoxy.addEndlessScrollCallback
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.toolkit.utils.DensityUtils
import java.util.HashMap

class MessageListFragment : ExBaseMvRxFragment(
        isStatusPageEnabled = true,
        useEpoxy = true,
        supportRefresh = true
) {
    private val viewModel: MessageListEpoxyViewModel by fragmentViewModel()

    override fun createEpoxyController(): AsyncEpoxyController = epoxyController()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested before any view exists, so the loading status page stays up until a state
        // reaches the controller.
        viewModel.refresh()
        showLoading()
    }

    override fun onViewsReady() {
        super.onViewsReady()

        showCustomContent(ExEmptyView.Builder(context).apply {
            setIconRes(R.drawable.ex_empty_icon_not_course_empty)
            setDescText("当前页面内容为空")
        }.build())

        // Skips loadMore while a page is loading or after NO_MORE, so repeated end-of-list
        // callbacks do not stack requests.
        epoxyRecyclerView?.addEndlessScrollCallback {
            withState(viewModel) {
                if (it.loadingState != LoadingState.LOADING && it.loadingState != LoadingState.NO_MORE) {
                    viewModel.loadMore()
                }
            }
        }
        epoxyRecyclerView?.setBackgroundColor(resources.getColor(R.color.ex_default_background_color))

        swipeRefreshLayout?.setColorSchemeColors(*ExConfig.COLORS_REFRESH)
        // The spinner is turned on by hand here and turned off by the post in epoxyController
        // after the next build.
        swipeRefreshLayout?.setOnRefreshListener {
            swipeRefreshLayout?.isRefreshing = true
            viewModel.refresh()
        }
    }

    /**
     * Shows the image while the last visible row is above the divider and hides it once the
     * divider is reached. With no divider (-1), the visibility is left unchanged. Example: with
     * the divider at 12, a last visible row of 8 shows the image, and a last visible row of 12
     * hides it.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dividerPosition == -1) {
                return
            }
            if (lastVisibleItemPosition < dividerPosition) {
                showMoreImageView.visibility = View.VISIBLE
            } else {
                showMoreImageView.visibility = View.GONE
            }
        }
    }

    // Index of the history divider in the message list, or -1 when there is none.
    private var dividerPosition: Int = -1

    /**
     * Scrolls to the divider when it is past index 0, otherwise to the last row, and does nothing
     * when the adapter is empty. The listener is detached so the image stays hidden after the
     * jump, except when there is no divider and more pages are still expected.
     */
    private fun scrollToDividerOrEnd() {
        epoxyRecyclerView?.apply {
            adapter?.itemCount?.takeIf { itemCount -> itemCount > 0 }?.let { itemCount ->
                if (dividerPosition > 0) {
                    setShowMoreVisible(false)
                    removeOnScrollListener(scrollListener)
                    scrollToPosition(dividerPosition)
                } else {
                    if (!isLoadingMore) {
                        setShowMoreVisible(false)
                        removeOnScrollListener(scrollListener)
                    }
                    scrollToPosition(itemCount - 1)
                }
            }
        }
    }

    /**
     * Besides adding models, each build rewrites dividerPosition and isLoadingMore, which the
     * scroll listener and the click handler read later.
     */
    fun epoxyController(): MvRxEpoxyController =
        simpleController(viewModel) { state ->
            if (state.messageList == Uninitialized) {
                epoxyRecyclerView?.removeOnScrollListener(scrollListener)
                epoxyRecyclerView?.addOnScrollListener(scrollListener)
            }

            // A state with no value gives an empty list, which makes dividerPosition -1.
            val data: List<ItemData> = state.messageList() ?: listOf()
            dividerPosition = data.indexOfFirst {
                it.isDivider
            }
            // Posted to the handler so these view changes run there rather than inside model
            // building.
            AppEnvironment.getHandler().post {
                if (data.isEmpty()) {
                    showMoreImageView.visibility = View.GONE
                }
                swipeRefreshLayout?.isRefreshing = false
            }

            when {
                state.messageList is Loading -> {
                    showLoading()
                    setShowMoreVisible(false)
                }
                state.messageList is Success -> {
                    if (data.isEmpty()) {
                        showEmpty()
                        setShowMoreVisible(false)
                    } else {
                        showContent()

                        // Becomes true only when the divider lies below the last visible row, for
                        // example a divider at 20 with rows 0–9 visible. With no visible rows
                        // (-1), it stays false.
                        var needShow = false
                        val lastVisibleItemPosition: Int = lastVisibleItemPosition
                        if (lastVisibleItemPosition >= 0) {
                            val dividerPosition = dividerPosition
                            if (dividerPosition > lastVisibleItemPosition) {
                                needShow = true
                            }
                        }
                        // More pages are expected when there is no divider and the last load
                        // neither finished the list nor failed. The image then shows after a
                        // successful load if either condition holds.
                        isLoadingMore = (dividerPosition < 0 && state.loadingState !in arrayOf(LoadingState.NO_MORE, LoadingState.FAIL))
                        setShowMoreVisible(state.loadingState == LoadingState.SUCCESS && (needShow || isLoadingMore))

                        data.forEachIndexed { index, itemData ->
                            when {
                                itemData.isDivider -> {
                                    dividerPosition = index
                                    // The divider gets a fixed id, while message rows are keyed by
                                    // their own ids, so Epoxy can match models across builds.
                                    HistoryMessageDividerViewModel_()
                                            .id("history-divider")
                                            .addTo(this)
                                }
                                else -> MessageItemModel_()
                                        .id(itemData.id)
                                        .itemData(itemData)
                                        .addTo(this)
                            }

                        }

                        // The footer shows the paging state, and its retry calls loadMore, so a
                        // failed page is fetched again without reloading the whole list.
                        LoadingViewModel_()
                                .id("loading")
                                .state(state.loadingState)
                                .onBind { _, view, _ -> view.onErrorRetry = { viewModel.loadMore() } }
                                .addTo(this)
                    }
                }
                else -> {
                    setShowMoreVisible(false)
                }
            }
        }

    private var isLoadingMore = false

    /**
     * Built on first use, which also adds it to the content area, bottom-centred with a 15 dp
     * margin, and starts it hidden.
     */
    private val showMoreImageView: ImageView by lazy {
        ImageView(activity).apply {
            setImageResource(R.drawable.ex_message_list_show_more)

            val width = DensityUtils.dpToPx(activity, 149f)
            val height = DensityUtils.dpToPx(activity, 62f)
            val layoutParams = RelativeLayout.LayoutParams(width, height)
            layoutParams.bottomMargin = DensityUtils.dpToPx(activity, 15f)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            addContentView(this, layoutParams)
            setOnClickListener {
                scrollToDividerOrEnd()
            }
            visibility = View.GONE
        }
    }

    private fun setShowMoreVisible(visible: Boolean) {
        AppEnvironment.getHandler().post { showMoreImageView.visibility = if (visible) View.VISIBLE else View.GONE }
    }

    /**
     * Returns -1 when there is no RecyclerView. The cast requires a LinearLayoutManager.
     */
    private val lastVisibleItemPosition: Int
        get() = epoxyRecyclerView?.let { (it.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() } ?: -1

    /**
     * Retrying from the status page starts over with refresh, unlike the footer's retry.
     */
    override fun onRetryClicked(v: View) {
        super.onRetryClicked(v)
        viewModel.refresh()
    }

    private var viewIdCache: HashMap<Int, View?>? = null

    /**
     * Returns the cached view, or finds it under the root view and stores it. A stored null is
     * looked up again on the next call, and null is returned while there is no root view.
     */
    fun findViewCached(viewId: Int): View? {
        if (viewIdCache == null) {
            viewIdCache = HashMap()
        }

        var view: View? = viewIdCache!![viewId]
        if (view == null) {
            val rootView = getView() ?: return null
            view = rootView.findViewById(viewId)
            viewIdCache!![viewId] = view
        }
        return view
    }

    fun clearViewCache() {
        viewIdCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied here so a later lookup searches the new view hierarchy instead of returning
        // views from the destroyed one.
        clearViewCache()
    }

    companion object
}
