/*
 * Shows a recommended-courses section as a horizontally paged carousel. bind stores the card list
 * and refreshes an adapter that splits it into pages of four, each drawn by
 * IndexClassByCoursePageViewHolder at screen width minus 64dp. The adapter and snap helper are
 * built once from init, so bind only has to replace the cards field before calling
 * notifyDataSetChanged. The "more" link opens the booking center with the course-recommend
 * tracking event, and so does releasing a horizontal over-scroll when the app config enables it;
 * that over-scroll distance also moves slideView. Every method first calls PatchProxy.proxy and
 * returns early when it reports the call as supported.
 */
package com.ss.android.ex.business.index.alogrecommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.common.utility.DimensionUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.base.holder.ExBaseRecyclerViewHolder
import com.ss.android.ex.base.model.bean.autobook.AutoSchedulePlanStatus
import com.ss.android.ex.base.model.bean.index.ClassTypeCardsStruct
import com.ss.android.ex.base.moduleapis.maincourse.IMainCourseService
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.business.index.R
import com.ss.android.ex.business.index.util.ClassTypeByCourseSlideReleaseView
import com.ss.android.ex.business.index.util.CustomPagerSnapHelper
import com.ss.android.ex.business.index.vh.ExIndexSubTitleView
import com.ss.android.ex.business.index.vh.PlanStatusClickListener
import com.ss.android.ex.component.widget.remain.OverscrollEffectHandler
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.toolkit.utils.DensityUtils
import me.everything.android.ui.overscroll.IOverScrollDecor
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import kotlin.math.abs

/**
 * 推荐课程ViewHolder--课程维度
 */
class IndexClassByCourseViewHolder(parent: ViewGroup, activity: FragmentActivity) :
    ExBaseRecyclerViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.ex_featured_coures_class_type_layout, parent, false)) {

    /**
     * Caps the number of pages getItemCount reports, not the cards on a page; the page size itself
     * is the literal 4 used in the adapter.
     */
    private val cardsPerPage = 4

    /**
     * Subtracted from the screen width to size each page in onBindViewHolder.
     */
    private val padding = DensityUtils.dpToPx(activity, 64f)

    /**
     * The adapter reads this on every count and bind, so it always reflects the latest list passed
     * to bind; null means the whole section is hidden.
     */
    private var cards: List<ClassTypeCardsStruct>? = null

    private val recyclerView: RecyclerView = findViewById(R.id.class_type_recycler_view)
    private val titleView: ExIndexSubTitleView = findViewById(R.id.v_class_type_title_view)
    private var tipsView: TextView? = findViewById(R.id.v_class_type_tips)
    private var tipsContainer: LinearLayout? = findViewById(R.id.class_type_tips_container)
    private val slideView: ClassTypeByCourseSlideReleaseView = itemView.findViewById(R.id.slider_class_type_view)
    private var adapter: RecyclerView.Adapter<*>? = null

    /**
     * Called only from init, so the adapter is created and the snap helper attached once per
     * holder; the null check keeps a second call from replacing an existing adapter.
     */
    private fun setupRecyclerView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16376).isSupported) {
            return
        }
        if (adapter == null) {
            adapter = object : RecyclerView.Adapter<IndexClassByCoursePageViewHolder>() {

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndexClassByCoursePageViewHolder {
                    val result: PatchProxyResult = PatchProxy.proxy(
                        arrayOf(parent, java.lang.Integer.valueOf(viewType)),
                        this,
                        changeQuickRedirect,
                        false,
                        16382
                    )
                    if (result.isSupported) {
                        return result.result as IndexClassByCoursePageViewHolder
                    }
                    return IndexClassByCoursePageViewHolder.create(activity, parent)
                }

                override fun onBindViewHolder(holder: IndexClassByCoursePageViewHolder, position: Int) {
                    if (PatchProxy.proxy(
                            arrayOf(holder, java.lang.Integer.valueOf(position)),
                            this,
                            changeQuickRedirect,
                            false,
                            16384
                        ).isSupported
                    ) {
                        return
                    }
                    // The width is set on each bind, so every page follows the current display
                    // width.
                    val screenWidth = activity.resources.displayMetrics.widthPixels
                    holder.itemView.layoutParams?.width = screenWidth - padding
                    // The whole list is re-chunked on each bind; chunked(4) yields ceil(n/4)
                    // pages, the same count getItemCount computes before its cap, so position
                    // always indexes an existing page.
                    val pages: List<List<ClassTypeCardsStruct>>? = cards?.chunked(4)
                    pages?.let {
                        holder.bind(pages[position])
                    }
                }

                override fun getItemCount(): Int {
                    val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16383)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                    // 每页4张卡片，页数不超过cardsPerPage
                    var size: Int = if (cards != null) cards!!.size else 0
                    // Adding 3 before the integer division by 4 rounds up: 10 cards give 13 / 4 =
                    // 3 pages, 8 cards give 2, and a null or empty list gives 0.
                    size += 3
                    val pageCount: Int = size / 4
                    // Clamped at cardsPerPage, so 20 cards give 5 pages but only 4 are reported,
                    // and only the first 16 cards can be reached.
                    return cardsPerPage.coerceAtMost(pageCount)
                }
            }
        }

        val layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.visibility = View.VISIBLE

        CustomPagerSnapHelper().attachToRecyclerView(recyclerView);
    }

    /**
     * Jumps back to the first page without animation.
     */
    fun scrollToStart() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16374).isSupported) {
            return
        }
        recyclerView.scrollToPosition(0)
    }

    fun bind(list: List<ClassTypeCardsStruct>?, tips: String?, status: AutoSchedulePlanStatus) {
        if (PatchProxy.proxy(arrayOf(list, tips, status), this, changeQuickRedirect, false, 16375).isSupported) {
            return
        }
        // A null list hides the whole item, while an empty list keeps it visible with zero pages.
        cards = list
        if (cards == null) {
            hideItemView()
        } else {
            showItemView()
            adapter?.notifyDataSetChanged()
            // A fixed hint is used only when tips is null; an empty string is shown as it is.
            tipsView?.text = tips ?: "小技巧：制定约课计划可以每周帮你自动约课哦"
            // A new listener is attached on every bind, so a click acts on the latest plan status.
            tipsContainer?.setOnClickListener(PlanStatusClickListener(activity, status))
        }
    }

    init {
        setupRecyclerView()

        titleView.setTitle("精选课程推荐")
        titleView.setMoreText("查看更多")
        titleView.setMoreVisibility(true)
        titleView.setMarginTop(10)
        titleView.setMoreClick(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 16379).isSupported) {
                    return
                }
                com.bytedance.apm.agent.v2.instrumentation.ClickAgent.onClick(v);
                openBookingCenter()
            }
        })

        // The same 30dp value caps slideView's offset and is passed, negated, to the over-scroll
        // handler.
        val maxOffset = DimensionUtils.dipToPx(activity, 30f)
        slideView.visibility = View.VISIBLE
        slideView.setMaxOffset(maxOffset.toInt())

        // Without this flag the list gets no over-scroll decor, so slideView never moves and only
        // the "more" link opens the booking center.
        if (AppEnvironment.instance().appConfig().isOverScrollEnabled()) {
            OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL)
                .setOverScrollUpdateListener(object : OverscrollEffectHandler(recyclerView, -maxOffset, true) {
                    override fun onSlideRelease() {
                        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16380).isSupported) {
                            return
                        }
                        // The handler's own release handling runs before navigation starts.
                        super.onSlideRelease()
                        openBookingCenter()
                    }

                    override fun onOverScrollUpdate(decor: IOverScrollDecor, state: Int, offset: Float) {
                        if (PatchProxy.proxy(
                                arrayOf(
                                    decor,
                                    java.lang.Integer.valueOf(state),
                                    java.lang.Float.valueOf(offset)
                                ),
                                this,
                                changeQuickRedirect,
                                false,
                                16381
                            ).isSupported
                        ) {
                            return
                        }
                        super.onOverScrollUpdate(decor, state, offset)
                        // Only non-positive offsets move slideView; they are scaled by 0.8,
                        // truncated and made positive, so an offset of -50 becomes setOffset(40).
                        if (offset <= 0) {
                            slideView.setOffset(abs((offset * 0.8).toInt()))
                        }
                    }
                })
        }
    }

    /**
     * Shared by the "more" click and the over-scroll release, so both report the same tracking
     * event.
     */
    private fun openBookingCenter() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16377).isSupported) {
            return
        }
        val service = ServiceManager.getService(IMainCourseService::class.java)
        service.startBookingCenterActivity(activity, false, TrackingEvents.instance.homepageCourseRecommendCard)
    }

    companion object {
        /**
         * A static hook passed to every PatchProxy.proxy call in this class and its anonymous
         * objects; it starts as null.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
