/*
 * Shows up to two marketing banners side by side inside a FrameLayout that inflates its row layout
 * when it is created. setMarketInfo hides the whole view for an empty list and otherwise hides
 * both slots first. It then passes entries 0 and 1, each with its slot's image views, to
 * bindMarketingInfo. bindMarketingInfo sizes the image from the screen width and loads the bitmap
 * asynchronously. Its callbacks are posted to the main handler, where they either fill the slot,
 * set its new badge and click handler, or hide the slot on error. getViewById keeps a lazily
 * created map from view id to found child, and each method returns early without its own body when
 * PatchProxy.proxy reports the call as supported.
 */
package com.ss.android.ex.business.mine.viewholders

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.AttrRes
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.makeramen.roundedimageview.RoundedImageView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.base.model.bean.MarketingInfoStruct
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.utils.ImageNameUtils
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.component.web.ExWebActivity
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.toolkit.PhoneDisplayUtils
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.image.ExImageLoader
import com.ss.android.image.ImageCallback

class HomePageMarketView : FrameLayout {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Every constructor goes through initView, so the row layout is inflated whether the view is
     * built from code or from XML.
     */
    constructor(context: Context): super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs, 0) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int):
            super(context, attrs, defStyleAttr, 0) {
        initView(context, attrs)
    }

    // Child views already looked up, keyed by view id
    private var viewCache: HashMap<Int, View?>? = null

    fun initView(context: Context, attrs: AttributeSet?) {
        if (PatchProxy.proxy(
            arrayOf(context,attrs),
            this,
            changeQuickRedirect,
            false,
            19831
        ).isSupported) {
            return
        }
        // Attaching to this view (third argument true) makes rlFirst, rlSecond and their children
        // descendants of it, which the findViewById lookups in getViewById rely on.
        LayoutInflater.from(context).inflate(R.layout.ex_fragment_home_market_row, this, true)
    }

    fun setMarketInfo(list: List<MarketingInfoStruct>) {
        if (PatchProxy.proxy(
            arrayOf(list),
            this,
            changeQuickRedirect,
            false,
            19832
        ).isSupported) {
            return
        }
        // An empty list hides the whole view and leaves the slots alone, while any entry makes it
        // visible again, so one instance can be reused across data updates.
        if (list.isEmpty()) {
            setVisibility(View.GONE)
            return
        } else {
            setVisibility(View.VISIBLE)
        }

        // Both slots are hidden before binding so that a slot without an entry stays gone: with a
        // one-item list only rlFirst becomes visible again, even if rlSecond was shown by an
        // earlier two-item call.
        var rlFirst = getViewById(R.id.rlFirst) as RelativeLayout
        rlFirst.visibility = View.GONE
        var rlSecond = getViewById(R.id.rlSecond) as RelativeLayout
        rlSecond.visibility = View.GONE

        // Only indexes 0 and 1 have slots; a third or later entry falls into the empty else branch
        // and is not shown.
        list.forEachIndexed { index, marketingInfoStruct ->
            when (index) {
                0 -> {
                    bindMarketingInfo(marketingInfoStruct, getViewById(R.id.rlFirst) as RelativeLayout, (getViewById(R.id.rlFirst) as RelativeLayout).findViewById(com.ss.android.ex.business.mine.R.id.aivLeft), (getViewById(R.id.rlFirst) as RelativeLayout).findViewById(com.ss.android.ex.business.mine.R.id.aivLeftNew))
                }
                1 -> {
                    bindMarketingInfo(marketingInfoStruct, getViewById(R.id.rlSecond) as RelativeLayout, (getViewById(R.id.rlSecond) as RelativeLayout).findViewById(com.ss.android.ex.business.mine.R.id.aivRight), (getViewById(R.id.rlSecond) as RelativeLayout).findViewById(com.ss.android.ex.business.mine.R.id.aivRightNew))
                }
                else -> {}
            }
        }
    }

    fun bindMarketingInfo(marketingInfoStruct: MarketingInfoStruct, layout: RelativeLayout, image: RoundedImageView, imageNew: ImageView) {
        if (PatchProxy.proxy(
            arrayOf(marketingInfoStruct,layout,image,imageNew),
            this,
            changeQuickRedirect,
            false,
            19833
        ).isSupported) {
            return
        }

        val imageUrl = ImageNameUtils.buildImageFileName(marketingInfoStruct.image, 0,0)
        // Each slot takes half the screen width left after removing 44 dp: on a 1080 px wide
        // screen at 3 px per dp, (1080 - 132) / 2 = 474 px wide, and 76 dp gives 228 px high.
        val layoutWidth = (PhoneDisplayUtils.getRealScreenWidth(this.context) - DensityUtils.dpToPx(context, 44F)) / 2
        val layoutHeight = DensityUtils.dpToPx(context, 76F)
        // The slot is shown before the image arrives; onError hides it again, while a loaded
        // bitmap keeps it shown.
        layout.visibility = VISIBLE
        ViewUtils.setRelativeSize(image, layoutWidth, layoutHeight)
        ExImageLoader.loadBitmap(imageUrl, object : ImageCallback {
            override fun onLoaded(bitmap: Bitmap?, requestKey: String?) {
                if (PatchProxy.proxy(arrayOf(bitmap,requestKey), this, changeQuickRedirect, false, 19836).isSupported) {
                    return
                }
                // A null bitmap returns without posting anything, so the slot keeps its current
                // state and gets no image or click listener from this call.
                if (bitmap == null) {
                    return
                }
                // Both callbacks post their view changes to the main handler so that they run on
                // the main thread, whichever thread the loader calls back on.
                AppEnvironment.getMainHandler().post(Runnable {
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19839).isSupported) {
                        return@Runnable
                    }
                    layout.visibility = VISIBLE
                    image.setImageBitmap(bitmap)
                    image.requestLayout()
                    image.invalidate()
                    // The badge state is set from hasNew on every bind, so a reused slot does not
                    // keep a badge from earlier data.
                    if (marketingInfoStruct.hasNew) {
                        imageNew.visibility = View.VISIBLE
                    } else {
                        imageNew.visibility = View.GONE
                    }
                    // The click listener is attached only after a bitmap has loaded. It reports
                    // statisticsName (an empty name when that is null) and opens the entry's url
                    // in ExWebActivity.
                    layout.setOnClickListener {
                        if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 19840).isSupported) {
                            return@setOnClickListener
                        }
                        ClickAgent.onClick(it)

                        EventTracker.clickMyProfile().setName(marketingInfoStruct.statisticsName ?: "").report()
                        ExWebActivity.start(context, marketingInfoStruct.url)
                    }
                })
            }

            override fun onError(errorCode: Int) {
                if (PatchProxy.proxy(arrayOf(errorCode), this, changeQuickRedirect, false, 19837).isSupported) {
                    return
                }
                AppEnvironment.getMainHandler().post(Runnable {
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19838).isSupported) {
                        return@Runnable
                    }
                    layout.visibility = GONE
                })
            }
        })
    }


    fun getViewById(id: Int): View? {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(id),
            this,
            changeQuickRedirect,
            false,
            19834
        )
        if (result.isSupported) {
            return result.result as View?
        }
        // The cache map is created on the first lookup, not at construction.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A stored null reads the same as a missing key, so an id with no matching child is
        // searched again on every call instead of being remembered.
        var targetView = viewCache?.get(id)
        if (targetView == null) {
            targetView = findViewById(id)
            viewCache?.set(id, targetView)
        }
        return targetView
    }
}
