/*
 * Binds one row of an Epoxy message list. MessageItemHolder.bindView looks up the row's views
 * first, then bind copies ItemData into them, so bindView must run before bind. The time, avatar,
 * title and content are always filled. The detail link and its click handling appear only when the
 * item has a URL, and a click resolves that URL through PlanPageRouter to pick which page to open.
 */
package com.ss.android.ex.business.mine.messagelist

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.custom.ExDateTime
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.moduleapis.PlanPageRouter
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.utils.ImageNameUtils
import com.ss.android.ex.business.mine.R
import com.ss.android.image.AsyncImageView

@EpoxyModelClass(layout = R.layout.ex_widget_message_list_message_item)
abstract class MessageItemModel : EpoxyModelWithHolder<MessageItemModel.MessageItemHolder>() {
    /**
     * Must be set before bind runs, because bind reads it without a check and a lateinit property
     * read before it is assigned throws.
     */
    @EpoxyAttribute
    lateinit var itemData: ItemData

    override fun bind(holder: MessageItemHolder) {
        // When PatchProxy reports the call as supported, all of the binding below is skipped.
        if (PatchProxy.proxy(arrayOf<Any>(holder), this, changeQuickRedirect, false, 18509).isSupported) {
            return
        }
        super.bind(holder)
        val time = ExDateTime(itemData.time)
        // Shows the month-day and the hour-minute from the same timestamp, joined by one space.
        holder.time.text = "${time.showMonthDayChinese} ${time.showHourMinuteTime}"
        val res = holder.avatar.context.resources
        // The same pixel size is passed as both width and height, so the requested avatar image is
        // square and matches the dimension resource.
        val avatarSize = res.getDimensionPixelSize(R.dimen.ex_mime_message_list_avatar_size)
        holder.avatar.setUrl(ImageNameUtils.buildImageFileName(itemData.avatarUrl, avatarSize, avatarSize))
        holder.title.text = itemData.title
        holder.content.text = itemData.content
        // An empty URL hides the detail group and removes both click handlers. Clearing them
        // matters because a recycled holder would otherwise keep the previous row's listener and
        // open that row's URL.
        if (itemData.url.isNotEmpty()) {
            holder.detailGroup.visibility = View.VISIBLE
            // One listener is shared by the detail label and the content text, so tapping either
            // one behaves the same.
            val listener = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 18524).isSupported) {
                        return
                    }
                    ClickAgent.onClick(v)

                    // The tracking event, carrying the message title, is sent before any
                    // navigation starts.
                    EventTracker.enterMessageDetail().setInform(itemData.title).send()
                    val target = PlanPageRouter.resolveUrl(itemData.url, 2)
                    // "//major/plan_edit_again" also contains "//major/plan_edit", so it is checked first
                    if (target.contains("//major/plan_edit_again")) {
                        PlanPageRouter.openPlanEditAgain(v!!.context, target)
                    } else if (target.contains("//major/plan_edit")) {
                        PlanPageRouter.openPlanEdit(v!!.context, target)
                    } else if (target.contains("//major/plan_detail")) {
                        PlanPageRouter.openPlanDetail(v!!.context, target)
                    } else {
                        // Any target that matches none of the plan paths is opened through the
                        // general page router.
                        PageRouter.buildRoute(v!!.context, target).open()
                    }
                }
            }
            holder.detail.setOnClickListener(listener)
            holder.content.setOnClickListener(listener)
        } else {
            holder.detailGroup.visibility = View.GONE
            holder.detail.setOnClickListener(null)
            holder.content.setOnClickListener(null)
        }
    }

    class MessageItemHolder : EpoxyHolder() {

        /**
         * Stores the row's views in the lateinit fields once per holder, so bind can fill them
         * without looking them up again.
         */
        override fun bindView(itemView: View) {
            if (PatchProxy.proxy(arrayOf<Any>(itemView), this, changeQuickRedirect, false, 18523).isSupported) {
                return
            }
            time = itemView.findViewById(R.id.tv_time)
            avatar = itemView.findViewById(R.id.iv_avatar)
            title = itemView.findViewById(R.id.tv_message_title)
            content = itemView.findViewById(R.id.tv_message_content)
            detail = itemView.findViewById(R.id.tv_detail)
            detailGroup = itemView.findViewById(R.id.g_detail)
        }


        companion object {
            val changeQuickRedirect: ChangeQuickRedirect? = null

        }

        lateinit var time: TextView

        lateinit var avatar: AsyncImageView
        lateinit var title: TextView
        lateinit var content: TextView
        lateinit var detail: TextView
        lateinit var detailGroup: Group
    }

    companion object {
        private val changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
