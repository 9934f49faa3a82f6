/*
 * Shows a horizontal strip of world-tour videos inside one home-list row. The title bar, the
 * strip's own adapter, its layout manager and its spacing decoration are wired once in init.
 * bindVideoList swaps in a new list, refreshes the adapter and attaches an overscroll handler.
 * Both the nested adapter and the decoration read the shared videoList field, so the strip draws
 * nothing until it is set. Two paths lead to the world-tour page through the login-gated
 * jumpToWorldTour: the title's more link, and releasing a drag past the strip's end. Tapping a
 * card opens that video instead.
 */
package com.ss.android.ex.business.index.vh

import android.app.Activity
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.k
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ex.base.model.ExVideoExtraInfo
import com.ss.android.ex.base.model.bean.ExVideoInfo
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.moduleapis.account.IAccountService
import com.ss.android.ex.base.moduleapis.account.LoginCallback
import com.ss.android.ex.base.services.ApiWorkService
import com.ss.android.ex.base.services.ServiceData
import com.ss.android.ex.base.services.ServiceType
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.CountFormatter
import com.ss.android.ex.business.index.IndexKidsVideoActivity
import com.ss.android.ex.business.index.R
import com.ss.android.ex.component.widget.SlideReleaseTextView
import com.ss.android.ex.component.widget.remain.OverscrollEffectHandler
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.context.HostFragmentTags
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.image.AsyncImageView
import me.everything.android.ui.overscroll.IOverScrollDecor
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

/**
 * 游学列表View Holder
 */
class IndexWorldTourViewHolder constructor(private val activity: Activity, parent: ViewGroup?) : RecyclerView.ViewHolder(LayoutInflater.from(
        activity).inflate(R.layout.ex_index_horizontal_item_list, parent, false)) {

    /**
     * These values are in dp and are converted to pixels where they are used.
     */
    companion object {
        //内容左右padding
        private const val PADDING_LEFT_RIGHT = 16
        //内容间隔
        private const val PADDING_SPACING = 12
        //滑到底部阀值
        private const val MAX_SWIPE_DISTANCE = 30
    }

    private var videoList: List<ExVideoInfo>? = null
    /**
     * The inner adapter creates every row as a SliderViewHolder over the shared videoList.
     */
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val rootView = LayoutInflater.from(activity).inflate(R.layout.ex_index_horizontal_world_tour_item, parent, false)
            return SliderViewHolder(rootView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever returns SliderViewHolder.
            holder as SliderViewHolder
            // Binding runs only for positions below getItemCount, which is zero while the list is
            // null, so the assertion holds.
            holder.bind(videoList!![position])
        }

        override fun getItemCount(): Int {
            // A null list yields zero items, so the strip renders empty before the first bind.
            return videoList?.let { return videoList!!.size } ?: 0
        }
    }

    private val titleView: ExIndexSubTitleView = itemView.findViewById(R.id.v_title_view)
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_list)
    private val titleText: TextView = itemView.findViewById(R.id.tv_title)
    private val releaseTextView: SlideReleaseTextView = itemView.findViewById(R.id.slider_release_text_view)

    //列表滑动
    private val layoutManager: LinearLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

    init {
        titleView.setTitle("外教带你看世界")
        titleView.setMoreText("更多")
        titleView.setMoreVisibility(true)
        titleView.setMarginTop(10)
        titleView.setMoreClick(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventTracker.viewMoreTeacherWorld().action("click_more").send()
                jumpToWorldTour()
            }
        })
        //设置滑动释放提示
        releaseTextView.visibility = View.VISIBLE
        // Uses the same constant as the overscroll distance in bindVideoList, so the hint's travel
        // matches the drag range.
        releaseTextView.setMaxOffset(k.a(activity, MAX_SWIPE_DISTANCE.toFloat()).toInt())
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(PaddingItemDecoration())
        // Disabled so the horizontal strip does not dispatch nested scroll events to an enclosing
        // scrolling parent.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
    }

    /**
     * 列表项目padding
     */
    private inner class PaddingItemDecoration : RecyclerView.ItemDecoration() {
        private val normalPadding = DensityUtils.dpToPx(activity, PADDING_SPACING.toFloat())
        private val edgePadding = DensityUtils.dpToPx(activity, IndexWorldTourViewHolder.PADDING_LEFT_RIGHT.toFloat())

        /**
         * Sets only left offsets, plus a right edge offset on the last card. With three videos,
         * position 0 gets left 16 dp, position 1 gets left 12 dp, and position 2 gets left 12 dp
         * and right 16 dp. A single video gets 16 dp on both sides.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val adapterPosition = parent.getChildAdapterPosition(view)
            // Offsets are requested only for laid-out children, which exist only after a non-null
            // list has been bound.
            if (adapterPosition == videoList!!.size - 1) {
                //最后一个,设置右边间距
                outRect.right = edgePadding
                outRect.left = if (adapterPosition == 0) edgePadding else normalPadding
            } else if (parent.getChildAdapterPosition(view) == 0) {
                //第一个设置左边距
                outRect.left = edgePadding
            } else {
                //其它设置左边距
                outRect.left = normalPadding
            }
        }
    }

    /**
     * 执行跳转 ，如果未登录则先登录
     */
    private fun jumpToWorldTour() {
        // When the user is already logged in, the page opens directly.
        if (AppEnvironment.instance.isLogin()) {
            PageRouter.buildRoute(activity, "//major/world_tour").open()
            return
        }
        ServiceManager.getService(IAccountService::class.java).logIn(activity, object : LoginCallback {
            override fun onComplete() {
                // Login is checked again because the login flow can complete without the user
                // having logged in.
                if (AppEnvironment.instance.isLogin()) {
                    PageRouter.buildRoute(activity, "//major/world_tour").open()
                }
            }
        }, HostFragmentTags.TAG_INDEX)
    }

    //刷新数据，显示内容
    fun bindVideoList(videoList: List<ExVideoInfo>?) {
        this.videoList = videoList
        // A full refresh is used, since no item-level change information is kept between lists.
        adapter.notifyDataSetChanged()
        val overscrollDistance = k.a(activity, MAX_SWIPE_DISTANCE.toFloat())
        // Handles dragging the strip past its end: releasing counts as a slide-card action and
        // goes through the same login-gated jump as the more link.
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView,
                OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL).setOverScrollUpdateListener(object : OverscrollEffectHandler(recyclerView, -overscrollDistance, true) {
            override fun onRelease() {
                super.onRelease()
                EventTracker.viewMoreTeacherWorld().action("slide_card").send()
                jumpToWorldTour()
            }

            override fun onOverScrollUpdate(decor: IOverScrollDecor, state: Int, offset: Float) {
                super.onOverScrollUpdate(decor, state, offset)
                // Only non-positive offsets move the hint, which shifts by 80% of the drag; for
                // example, an offset of -50 px moves it 40 px.
                if (offset <= 0) {
                    //提示文字随拖出距离偏移
                    releaseTextView.setOffset(Math.abs((offset * 0.8).toInt()))
                }
            }
        })
    }

    /**
     *View Holder  实现
     */
    private inner class SliderViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        private val titleText: TextView = itemView.findViewById(R.id.tv_title)
        private val coverImage: AsyncImageView = itemView.findViewById(R.id.iv_image)
        private val durationView: IndexVideoDurationPlayView = itemView.findViewById(R.id.v_duration)
        private val watchCountText: TextView = itemView.findViewById(R.id.tv_see)

        fun bind(data: ExVideoInfo) {
            titleText.setText(data.title)
            // This width and height are passed to the resize call, so the cover URL asks for an
            // image sized to them.
            val width = k.a(activity, 276f)
            val height = k.a(activity, 154f)
            // Without a cover the URL is null, which getResizedImageUrl turns into "", so setUrl
            // clears the old image.
            coverImage.setUrl(AppUtils2.getResizedImageUrl(data.mCover?.mUrl, width.toInt(), height.toInt()))
            durationView.setDuration(data.durationShow)
            // The formatted play count gets a fixed suffix meaning "people watched".
            watchCountText.text = CountFormatter.formatCount(data.play_times) + "人看过"
            // The listener is replaced on each bind, so it always refers to the current item's
            // data.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    EventTracker.videoPlay().videoId(data.mId).category(TrackingEvents.teacherShow).send()
                    // Builds a new ExVideoInfo that carries only the video id, plus extra info
                    // with teacher id 0 and the teacher-show category, instead of passing the
                    // bound item.
                    val exVideoExtraInfo = ExVideoExtraInfo()
                    exVideoExtraInfo.teacherId = 0L
                    exVideoExtraInfo.category_name = TrackingEvents.teacherShow
                    val exVideoInfo = ExVideoInfo().apply {
                        mId = data.mId
                        setExVideoExtraInfo(exVideoExtraInfo)
                    }
                    // A play-count increment request starts before the player page opens.
                    ApiWorkService.start(activity, ServiceData()
                            .setServiceType(ServiceType.ADD_COUNT)
                            .setVideoId(data.mId))
                    IndexKidsVideoActivity.start(activity, exVideoInfo)
                }
            })
        }
    }
}
