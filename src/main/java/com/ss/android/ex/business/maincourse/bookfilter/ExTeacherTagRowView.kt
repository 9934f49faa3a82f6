/*
 * Lays out up to four teacher tags in one row, showing tags in list order until the next one would
 * not fit the available width. Tags are not measured one by one. cacheWidthSamples measures the
 * first tag view with sample texts of one to ten characters and keeps the widths by text length in
 * widthMap, and estimateWidth scales from those samples for other lengths. bodyWidth and widthMap
 * live in the companion object, so all instances share them, and once filled they are reused by
 * every row.
 */
package com.ss.android.ex.business.maincourse.bookfilter

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.bean.ExTagBean
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.toolkit.PhoneDisplayUtils
import com.ss.android.ex.toolkit.utils.DensityUtils
import java.util.ArrayList

open class ExTeacherTagRowView : FrameLayout {

    /**
     * The four tag views vFirst to vFourth in display order; setViews indexes this list by tag
     * position.
     */
    private val tagViews: MutableList<ExTeacherTagTextView> = ArrayList()

    constructor(context: Context) : super(context) {
        initViews(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context, attrs)
        // Only this constructor computes the spacings and body width at construction. The other
        // constructors rely on setViews, which calls measureBodyWidth through cacheWidthSamples
        // before the values are used.
        measureBodyWidth()
    }

    private var viewCache: HashMap<Int, View?>? = null

    private fun initViews(context: Context, set: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.ex_teacher_info_tag_row_layout,this, true)
        tagViews += findCachedView<ExTeacherTagTextView>(R.id.vFirst) as ExTeacherTagTextView
        tagViews += findCachedView<ExTeacherTagTextView>(R.id.vSecond) as ExTeacherTagTextView
        tagViews += findCachedView<ExTeacherTagTextView>(R.id.vThird) as ExTeacherTagTextView
        tagViews += findCachedView<ExTeacherTagTextView>(R.id.vFourth) as ExTeacherTagTextView
    }

    /**
     * Recomputes the two spacings on each call, but sets bodyWidth only while it is still 0 or
     * less, as screen width minus 110 dp. For example, a 1080 px screen where 110 dp is 330 px
     * gives 750. If the screen width is not positive, bodyWidth stays 0 and setViews shows no tag.
     */
    private fun measureBodyWidth() {
        tagSpacing = DensityUtils.dpToPx(context, 6F)
        rowSpacing = DensityUtils.dpToPx(context, 10F)
        if (bodyWidth > 0) {
            return
        }
        var screenWidth = PhoneDisplayUtils.getScreenWidth(context)
        var leftCount = DensityUtils.dpToPx(context, 110F)
        if (screenWidth > 0) {
            bodyWidth = (screenWidth - leftCount)
        }
    }

    private var tagSpacing: Int = 0
    private var rowSpacing: Int = 0
    /**
     * Measures vFirst with the bean's text under unspecified width and height specs, since
     * measure(0, 0) passes UNSPECIFIED, so the result is the text's natural width. The width is
     * stored under the text length, and lengths already in widthMap are not measured again. vFirst
     * is left INVISIBLE afterwards.
     */
    private fun cacheTagWidth(bean: ExTagBean) {
        if (widthMap.containsKey(bean.text.length)) {
            return
        }
        findCachedView<ExTeacherTagTextView>(R.id.vFirst)!!.visibility = View.VISIBLE
        findCachedView<ExTeacherTagTextView>(R.id.vFirst)!!.text = bean.text
        findCachedView<ExTeacherTagTextView>(R.id.vFirst)!!.measure(0, 0)
        widthMap[findCachedView<ExTeacherTagTextView>(R.id.vFirst)!!.text.length] =
            findCachedView<ExTeacherTagTextView>(R.id.vFirst)!!.measuredWidth
        findCachedView<ExTeacherTagTextView>(R.id.vFirst)!!.visibility = View.INVISIBLE
    }

    // Measures sample tags of 1 to 10 characters so tag widths can be estimated.
    private fun cacheWidthSamples() {
        measureBodyWidth()
        // Each round appends a copy of the last character, giving sample lengths 1 to 10. After
        // the first call all ten lengths are cached, and later calls only recompute the spacings.
        var sampleBuilder = StringBuilder("一")
        for (i in 0..9) {
            var s = sampleBuilder.toString()
            cacheTagWidth(ExTagBean(s, i.toLong()))
            sampleBuilder.append(sampleBuilder[sampleBuilder.length - 1])
        }
    }

    /**
     * An empty list hides the whole row. Otherwise all tag views are hidden first, so views the
     * loop does not reach stay GONE.
     */
    fun setViews(dataList: MutableList<ExTagBean>) {
        if (dataList.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        tagViews.forEach {
            it.visibility = View.GONE
        }
        cacheWidthSamples()
        var left = bodyWidth
        var idx = 0
        for (item in dataList) {
            ExLog.logTagMarker("idx:$idx text:${item.text}")
            // At most four tags fit the four tag views. The item that reaches this check has
            // already been logged above.
            if (idx >= 4) {
                break
            }
            var v = tagViews[idx]
            var nw = estimateWidth(item.text.length)
            // Each tag after the first also needs the tagSpacing gap in front of it.
            if (idx > 0) {
                nw += tagSpacing
            }
            ExLog.logTagMarker("need_width:$nw remain:$left")
            // A tag that needs the whole remaining width or more ends the row, and later, shorter
            // tags are not tried. Example with bodyWidth 750, spacing of 18 px and 200 px tags:
            // the remaining width goes 750, 550, 332, 114, and the fourth tag needs 218, so it is
            // hidden.
            if (nw >= left) {
                v.visibility = View.GONE
                break
            }
            v.visibility = View.VISIBLE
            v.setView(item)
            left -= nw
            idx += 1
        }
        ExLog.logTagMarker("")
    }

    // Uncached lengths are scaled linearly from the first cached sample.
    private fun estimateWidth(len: Int): Int {
        // Requires widthMap to be non-empty, which setViews ensures by calling cacheWidthSamples
        // first; otherwise keys.first() throws. The base sample is whichever key the HashMap
        // iterates first. With a 1-character sample of 40 px, length 12 gives 12 * 40 / 1 = 480,
        // which is truncated and increased by 1 to give 481.
        if (widthMap.containsKey(len)) {
            return widthMap[len]!!
        } else {
            var firstKey = widthMap.keys.first()
            var firstW = widthMap[firstKey]!!
            var w = (len * firstW) * 1.0 / firstKey
            return w.toInt() + 1
        }
    }

    /**
     * 查找已缓存的view
     */
    fun <T : View?> findCachedView(viewId: Int): T? {
        // vFirst is looked up many times in cacheTagWidth, and after the first lookup each call is
        // a read from this map.
        val index = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return index[viewId] as T? ?: (findViewById<View>(viewId) as T).also { index[viewId] = it }
    }


    companion object {
        /**
         * Backing value for bodyWidth; it stays 0 until measureBodyWidth finds a positive screen
         * width.
         */
        private var bodyWidthValue = 0
        @JvmStatic
        var bodyWidth: Int
            set(value) {
                bodyWidthValue = value
            }
            get() {
                return bodyWidthValue
            }

        /**
         * Natural tag widths keyed only by text length and shared by all rows. The map is filled
         * with lengths 1 to 10 and never cleared, so the first measurement of a length is reused
         * for every later tag of that length.
         */
        @SuppressLint("CI_UseSparseArrays")
        @JvmStatic
        val widthMap = HashMap<Int, Int>()
    }

}
