/*
 * Binds an IndexLiveBlock into a live-show card whose title bar ("more") and whole card both open
 * LogWebActivity behind a login check. create inflates the layout and constructs the holder, and
 * init sets up the title bar once per holder. bindData fills the cover and four optional fields,
 * then installs the two click listeners. The views are Kotlin synthetic properties looked up under
 * containerView, which is itemView. Each click runs its action at once when AppEnvironment reports
 * a login; otherwise the action is handed to IAccountService.logIn together with TAG_INDEX.
 */
package com.ss.android.ex.business.index.vh

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.common.utility.k
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ex.base.holder.ExBaseRecyclerViewHolder
import com.ss.android.ex.base.model.bean.IndexLiveBlock
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.moduleapis.account.IAccountService
import com.ss.android.ex.base.moduleapis.account.LoginCallback
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.ImageNameUtils
import com.ss.android.ex.business.index.LogWebActivity
import com.ss.android.ex.business.index.R
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.context.HostFragmentTags
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.ex_index_live_block.*

/**
 * 直播CARD
 */
class IndexLiveShowViewHolder(activity: Activity, view: View) :
    ExBaseRecyclerViewHolder(activity, view), LayoutContainer {
    fun bindData(data: IndexLiveBlock) {
        vTitleView.setOnClickListener(View.OnClickListener { // 数据埋点
            // Wrapping the action in a LoginCallback lets the same code run right away for a
            // logged-in user, or be passed to the account service's logIn otherwise.
            val callBack: LoginCallback = object : LoginCallback {
                override fun onComplete() {
                    LogWebActivity.start(activity, "大咖直播", data.moreUrl, TrackingEvents.topLive)
                    EventTracker.enterTopLive()
                        .click(TrackingEvents.instance.getClickMore())
                        .send()
                }
            }
            if (AppEnvironment.isLogin()) {
                callBack.onComplete()
            } else {
                ServiceManager.getService(IAccountService::class.java)
                    .logIn(activity, callBack, HostFragmentTags.TAG_INDEX)
            }
        })
        // The computed value, truncated to Int, is passed as the width, with 0 as the other size
        // argument, when building the cover image name.
        val coverWidth = k.a(context, 88f)
            .toInt()
        ivCover.setUrl(ImageNameUtils.buildImageFileName(data.cardCover, coverWidth, 0))
        // TextUtils.isEmpty treats null like an empty string. Each optional view is set back to
        // VISIBLE when it has content, because a recycled holder may still carry GONE from an
        // earlier item.
        if (!TextUtils.isEmpty(data.specialFlagDesc)) {
            tvLiveShowTag.visibility = View.VISIBLE
            tvLiveShowTag.text = data.specialFlagDesc
        } else {
            tvLiveShowTag.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(data.classLogo)) {
            val tagWidth = k.a(context, 90f)
                .toInt()
            ivTag.setUrl(ImageNameUtils.buildImageFileName(data.classLogo, tagWidth, 0))
            ivTag.visibility = View.VISIBLE
        } else {
            ivTag.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(data.specialName)) {
            tvLiveTitle.text = data.specialName
            tvLiveTitle.visibility = View.VISIBLE
        } else {
            tvLiveTitle.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(data.title)) {
            tvLiveDesc.text = data.title
            tvLiveDesc.visibility = View.VISIBLE
        } else {
            tvLiveDesc.visibility = View.GONE
        }
        itemView.setOnClickListener(View.OnClickListener {

            val callBack: LoginCallback = object : LoginCallback {
                override fun onComplete() {
                    // An empty or null detailUrl falls back to the liveBroadcastUrl from the app's
                    // basic settings.
                    val url = if (!TextUtils.isEmpty(data.detailUrl)) {
                        data.detailUrl
                    } else {
                        val exAppSettings = ExAppSettings.getInstance()
                        exAppSettings.basicSettings.liveBroadcastUrl
                    }
                    LogWebActivity.start(activity, "大咖直播", url, TrackingEvents.topLive)
                    // The event is tagged as a home-card click, which separates it from the
                    // title-bar "more" click above.
                    EventTracker.enterTopLive()
                        .click(TrackingEvents.instance.getClickHomeCard())
                        .send()
                }
            }
            if (AppEnvironment.isLogin()) {
                callBack.onComplete()
            } else {
                ServiceManager.getService(IAccountService::class.java)
                    .logIn(activity, callBack, HostFragmentTags.TAG_INDEX)
            }
        })
    }

    // The synthetic view accessors resolve their ids against this view, so it must return the
    // inflated itemView.
    override val containerView: View?
        get() = itemView

    companion object {
        /**
         * Inflates with attachToRoot false, so that the RecyclerView attaches the item view
         * itself.
         */
        fun create(activity: Activity, parent: ViewGroup): IndexLiveShowViewHolder {
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.ex_index_live_block, parent, false)
            return IndexLiveShowViewHolder(activity, view)
        }
    }

    // These settings do not depend on the bound data, so they run once when the holder is built
    // rather than on every bind.
    init {
        vTitleView.setTitle("大咖直播")
        vTitleView.setMoreText("更多")
        vTitleView.setMoreVisibility(true)
        vTitleView.setMarginTop(10)
    }
}
