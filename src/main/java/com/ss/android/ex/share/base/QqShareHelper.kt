/*
 * Builds QQ share requests as Bundles and passes each, with the shared QqShareCallback listener,
 * to one Tencent instance. getTencent creates that instance on first use from the application
 * context, and every public method goes through it, so no setup call is needed before sharing. The
 * four share methods differ only in the bundle keys and values they set and in which of the two
 * Tencent methods receives the bundle. isReady asks the same instance with the given context.
 */
package com.ss.android.ex.share.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.context.AppEnvironment
import com.tencent.tauth.Tencent

object QqShareHelper {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private var tencent: Tencent? = null

    /**
     * Caches the instance in tencent, so the app ID and context come from the first call and later
     * calls reuse it.
     */
    private fun getTencent(): Tencent? {
        val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25783)
        if (patchResult.isSupported) {
            return patchResult.result as Tencent?
        }
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", AppEnvironment.getAppContext())
        }
        return tencent
    }

    /**
     * shareWebpage
     */
    fun shareWebpage(
        activity: Activity?,
        targetUrl: String?,
        title: String?,
        imageUrl: String?,
        summary: String?
    ) {
        if (PatchProxy.proxy(arrayOf(activity, targetUrl, title, imageUrl, summary), this, changeQuickRedirect, false, 25785).isSupported) {
            return
        }
        val bundle = Bundle()
        // Null arguments are stored as null bundle values rather than being left out.
        bundle.putString("title", title)
        bundle.putString("targetUrl", targetUrl)
        bundle.putString("imageUrl", imageUrl)
        bundle.putString("summary", summary)
        getTencent()!!.a(activity, bundle, QqShareCallback.getListener())
    }

    /**
     * shareImageLocal
     */
    fun shareImage(activity: Activity?, localUrl: String?) {
        if (PatchProxy.proxy(arrayOf(activity, localUrl), this, changeQuickRedirect, false, 25786).isSupported) {
            return
        }
        val bundle = Bundle()
        // Unlike shareWebpage, this request carries only the local file path and a req_type, with
        // no title or link.
        bundle.putString("imageLocalUrl", localUrl)
        bundle.putInt("req_type", 5)
        getTencent()!!.a(activity, bundle, QqShareCallback.getListener())
    }

    /**
     * share web page to QZone
     */
    fun shareWebpageToQZone(
        activity: Activity?,
        targetUrl: String?,
        title: String?,
        thumb: String?,
        summary: String?
    ) {
        if (PatchProxy.proxy(arrayOf(activity, targetUrl, title, thumb, summary), this, changeQuickRedirect, false, 25787).isSupported) {
            return
        }
        // The QZone request takes a list of image URLs under imageUrl, so the single thumb is
        // wrapped in a one-element list. A page with no picture passes a null thumb.
        val thumbList = ArrayList<String?>()
        thumbList.add(thumb)

        val bundle = Bundle()
        bundle.putInt("req_type", 1)
        bundle.putString("title", title)
        bundle.putString("targetUrl", targetUrl)
        bundle.putStringArrayList("imageUrl", thumbList)
        bundle.putString("summary", summary)
        getTencent()!!.b(activity, bundle, QqShareCallback.getListener())
    }

    /**
     * shareImageLocal to QZone
     */
    fun shareImageToQZone(activity: Activity?, localUrl: String?) {
        if (PatchProxy.proxy(arrayOf(activity, localUrl), this, changeQuickRedirect, false, 25788).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putString("imageLocalUrl", localUrl)
        bundle.putInt("req_type", 5)
        // Identical to shareImage except for the added cflag entry.
        bundle.putInt("cflag", 1)
        getTencent()!!.a(activity, bundle, QqShareCallback.getListener())
    }

    fun isReady(context: Context?): Boolean {
        val patchResult = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 25789)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        return getTencent()!!.b(context)
    }


}
