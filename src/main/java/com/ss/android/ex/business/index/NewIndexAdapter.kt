/*
 * Feeds a RecyclerView home list from a flat list of IndexItem records, each holding a numeric
 * type, a data payload, a tag and a status. setItems replaces the list, getItemViewType reads each
 * record's type, onCreateViewHolder maps that number to a holder class, and onBindViewHolder casts
 * the payload to what that holder expects. For the four recommendation-card types, binding also
 * reports an exposure event with the shown ids and a day label. The top slider's auto-scroll
 * follows attach and detach, and a flag set from outside makes the next course-card bind scroll
 * back to its start once.
 */
package com.ss.android.ex.business.index

import android.app.Activity
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.bean.BabyShowBean
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.model.bean.ExVideoInfo
import com.ss.android.ex.base.model.bean.IndexBannerInfoBean
import com.ss.android.ex.base.model.bean.IndexLiveBlock
import com.ss.android.ex.base.model.bean.MoreGogokidIntroBean
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.bean.cls.CourseMinorSummaryStruct
import com.ss.android.ex.base.model.bean.index.ClassTypeCardsStruct
import com.ss.android.ex.base.model.bean.index.DefaultTypeCardsStruct
import com.ss.android.ex.base.model.bean.index.MarketingMonthShareHomeCardStruct
import com.ss.android.ex.base.model.bean.index.ParentPromotionV1FillDeliveryAddrStruct
import com.ss.android.ex.base.model.bean.index.ReserveClassGuide
import com.ss.android.ex.base.model.bean.index.TeacherTypeCardsStruct
import com.ss.android.ex.base.model.bean.index.TimeTypeCardsStruct
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.utils.ExDateTimeUtils
import com.ss.android.ex.base.utils.GsonUtils
import com.ss.android.ex.business.index.alogrecommend.IndexClassByCourseViewHolder
import com.ss.android.ex.business.index.alogrecommend.IndexClassByDefaultViewHolder
import com.ss.android.ex.business.index.alogrecommend.IndexClassByTeacherViewHolder
import com.ss.android.ex.business.index.alogrecommend.IndexClassByTimeViewHolder
import com.ss.android.ex.business.index.vh.IndexAutoBookingViewHolder
import com.ss.android.ex.business.index.vh.IndexBottomViewHolder
import com.ss.android.ex.business.index.vh.IndexCourseHistoryViewHolder
import com.ss.android.ex.business.index.vh.IndexCourseOnViewHolder
import com.ss.android.ex.business.index.vh.IndexFillAddressViewHolder
import com.ss.android.ex.business.index.vh.IndexKidsViewHolder
import com.ss.android.ex.business.index.vh.IndexLiveShowViewHolder
import com.ss.android.ex.business.index.vh.IndexMinorCourseViewHolder
import com.ss.android.ex.business.index.vh.IndexMoreAboutGogokidViewHolder
import com.ss.android.ex.business.index.vh.IndexPublicCourseViewHolder
import com.ss.android.ex.business.index.vh.IndexShareBlockViewHolder
import com.ss.android.ex.business.index.vh.IndexTeacherListViewHolder
import com.ss.android.ex.business.index.vh.IndexTextViewHolder
import com.ss.android.ex.business.index.vh.IndexTopSliderViewHolder
import com.ss.android.ex.business.index.vh.IndexWorldTourViewHolder

class NewIndexAdapter(private val mActivity: Activity,private val childFragmentManager: FragmentManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every override and setItems first hands its arguments to PatchProxy with this redirect. When
     * the returned result reports isSupported, that result is returned or the call ends there, and
     * the method's own body is skipped.
     */
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * One-shot flag that only a bind of view type 102 reads and clears. If no such card is bound,
     * it stays set.
     */
    private var pendingRefresh: Boolean = false


    fun setPendingRefresh(boolean: Boolean) {
        pendingRefresh = boolean
    }

    /**
     * Backing list for every position lookup. Neither setItems nor this class calls any notify
     * method, so the caller must tell the adapter when the contents change.
     */
    val items: MutableList<IndexItem> = ArrayList()

    override fun getItemViewType(position: Int): Int {
        val result = PatchProxy.proxy(arrayOf(position), this, patchRedirect, false, 16230)
        if (result.isSupported) {
            return result.result as Int
        }
        // A position outside 0 until size falls back to the base adapter's type, which is 0. Type
        // 0 matches no branch in onCreateViewHolder, so that row gets an IndexTextViewHolder.
        if (position in 0..(items.size - 1)) {
            return items[position].type
        }
        return super.getItemViewType(position)
    }

    /**
     * A null argument leaves the current items untouched. An empty list clears them.
     */
    fun setItems(items: List<IndexItem>?) {
        if (PatchProxy.proxy(arrayOf(items), this, patchRedirect, false, 16231).isSupported) {
            return
        }
        if (items != null) {
            this.items.clear()
            this.items.addAll(items)
        }
    }

    override fun getItemCount(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 16232)
        if (result.isSupported) {
            return result.result as Int
        }
        return this.items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val result = PatchProxy.proxy(arrayOf(parent, viewType), this, patchRedirect, false, 16233)
        if (result.isSupported) {
            return result.result as RecyclerView.ViewHolder
        }
        // Types 101 and 102 cast the activity to FragmentActivity, so they throw if a plain
        // Activity was passed in. Type 100 is the only holder that gets childFragmentManager. Any
        // unlisted number falls to the text holder.
        return when (viewType) {
            4 -> IndexTopSliderViewHolder(mActivity, parent)
            5 -> IndexPublicCourseViewHolder(parent, mActivity)
            6 -> IndexKidsViewHolder(mActivity, parent)
            14 -> IndexLiveShowViewHolder.create(mActivity, parent)
            7 -> IndexMoreAboutGogokidViewHolder(mActivity, parent)
            9 -> IndexCourseOnViewHolder(mActivity, parent)
            10 -> IndexCourseHistoryViewHolder(mActivity, parent)
            2000 -> IndexBottomViewHolder(mActivity, parent)
            12 -> IndexMinorCourseViewHolder(parent, mActivity)
            8 -> IndexTeacherListViewHolder(mActivity, parent)
            13->IndexWorldTourViewHolder(mActivity,parent)

            102-> IndexClassByCourseViewHolder(parent, mActivity as FragmentActivity)
            100->IndexClassByTeacherViewHolder(parent,mActivity,childFragmentManager)
            101 -> IndexClassByTimeViewHolder(parent, mActivity as FragmentActivity)
            103-> IndexClassByDefaultViewHolder(parent,mActivity)
            16 -> IndexShareBlockViewHolder(parent, mActivity)
            17 -> IndexFillAddressViewHolder(parent, mActivity)
            18 -> IndexAutoBookingViewHolder(mActivity, parent)
            else -> IndexTextViewHolder(mActivity)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf(holder, position), this, patchRedirect, false, 16234).isSupported) {
            return
        }

        // Binding depends on unchecked casts of both holder and payload. An item whose data does
        // not fit its type fails here with ClassCastException. Types without a branch below, such
        // as 2000 or the text fallback, get no data bound.
        val viewType = getItemViewType(position)
        val data = items[position].data
        val requestId = items[position].tag
        val reason = items[position].status
        // This clock value only feeds the dayType label for the recommendation exposure events
        // below.
        val calendar = ExDateTimeUtils.getDefaultTimeNow()
        val timeInMillis = calendar.timeInMillis
        // Monday is tested before the weekend check. A Monday gives "monday", a Saturday gives
        // "weekend" if isWeekend counts it, and a Wednesday gives "midweek".
        val dayType = if (ExDateTimeUtils.isMonday(timeInMillis)) "monday" else if (ExDateTimeUtils.isWeekend(timeInMillis)) "weekend" else "midweek"

        if (viewType == 4) {
            (holder as IndexTopSliderViewHolder).setBanners(data as List<IndexBannerInfoBean>)
        }
        if (viewType == 5) {
            (holder as IndexPublicCourseViewHolder).bindCourses(data as List<ClassInfo>)
        }
        if (viewType == 6) {
            (holder as IndexKidsViewHolder).setBabyShows(data as List<BabyShowBean>)
        }
        if (viewType == 14) {
            (holder as IndexLiveShowViewHolder).bindData(data as IndexLiveBlock)
        }
        if (viewType == 8) {
            (holder as IndexTeacherListViewHolder).teachers = data as List<TeacherInfo>
        }
        if (viewType == 7) {
            (holder as IndexMoreAboutGogokidViewHolder).setData(data as List<MoreGogokidIntroBean>)
        }
        if (viewType == 9) {
            (holder as IndexCourseOnViewHolder).bindCourseList(data as List<ClassInfo>)
        }
        if (viewType == 10) {
            (holder as IndexCourseHistoryViewHolder).bindClasses(data as List<ClassInfo>)
        }
        if (viewType == 12) {
            (holder as IndexMinorCourseViewHolder).bindCourses(data as List<CourseMinorSummaryStruct>)
        }
        if (viewType == 13) {
            (holder as IndexWorldTourViewHolder).bindVideoList(data as List<ExVideoInfo>)
        }


        // The payload may be null here. The id list then stays empty, the exposure event is still
        // reported, and the null list is still passed to bindData.
        if (viewType == 100) {
            val data = data as List<TeacherTypeCardsStruct>?
            val ids = arrayListOf<String>()
            data?.forEach {
                ids.add(it.teacherUid)
            }
            // The exposure event fires on every bind of this card, so rebinding the same position
            // reports it again.
            EventTracker.homepageReserveCourseRecommendationCardExposure()
                    .setContent("teacher")
                    .setRecommendList(GsonUtils.obj2Json(ids))
                    .setTime(dayType)
                    .report()
            (holder as IndexClassByTeacherViewHolder).bindData(data
                    ,requestId,reason)
        }
        if (viewType == 101) {
            // The ids reported for time cards are their timeFormat strings, not uids.
            val data = data as List<TimeTypeCardsStruct>?
            val ids = arrayListOf<String>()
            data?.forEach {
                ids.add(it.timeFormat)
            }
            EventTracker.homepageReserveCourseRecommendationCardExposure()
                    .setContent("time")
                    .setRecommendList(GsonUtils.obj2Json(ids))
                    .setTime(dayType).report()
            (holder as IndexClassByTimeViewHolder).bindData(data,requestId,reason)
        }

        if (viewType == 102) {
            val data = data as List<ClassTypeCardsStruct>?
            val ids = arrayListOf<ArrayList<String>>()
            // Each course card adds a pair of teacherUid and timeFormat. For example, two cards
            // give a list of two two-element lists, serialized as one JSON value.
            data?.forEach {
                val id = arrayListOf<String>()
                id.add(it.teacherUid)
                id.add(it.timeFormat)
                ids.add(id)
            }
            EventTracker.homepageReserveCourseRecommendationCardExposure()
                    .setContent("course")
                    .setRecommendList(GsonUtils.obj2Json(ids))
                    .setTime(dayType)
                    .report()
            val itemHolder = (holder as IndexClassByCourseViewHolder)
            itemHolder.bind(data,requestId,reason)
            // Reload the course list once when a refresh was requested
            if (pendingRefresh) {
                // The flag is cleared before scrolling, so later rebinds of the same card keep
                // their scroll position.
                pendingRefresh = false
                itemHolder.scrollToStart()
            }
        }


        // The default card takes reason before requestId, the reverse of the other recommendation
        // holders. Swapping the arguments would pass the tag as the status.
        if (viewType == 103) {
            (holder as IndexClassByDefaultViewHolder).bind(data as DefaultTypeCardsStruct,reason,requestId)
        }

        if(viewType == 16){
            (holder as IndexShareBlockViewHolder).bind(data as MarketingMonthShareHomeCardStruct)
        }

        if(viewType==17){
            // Logs each bind of the address reminder card to the index log.
            ExLog.logIndex("address valid set data")
            (holder as IndexFillAddressViewHolder).bindAddressReminder(data as ParentPromotionV1FillDeliveryAddrStruct)
        }

        if (viewType == 18) {
            (holder as IndexAutoBookingViewHolder).bindGuide(data as ReserveClassGuide)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (PatchProxy.proxy(arrayOf(holder), this, patchRedirect, false, 16235).isSupported) {
            return
        }
        super.onViewAttachedToWindow(holder)
        // Only the top slider reacts to attach. Each attach restarts its auto-scroll and refreshes
        // the free-trial icon.
        if (holder is IndexTopSliderViewHolder) {
            holder.startAutoScroll()
            holder.refreshFreeTrialIcon()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (PatchProxy.proxy(arrayOf(holder), this, patchRedirect, false, 16236).isSupported) {
            return
        }
        super.onViewDetachedFromWindow(holder)
        // Stopping on detach pairs with the start on attach, so an off-screen slider does not keep
        // scrolling.
        if (holder is IndexTopSliderViewHolder) {
            holder.stopAutoScroll()
        }
    }
}
