/*
 * Renders a two-tab header for teacher info and parent comments, with a sliding indicator kept in
 * sync with a bound RecyclerView in both directions. Tapping a tab selects it and smooth-scrolls
 * the list to a stored item position. User drags or flings re-derive the selected tab from where
 * the first comment item sits relative to a fixed pixel offset. A shared click-scrolling flag
 * suppresses that re-derivation until the list goes idle after a tap-triggered scroll.
 * bindRecyclerView and the index setters must run before scrolling or tapping selects the right
 * tab.
 */
package com.ss.android.ex.business.teacher.detail

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.k
import com.nshmura.snappysmoothscroller.SnapType
import com.nshmura.snappysmoothscroller.SnappyLinearLayoutManager
import com.ss.android.ex.business.teacher.R
import com.ss.android.ex.toolkit.utils.ScreenUtils

/**
 * 老师详情页头标签Tab
 */
class TeacherDetailTabView : LinearLayout, View.OnClickListener {


    /**
     * Both fields live on the companion, so every instance of this view reads and writes the same
     * values, and a click on one instance is seen by the others.
     */
    companion object {
        private var clickScrolling = false
        /**
         * Remembers the most recently tapped tab id; setVisibility applies it when an instance
         * becomes visible, then resets it to 0, meaning nothing is pending.
         */
        private var lastClickedId = 0
    }

    private var recyclerView: RecyclerView? = null
    private var indicatorView: View? = null
    /**
     * Latest scroll state reported by the listener; onScrolled only syncs tabs while this is
     * dragging or settling.
     */
    private var currentScrollState = 0
    /**
     * Adapter position of the first comment item; it decides the tab while scrolling and is the
     * scroll target for the comment tab.
     */
    private var firstCommentIdx = 0
    private var teacherInfoIdx = 0
    private var scrollOffset = 0f
    /**
     * Id of the highlighted tab; it stays 0 until the first successful selectTab, so any real id
     * differs from it.
     */
    private var selectedTabId = 0
    private var autoScrollEnabled = false
    private var layoutManager: SnappyLinearLayoutManager? = null
    /**
     * Final indicator offset in pixels, kept so setVisibility can restore it when the view is
     * hidden.
     */
    private var indicatorTranslationX = 0

    private val tabIds = intArrayOf(
        R.id.tv_teacher_info, R.id.tv_parent_comment
    )

    // tab view
    private val tabViews = arrayOfNulls<TextView>(TabType.TAB_COUNT.ordinal)

    constructor(context: Context?) : super(context) {
        initViews();
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews();
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews();
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initViews()
    }

    /**
     * Inflates the layout into this view and wires each tab to onClick; it must run before any
     * other method, because the tab and indicator views are looked up here.
     */
    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.ex_teacher_detail_title_tab, this)
        indicatorView = findViewById(R.id.v_indicator)
        for (i in tabIds.indices) {
            tabViews[i] = findViewById(tabIds[i])
            tabViews[i]?.setOnClickListener(this)
        }
        // The same value feeds layoutManager.setSnapPadding and the comment-header threshold in
        // syncSelectedTabWithScroll.
        scrollOffset = ScreenUtils.getStatusBarHeight(context) +
                k.a(context, 92f)
    }

    /**
     * The recycler view must use a SnappyLinearLayoutManager, since the cast here accepts no other
     * type. Snapping to START with this padding makes a scrolled-to item settle scrollOffset
     * pixels below the top.
     */
    fun bindRecyclerView(recyclerView: RecyclerView?, autoScrollEnabled: Boolean) {
        this.autoScrollEnabled = autoScrollEnabled
        this.recyclerView = recyclerView
        layoutManager = this.recyclerView?.layoutManager as SnappyLinearLayoutManager
        layoutManager?.setSnapPadding(scrollOffset.toInt())
        layoutManager?.setSnapType(SnapType.START)
        layoutManager?.setSnapInterpolator(DecelerateInterpolator())
        this.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                currentScrollState = newState
                // Clearing the flag on idle lets later user drags update the tab again after a
                // tap-triggered scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    clickScrolling = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Skips scrolls started by a tab tap, so the tapped tab is not overwritten
                // mid-scroll, and skips callbacks with no vertical movement.
                if ((currentScrollState == RecyclerView.SCROLL_STATE_DRAGGING || currentScrollState == RecyclerView.SCROLL_STATE_SETTLING)
                    && !clickScrolling && dy != 0
                ) {
                    syncSelectedTabWithScroll()
                }
            }
        })
    }

    /**
     * Example: first visible 3, last visible 8, first comment at 5. The child at index 2 is the
     * comment; if its top is at or above scrollOffset the comment tab is chosen, otherwise teacher
     * info. A comment at or before position 3 picks comments; at or after 8 picks teacher info.
     */
    private fun syncSelectedTabWithScroll() {
        val layoutManager: LinearLayoutManager =
            recyclerView?.layoutManager as LinearLayoutManager
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        if (firstCommentIdx > firstVisiblePosition && firstCommentIdx < lastVisiblePosition) {
            // Attached child indexes start at the first visible position, so subtracting it maps
            // the adapter position to its child.
            val view = recyclerView!!.getChildAt(firstCommentIdx - firstVisiblePosition)
            if (view != null) {
                if (view.top <= scrollOffset) {
                    selectTab(R.id.tv_parent_comment)
                } else {
                    selectTab(R.id.tv_teacher_info)
                }
            }
        } else if (firstCommentIdx <= firstVisiblePosition) {
            selectTab(R.id.tv_parent_comment)
        } else if (firstCommentIdx >= lastVisiblePosition) {
            selectTab(R.id.tv_teacher_info)
        }
    }

    /**
     * Sets the comment tab label and selects the teacher-info tab as the starting state.
     */
    fun setCommentCount(data: Int?) {
        val commentView = tabViews[TabType.TAB_PARENT_COMMENT.ordinal]
        commentView!!.text = "家长评价"
        // default first tab
        selectTab(R.id.tv_teacher_info)
    }

    fun setFirstCommentIdx(firstCommentIdx: Int) {
        this.firstCommentIdx = firstCommentIdx
    }

    fun setTeacherInfoIdx(teacherInfoIdx: Int) {
        this.teacherInfoIdx = teacherInfoIdx
    }

    /**
     * Records the tap in the shared lastClickedId before selecting and scrolling, so another
     * instance can mirror it when shown.
     */
    override fun onClick(v: View) {
        lastClickedId = v.id
        selectTab(v.id)
        when (v.id) {
            R.id.tv_teacher_info -> smoothScrollToTab(teacherInfoIdx)
            R.id.tv_parent_comment -> smoothScrollToTab(firstCommentIdx)
        }
    }

    /**
     * Compares against the positions of the first and last attached children: a target strictly
     * between them gets a 250 ms snap, anything else 500 ms. Example: attached 2..7, target 4
     * gives 250; target 12 gives 500.
     */
    private fun smoothScrollToTab(index: Int) {
        val recyclerView = recyclerView ?: return
        // Set before scrolling so onScrolled ignores the motion until the list is idle.
        clickScrolling = true
        val firstCompletelyVisiblePosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        val lastCompletelyVisiblePosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.childCount - 1))
        if (index > firstCompletelyVisiblePosition && index < lastCompletelyVisiblePosition) {
            layoutManager?.setSnapDuration(250)
        } else {
            layoutManager?.setSnapDuration(500)
        }
        recyclerView.smoothScrollToPosition(index)
    }

    /**
     * The indicator offset is the widths of all tabs before the chosen one, plus half the chosen
     * tab's width minus half the indicator's. Example: tabs 200 and 240 px, indicator 40 px,
     * comment tab: 200 + 120 - 20 = 300.
     */
    private fun selectTab(tabId: Int) {
        if (selectedTabId == tabId) {
            return
        }
        var translationX = 0
        var isFind = false
        for ((i, tabView) in tabViews.withIndex()) {
            if (tabId == tabIds[i]) {
                setTabSelected(tabView, true)
                translationX += tabView!!.width / 2 - indicatorView!!.width / 2
                isFind = true
            } else {
                setTabSelected(tabView, false)
                if (!isFind) {
                    translationX += tabView!!.width
                }
            }
        }

        // An offset of 0 or less, as before layout when widths are 0, leaves selectedTabId
        // unchanged so a later call can retry; the text colors are still updated.
        if (translationX > 0) {
            selectedTabId = tabId
            indicatorTranslationX = translationX
            // A hidden indicator jumps straight to place and appears; a visible one slides there.
            if (indicatorView!!.visibility != View.VISIBLE) {
                indicatorView!!.translationX = translationX.toFloat()
                indicatorView!!.visibility = View.VISIBLE
            } else {
                animateIndicator(translationX)
            }
        }
    }

    private fun setTabSelected(view: TextView?, selected: Boolean) {
        if (selected) {
            view!!.setTextColor(Color.parseColor("#FF222222"))
        } else {
            view!!.setTextColor(Color.parseColor("#FF999999"))
        }
    }

    /**
     * The animation moves by the remaining distance from the current translationX. On end, the
     * real translationX is set and the animation cleared, so the view stays at the new spot
     * instead of snapping back.
     */
    private fun animateIndicator(translationX: Int) {
        val animation = TranslateAnimation(
            0f, (translationX - indicatorView!!.translationX),
            0.0f, 0.0f
        )
        animation.duration = 200
        animation.interpolator = DecelerateInterpolator()
        indicatorView!!.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                indicatorView!!.translationX = translationX.toFloat()
                indicatorView!!.clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * On show, applies a tab tapped elsewhere since this instance last selected one; on hide, pins
     * the indicator to the last computed offset.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            val tmpId = lastClickedId
            if (tmpId != 0 && tmpId != selectedTabId) {
                selectTab(tmpId)
                lastClickedId = 0
            }
        } else {
            if (indicatorView!!.translationX != indicatorTranslationX.toFloat()) {
                indicatorView!!.translationX = indicatorTranslationX.toFloat()
            }
        }
    }

    /**
     * Ordinals index tabViews; TAB_COUNT is not a tab, only the count.
     */
    enum class TabType {
        TAB_TEACHER_INFO, TAB_PARENT_COMMENT, TAB_COUNT
    }

}
