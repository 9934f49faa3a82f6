/*
 * Routes the app to HostActivity and tracks red dots per tab as sets of reasons. A HostActivity
 * must be passed to setHostActivity() before queries or red-dot updates reach the screen; without
 * one, queries fall back to false, an empty PointF or null. A tab shows its red dot while its
 * reason set is non-empty, and each change pushes that state through switchToTab().
 */
package com.ss.android.business.host

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import com.ss.android.ex.base.moduleapis.host.IHostService
import com.ss.android.ex.context.HostFragmentTags

class ExHostService : IHostService {

    private var mHostActivity : HostActivity? = null
    /**
     * Only the three tags filled in by init have a reason set; other tags keep no reasons, so
     * updates always hide their dot.
     */
    private val mRedDotReasons : HashMap<HostFragmentTags, HashSet<String>>

    init {
        mRedDotReasons = HashMap()
        mRedDotReasons.put(HostFragmentTags.TAG_INDEX, HashSet())
        mRedDotReasons.put(HostFragmentTags.TAG_COURSE_CENTER, HashSet())
        mRedDotReasons.put(HostFragmentTags.TAG_HOME, HashSet())
    }

    override fun setHostActivity(activity: Activity?) {
        // Other activity types are ignored and the previously recorded host stays.
        if (activity is HostActivity) {
            mHostActivity = activity
        }
    }

    override fun startHostActivity(context: Context, tag: HostFragmentTags) {
        val intent: Intent = getHostActivityIntent(context, tag)
        context.startActivity(intent)
    }

    override fun startHostActivity(context: Context, tag: HostFragmentTags, routerUri: String) {
        val intent: Intent = getHostActivityIntent(context, tag, routerUri)
        context.startActivity(intent)
    }

    override fun getHostActivityIntent(context: Context, tag: HostFragmentTags): Intent {
        return getHostActivityIntent(context, tag, null)
    }

    fun getHostActivityIntent(context: Context?, tag: HostFragmentTags, routerUri: String?): Intent {
        val intent = Intent(context, HostActivity::class.java)
        // CLEAR_TOP brings back an existing HostActivity instead of stacking another, and NEW_TASK
        // lets a non-Activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("tab_index", tag.index)
        intent.putExtra("key_router_uri", routerUri)
        return intent
    }

    override fun setRedDotVisibility(tag: HostFragmentTags, vis: Boolean, reason: String) {
        val tagReasons = mRedDotReasons[tag]
        tagReasons?.let {
            // Reasons count once each: adding "a" twice then removing it once hides the dot if no
            // other reason remains.
            if (vis) {
                tagReasons.add(reason)
            } else {
                tagReasons.remove(reason)
            }
        }
        updateRedDotVisibility(tag)
    }

    override fun isRedDotShowing(tag: HostFragmentTags): Boolean {
        // Answers from the activity's isTabReady(), not from the reason sets.
        return mHostActivity?.isTabReady(tag) ?: false
    }

    override fun isRedDotShowingByReason(tag: HostFragmentTags, reason: String): Boolean {
        val tagReasons = mRedDotReasons[tag]
        return(tagReasons?.contains(reason) ?: false)
    }

    override fun clearRedDot(tag: HostFragmentTags) {
        val tagReasons = mRedDotReasons[tag]
        tagReasons?.let { tagReasons.clear() }
        updateRedDotVisibility(tag)
    }

    private fun updateRedDotVisibility(tag: HostFragmentTags) {
        // Without a recorded activity only the reason sets change; the new state reaches the
        // screen at the next update for that tag.
        mHostActivity?.let {
            val tagReasons = mRedDotReasons[tag]
            if (tagReasons != null && tagReasons.size > 0) {
                it.switchToTab(tag, true)
            } else {
                it.switchToTab(tag, false)
            }

        }
    }

    override fun getTabItemLocation(tag: HostFragmentTags): PointF {
        return mHostActivity?.getTabLocation(tag) ?: PointF()
    }

    override fun getCurrentTabTag(): HostFragmentTags? = mHostActivity?.getCurrentTab()
}
