/*
 * Builds and drives a drop-down booking filter panel shown in a PopupWindow under an anchor view,
 * binding its day, time-of-day, follow/attended, gender and tag controls to a shared
 * FilterDayTimeBean. show stores the bean, refreshes every control from it, registers a change
 * listener and posts handler message 1; hide2 clears the showing flag and posts the same message,
 * so animateOpen picks its direction from that flag and dismisses the window only after the
 * closing animation. Click handlers write choices into the bean, while notifyFilterUpdate copies
 * bean state back into titles and toggles and posts a bus event. show must have set the bean
 * before any control is clicked, since every handler dereferences it with !!.
 */
package com.ss.android.ex.business.maincourse.filter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.core.view.animation.PathInterpolatorCompat

import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.common.utility.k
import com.ss.android.ex.base.event.ExEventBus
import com.ss.android.ex.base.event.ExEvents
import com.ss.android.ex.base.holder.BaseViewHolder2
import com.ss.android.ex.base.model.bean.BookDate
import com.ss.android.ex.base.model.bean.FilterDayTimeBean
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.business.maincourse.bookfilter.ExFilterAllTimeView
import com.ss.android.ex.business.maincourse.bookfilter.ExFilterMediumTextView
import com.ss.android.ex.business.maincourse.bookfilter.ExFilterTagBlockView
import com.ss.android.ex.business.maincourse.bookfilter.ExFilterTextView
import com.ss.android.ex.business.maincourse.bookfilter.ExFilterTitle
import com.ss.android.ex.business.maincourse.bookfilter.ExFilterWeekdayView
import com.ss.android.ex.toolkit.utils.DensityUtils

/**
 * A null activity falls back to the anchor's context, both for the holder and for the bottom bar;
 * the layout itself is always inflated with the anchor's context.
 */
class BookFilterPopup(activity: Activity?, anchor: View, mWeekAllData: List<BookDate>, isAutoBooK: Boolean) :
    BaseViewHolder2(activity ?: anchor.context, View.inflate(anchor.context, R.layout.book_window_filter_layout, null)),
    WeakHandler.IHandler {

    /**
     * Only the first entry is read, in refreshViews, so the list must be non-empty before show is
     * called.
     */
    private var mWeekAllData = mWeekAllData
    private var isAutoBooK = isAutoBooK

    private val contentView: View
    private val anchor: View
    private val popupWindow: PopupWindow
    private val weekdayView: ExFilterWeekdayView
    private val weekdayTitle: ExFilterTitle?
    private val timeDayView: ExFilterAllTimeView
    private val timeTitle: ExFilterTitle?
    private val svModeTime: View
    private val svModeOther: View
    private val tvFollow: ExFilterMediumTextView
    private val tvAttend: ExFilterMediumTextView
    private val tvFemale: ExFilterMediumTextView
    private val tvMale: ExFilterMediumTextView
    private val followAttendTitle: ExFilterTitle
    private val genderTitle: ExFilterTitle
    private val vTagBlockView: ExFilterTagBlockView
    private val bottomBar: TwoButtonHolder
    private val vMorning: ExFilterTextView
    private val vAftermorning: ExFilterTextView
    private val vEvening: ExFilterTextView
    private val vDaySectionTitle: ExFilterTitle
    /**
     * Turns false as soon as hide2 runs, before the closing animation ends, so isShown reports
     * false while the panel is still sliding away.
     */
    private var isShowing = false
    /**
     * Set only by show; every handler and refresh path reads it with !!, so it must not be null by
     * then.
     */
    private var filterBean: FilterDayTimeBean? = null
    /**
     * Remembers which bean already carries dataChangeListener, so repeated shows with the same
     * bean do not register it twice.
     */
    private var listenedBean: FilterDayTimeBean? = null
    /**
     * Any change reported by the bean re-syncs the titles and toggles and posts ON_FILTER_UPDATE,
     * because the passed type is not "reset".
     */
    private val dataChangeListener = object : FilterDayTimeBean.OnDataChangeListener {
        override fun onDataChanged(bean: FilterDayTimeBean) {
            notifyFilterUpdate("")
        }
    }
    /**
     * Stays 0 until the first successful show, and animateOpen returns early while it is not
     * positive.
     */
    private var height: Int = 0
    /**
     * Only updateMode and show change it; 101 makes reset clear the time filters, and 102 switches
     * the visible section.
     */
    var mode: Int = 0
        private set

    val isShown: Boolean
        get() = isShowing

    private val mHandler: WeakHandler
    /**
     * Shared by the height ValueAnimator and the contentView animation, so both ease along the
     * same curve.
     */
    private val interpolator = PathInterpolatorCompat.create(0.39f, 0.575f, 0.565f, 1.0f)

    init {
        mHandler = WeakHandler(this)
        contentView = itemView
        this.anchor = anchor
        // Width fills the parent, window animation style 0 turns off the platform transition so
        // animateOpen is the only motion, and a transparent ColorDrawable is set as background.
        popupWindow = PopupWindow(anchor.context)
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.animationStyle = 0
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.contentView = contentView

        weekdayView = findViewById(R.id.v_month_date) as ExFilterWeekdayView
        weekdayTitle = weekdayView.titleView
        timeDayView = findViewById(R.id.v_day_section_time) as ExFilterAllTimeView
        timeTitle = timeDayView.sectionTitle
        svModeTime = findViewById(R.id.sv_mode_time)
        svModeOther = findViewById(R.id.sv_mode_other)
        tvFollow = findViewById(R.id.tv_follow) as ExFilterMediumTextView
        tvAttend = findViewById(R.id.tv_attended) as ExFilterMediumTextView
        tvFemale = findViewById(R.id.tv_female) as ExFilterMediumTextView
        tvMale = findViewById(R.id.tv_male) as ExFilterMediumTextView
        followAttendTitle = findViewById(R.id.v_follow_attend_title) as ExFilterTitle
        genderTitle = findViewById(R.id.v_gender_title) as ExFilterTitle
        vTagBlockView = findViewById(R.id.vTagBlockView) as ExFilterTagBlockView
        bottomBar = TwoButtonHolder(activity ?: anchor.context, findViewById(R.id.bottom_layout) as ViewGroup)
        vMorning = findViewById(R.id.v_day_section_morning) as ExFilterTextView
        vAftermorning = findViewById(R.id.v_day_section_aftermorning) as ExFilterTextView
        vEvening = findViewById(R.id.v_day_section_evening) as ExFilterTextView
        vDaySectionTitle = findChildView(R.id.v_title_day_section) as ExFilterTitle

        ViewUtils.setPaddingTop(weekdayView, DensityUtils.dpToPx(activity ?: anchor.context, 18f))
        timeTitle!!.setTitle("时间")
        followAttendTitle.setTitle("只看")
        genderTitle.setTitle("性别")

        // Reset clears only the half of the filter tied to the current mode, then refreshes with
        // type "reset" so listeners receive ON_FILTER_UPDATE_BY_RESET instead of the plain update
        // event.
        bottomBar.resetButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (checkTimeMode()) {
                    filterBean!!.resetTimeFilter()
                } else {
                    filterBean!!.resetOtherFilter()
                }
                refreshViews("reset")
            }
        })

        // Submitting posts ON_FILTER_SUBMIT only when the bean reports its data complete;
        // otherwise a toast is shown and nothing is posted, and the popup is not hidden here in
        // either case.
        bottomBar.submitButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (filterBean!!.isFilterDataOk) {
                    ExEventBus.postTypedEvent(ExEvents.ON_FILTER_SUBMIT)
                } else {
                    AppUtils2.showToast("请选择上 课日期")
                }
            }

        })

        // The view's selected state is flipped first and then copied into the bean, so the view
        // and the bean stay equal after each tap.
        tvFollow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvFollow.isSelected = !tvFollow.isSelected
                filterBean!!.setIsFollowingOnly((tvFollow.isSelected))
            }

        })
        tvAttend.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvAttend.isSelected = !tvAttend.isSelected
                filterBean!!.isAttendBefore = tvAttend.isSelected
            }
        })

        // gender values: 2 female, 1 male, 0 none
        tvFemale.setOnClickListener(object : View.OnClickListener {
            // Tapping a selected female tag clears it and writes 0; tapping it while male is
            // selected switches the choice, so at most one gender tag is selected at a time.
            override fun onClick(v: View?) {
                if (tvFemale.isSelected) {
                    tvFemale.isSelected = false
                } else {
                    tvMale.isSelected = false
                    tvFemale.select()
                }
                filterBean!!.gender = if (tvFemale.isSelected) 2 else 0
            }

        })
        tvMale.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (tvMale.isSelected) {
                    tvMale.isSelected = false
                } else {
                    tvFemale.isSelected = false
                    tvMale.select()
                }
                filterBean!!.gender = if (tvMale.isSelected) 1 else 0
            }

        })
        // The three day-section handlers are mutually exclusive: across them, the three leading
        // flags passed to addDaySectionTabTime follow the order morning, afternoon, evening.
        // Tapping the selected section passes all three false and hides the time grid, and tapping
        // another selects it and clears the other two tags.
        vMorning.setOnClickListener {
            if (vMorning.isSelected) {
                filterBean!!.addDaySectionTabTime(false, false, false, true)
                timeDayView.hide()
                vMorning.isSelected = false
            } else {
                filterBean!!.addDaySectionTabTime(true, false, false, true)
                timeDayView.showMorning()
                vMorning.isSelected = true
            }
            vAftermorning.isSelected = false
            vEvening.isSelected = false
            if (!vMorning.isSelected && !vAftermorning.isSelected && !vEvening.isSelected) {
                vDaySectionTitle.setDesc("")
            } else {
                vDaySectionTitle.setDesc("")
            }
        }
        vAftermorning.setOnClickListener {
            if (vAftermorning.isSelected) {
                filterBean!!.addDaySectionTabTime(false, false, false, true)
                timeDayView.hide()
                vAftermorning.isSelected = false
            } else {
                filterBean!!.addDaySectionTabTime(false, true, false, true)
                timeDayView.showAfternoon()
                vAftermorning.isSelected = true
            }
            vMorning.isSelected = false
            vEvening.isSelected = false
            if (!vMorning.isSelected && !vAftermorning.isSelected && !vEvening.isSelected) {
                vDaySectionTitle.setDesc("")
            } else {
                vDaySectionTitle.setDesc("")
            }
        }
        vEvening.setOnClickListener {
            if (vEvening.isSelected) {
                filterBean!!.addDaySectionTabTime(false, false, false, true)
                timeDayView.hide()
                vEvening.isSelected = false
            } else {
                filterBean!!.addDaySectionTabTime(false, false, true, true)
                timeDayView.showEvening()
                vEvening.isSelected = true
            }
            vMorning.isSelected = false
            vAftermorning.isSelected = false
            if (!vMorning.isSelected && !vAftermorning.isSelected && !vEvening.isSelected) {
                vDaySectionTitle.setDesc("")
            } else {
                vDaySectionTitle.setDesc("")
            }
        }
    }

    /**
     * Rebinds the week strip from the first week entry, the time grid, the section tags and the
     * tag block from filterBean, then delegates the rest to notifyFilterUpdate, which also posts
     * the event chosen by type.
     */
    private fun refreshViews(type: String) {
        weekdayView.bindWeek(mWeekAllData[0].beginTime, filterBean, isAutoBooK)
        var filterDayTimeBean : FilterDayTimeBean = filterBean!!
        timeDayView.updateFilter(filterDayTimeBean)
        vMorning.isSelected = filterDayTimeBean.isMorningSelected
        vAftermorning.isSelected = filterDayTimeBean.isAfternoonSelected
        vEvening.isSelected = filterDayTimeBean.isEveningSelected
        vTagBlockView.bindTags(filterDayTimeBean.mServerTagList, filterDayTimeBean)
        notifyFilterUpdate(type)
    }

    // mode 102 shows the non-time filters, any other mode the time filters
    private fun updateModeVisibility() {
        if (mode == 102) {
            svModeTime.visibility = View.GONE
            svModeOther.visibility = View.VISIBLE
        } else {
            svModeTime.visibility = View.VISIBLE
            svModeOther.visibility = View.GONE
        }
    }

    /**
     * Only flips the flag and posts message 1; the actual collapse and dismiss happen in
     * animateOpen when that message is handled.
     */
    fun hide2() {
        isShowing = false
        mHandler.sendEmptyMessage(1)
    }

    /**
     * True only for mode 101, which routes the reset button to resetTimeFilter.
     */
    private fun checkTimeMode(): Boolean {
        return mode == 101
    }

    fun updateMode(mode: Int) {
        this.mode = mode
        updateModeVisibility()
    }

    /**
     * Each title's clearDesc receives whether its group has a selection, and the follow, attended
     * and gender toggles are overwritten from the bean, so external bean changes show up in the
     * views. Example: gender 2 selects the female tag and deselects the male one.
     */
    private fun notifyFilterUpdate(type: String) {
        val filterDayTimeBean = filterBean!!
        weekdayTitle!!.clearDesc(filterDayTimeBean.isAnyDaySelected())
        vDaySectionTitle.clearDesc(filterDayTimeBean.isAnyTimeSectionSelected())
        timeTitle!!.clearDesc(filterDayTimeBean.isAnyTimeSectionSelected())
        followAttendTitle.clearDesc(filterDayTimeBean.isAttendOrFollowSelected())
        tvAttend.isSelected = filterDayTimeBean.isAttendBefore
        tvFollow.isSelected = filterDayTimeBean.isFollowingOnly
        genderTitle.clearDesc(filterDayTimeBean.isGenderSelected())
        tvFemale.isSelected = filterDayTimeBean.gender == 2
        tvMale.isSelected = filterDayTimeBean.gender == 1
        vTagBlockView.bindTags(filterDayTimeBean.mServerTagList, filterDayTimeBean)
        if ("reset" == type) {
            ExEventBus.postTypedEvent(ExEvents.ON_FILTER_UPDATE_BY_RESET)
        } else {
            ExEventBus.postTypedEvent(ExEvents.ON_FILTER_UPDATE)
        }
    }

    /**
     * Returns without effect when already showing or when height is not positive. The bean is
     * stored before refreshViews because that refresh reads it; the window is then shown and
     * message 1 is posted so the opening animation runs on a later handler pass rather than inside
     * this call.
     */
    fun show(height: Int, mode: Int, filterDayTimeBean: FilterDayTimeBean?) {
        if (isShowing || height <= 0) return
        this.filterBean = filterDayTimeBean
        refreshViews("")
        pauseBottomBar()
        if (listenedBean !== filterDayTimeBean) {
            filterDayTimeBean!!.addOnDataChange(dataChangeListener)
            listenedBean = filterDayTimeBean
        }

        this.mode = mode
        popupWindow.height = height
        this.height = height
        isShowing = true
        popupWindow.showAsDropDown(anchor, 0, anchor.height)
        updateModeVisibility()
        mHandler.sendEmptyMessage(1)
    }

    /**
     * Animates the content height between 0 and height minus the content's top, in the direction
     * given by isShowing at the moment it runs.
     */
    private fun animateOpen(duration: Long) {
        if (height <= 0)
            return

        // Snapshot of the flag, so listeners of this animation keep its direction even if show or
        // hide2 flips the field while it runs.
        val isShowing = isShowing
        val bottom = contentView.top

        val distance: Int

        distance = height - bottom
        val layoutParams = contentView.layoutParams
        val bottomLayoutLP = bottomBar.mCommonTwoButtonRowView.layoutParams as ViewGroup.MarginLayoutParams
        val va: ValueAnimator
        if (isShowing) {
            va = ValueAnimator.ofInt(0, distance)
            contentView.animate().setDuration(300).setInterpolator(interpolator).start()
        } else {
            // hiding
            va = ValueAnimator.ofInt(distance, 0)
            contentView.animate().setDuration(300).setInterpolator(interpolator).start()
        }
        va.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // The bottom bar's margin is -(distance - value); with distance 800 and value 200
                // it is -600, reaching 0 when the content is fully open, so the bar rises with the
                // panel.
                val value = animation.animatedValue as Int
                layoutParams.height = value
                contentView.layoutParams = layoutParams
                if (isShowing) {
                    bottomLayoutLP.bottomMargin = -(distance - value)
                    bottomBar.mCommonTwoButtonRowView.layoutParams = bottomLayoutLP
                } else {
                    bottomLayoutLP.bottomMargin = -(distance - value)
                    bottomBar.mCommonTwoButtonRowView.layoutParams = bottomLayoutLP
                }
            }
        })



        va.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                if (isShowing) {
                    k.a(contentView, View.VISIBLE)
                }
            }


            // Only a closing animation hides the content and dismisses the popup; an opening one
            // leaves the window up.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (!isShowing) {
                    k.a(contentView, View.GONE)
                    popupWindow.dismiss()
                }
            }
        })
        // Caps the duration at 300 ms; handleMsg always passes 300.
        va.duration = Math.min(duration, 300).toLong()
        va.interpolator = interpolator
        va.start()
    }

    /**
     * Both show and hide2 send message 1, and other message codes are ignored.
     */
    override fun handleMsg(msg: Message) {
        if (msg.what == 1) {
            animateOpen(300)
        }
    }

    /**
     * These three methods only switch the bottom bar between its states; show calls pauseBottomBar
     * on every open, and the other two are for callers outside this class.
     */
    fun resumeBottomBar() {
        bottomBar.showEmptyState()
    }

    fun pauseBottomBar() {
        bottomBar.showConfirmState()
    }

    fun releaseBottomBar() {
        bottomBar.showSubmitButton()
    }

    companion object

}
