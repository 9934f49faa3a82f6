/*
 * Lays out a single row of up to five tag labels and hides each tag that no longer fits in the
 * row's width. After inflating the row layout, the five child label views are looked up through a
 * per-instance id cache. setViews posts the fill 50 ms later. The fill measures each tag by the
 * length of its text, using placeholder text of the same length, and keeps those widths in a map
 * shared by every row. It then shows tags from left to right while their widths still fit.
 */
package com.ss.android.ex.base.widgets.tag

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ss.android.ex.base.R
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.bean.ExTagBean
import com.ss.android.ex.toolkit.PhoneDisplayUtils
import com.ss.android.ex.toolkit.utils.DensityUtils

open class ExTagRowView: FrameLayout {
    constructor(context: Context) : super(context) {
        initViews(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context, attrs)
        loadDimensions()
    }

    /**
     * Child labels in layout order, so index i shows the i-th tag and a sixth tag is never shown.
     */
    private val tagViews: MutableList<ExTagTextView> = ArrayList()
    private var startPadding = 0
    private var tagSpacing = 0
    private var viewCache: HashMap<Int, View>? = null

    private fun initViews(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.ex_tag_row_layout, this, true)

        tagViews.add(findViewCached(R.id.vFirst) as ExTagTextView)
        tagViews.add(findViewCached(R.id.vSecond) as ExTagTextView)
        tagViews.add(findViewCached(R.id.vThird) as ExTagTextView)
        tagViews.add(findViewCached(R.id.vFourth) as ExTagTextView)
        tagViews.add(findViewCached(R.id.vFifth) as ExTagTextView)
    }

    private fun loadDimensions() {
        // maxRowWidth lives in the companion object, so once any row sets it, later calls on every
        // row return here before the padding and spacing are set.
        if (maxRowWidth > 0)
            return
        startPadding = DensityUtils.dpToPx(context, 16f)
        tagSpacing = DensityUtils.dpToPx(context, 10f)
        val width = PhoneDisplayUtils.getScreenWidth(context)
        val outerMargin = DensityUtils.dpToPx(context, 32f)
        if (width > 0)
            maxRowWidth = width - outerMargin
    }

    private fun buildPlaceholderText(length: Int): String {
        val builder = StringBuilder()
        // One placeholder character per text character, so the measured width depends only on text
        // length and can be cached by length.
        for (i in 1..length)
            builder.append("一")
        return "$builder"
    }

    private fun measureTagWidth(tag: ExTagBean) {
        val placeholderText = buildPlaceholderText(tag.text.length)
        val length = tag.text.length
        // Only a positive cached width counts, so a zero result from an earlier measure is
        // measured again.
        if (widthMap.containsKey(length) && widthMap[length]!! > 0)
            return
        val probeView = findViewCached(R.id.vFirst) as ExTagTextView
        probeView.visibility = View.VISIBLE
        probeView.text = placeholderText
        // A measure spec of 0 is UNSPECIFIED with size 0, so the probe reports the width its text
        // wants.
        probeView.measure(0, 0)
        ExLog.logTagMarker("length: $length  width:" + probeView.measuredWidth)
        widthMap[length] = probeView.measuredWidth
        probeView.visibility = View.GONE
    }

    fun setViews(dataList: List<ExTagBean>) {
        val firstTagView = findViewCached(R.id.vFirst) as ExTagTextView
        firstTagView.visibility = View.VISIBLE
        (findViewCached(R.id.vFirst) as ExTagTextView).postDelayed(object : Runnable{
            override fun run() {
                setViewsPostDelayed(dataList)
            }

        }, 50)

    }

    fun setViewsPostDelayed(dataList: List<ExTagBean>) {
        loadDimensions()
        visibility = View.VISIBLE
        for (view in tagViews)
            view.visibility = View.GONE
        for (tag in dataList)
            measureTagWidth(tag)

        if (dataList.isEmpty()) {
            visibility = View.GONE
            return
        }

        // The row's current laid-out width is the budget, not maxRowWidth.
        var remainingWidth = width

        for ((index, tag) in dataList.withIndex()) {
            if (index >= 5)
                break
            var view = tagViews[index]
            // Example: width 600 and startPadding 48; the first tag measured at 150 needs 198,
            // leaving 402; a second at 200 leaves 202.
            val needWidth = estimateWidth(tag.text.length) + if (index == 0) startPadding else 0
            ExLog.logTagMarker("need_width:$needWidth remain:$remainingWidth")
            // The loop stops at the first tag that does not fit, so a shorter tag after it is not
            // tried.
            if (needWidth > remainingWidth) {
                view.visibility = View.GONE
                break
            } else {
                view.visibility = View.VISIBLE
                view.setView(tag)
                remainingWidth -= needWidth
            }
        }
        ExLog.logTagMarker("")
    }

    // Scales the width of the first measured length when this length was not measured yet
    private fun estimateWidth(length: Int): Int {
        if (widthMap.containsKey(length)) {
            return widthMap[length]!!
        }
        val firstKey = widthMap.keys.first()
        val firstValue = widthMap[firstKey]!!
        // Example: first key 2 maps to 60, so length 3 gives 1 + 3*60/2 = 91.
        return 1 + (length * firstValue * 1.0 / firstKey).toInt()
    }

    companion object {
        /**
         * Shared by all rows in the process, so widths measured by one row are reused by the
         * others.
         */
        private var maxRowWidth = 0

        @SuppressLint("CI_UseSparseArrays")
        private val widthMap = HashMap<Int, Int>()
    }

    /**
     * Each id is looked up once per row and then reused; an id that findViewById cannot find
     * throws at result!!.
     */
    open fun findViewCached(resId: Int): View {
        if (viewCache == null)
            viewCache = HashMap()
        var result = viewCache!![resId]
        if (result == null) {
            result = findViewById(resId)
            viewCache!![resId] = result
        }
        return result!!
    }
}
