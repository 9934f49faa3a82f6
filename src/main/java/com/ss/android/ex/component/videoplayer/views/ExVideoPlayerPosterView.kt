/*
 * A frame layout that inflates the poster layout and exposes its background ImageView and its
 * AsyncImageView poster. Every constructor calls initView, which finds both child views. setUrl
 * and setPosterImageScaleType depend on that inflation having set aivImage.
 */
package com.ss.android.ex.component.videoplayer.views

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.facebook.drawee.drawable.ScalingUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.component.videoplayer.R
import com.ss.android.image.AsyncImageView

class ExVideoPlayerPosterView : FrameLayout {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set by initView from R.id.iv_poster. setUrl and setPosterImageScaleType dereference it with
     * !!, so they throw if it was never set.
     */
    var aivImage: AsyncImageView? = null
    @JvmField
    var backgroundImage: ImageView? = null

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // When the patch proxy reports the call as supported, the body is skipped, and so are
        // inflation and the view lookups.
        if (PatchProxy.proxy(arrayOf(context, attrs), this, patchRedirect, false, 23617).isSupported) {
            return
        }

        // Attaches the inflated layout to this view, so the findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.ex_video_player_poster_view, this, true)
        backgroundImage = findViewById(R.id.iv_background)
        aivImage = findViewById(R.id.iv_poster)
    }

    fun setUrl(url: String?) {
        if (PatchProxy.proxy(arrayOf(url), this, patchRedirect, false, 23618).isSupported) {
            return
        }

        // Passes the url, null included, straight to the poster image.
        aivImage!!.setUrl(url)
    }

    fun setPosterImageScaleType(scaleType: ScalingUtils.ScaleType?) {
        if (PatchProxy.proxy(arrayOf(scaleType), this, patchRedirect, false, 23619).isSupported) {
            return
        }

        // Changes only the actual image's scale type on the drawee hierarchy.
        val hierarchy = aivImage!!.hierarchy
        hierarchy.setActualImageScaleType(scaleType)
    }
}
