/*
 * Shows one row of up to three tag chips and decides how many tags from a list fit in it. The
 * parent calls bindRow with a start index and the shared widthMap. The first two tags are placed
 * without a width check, and a third only when its cached width fits in the space left over. Each
 * chip's click toggles its ExTagBean's selected flag and notifies the FilterDayTimeBean.
 */
package com.ss.android.ex.business.maincourse.bookfilter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.bean.ExTagBean
import com.ss.android.ex.base.model.bean.FilterDayTimeBean
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.toolkit.utils.DensityUtils

class ExFilterTagRowView : FrameLayout {
    private var viewCache: HashMap<Int, View?>? = null
    val tagList = mutableListOf<ExFilterTextView>()

    companion object {
        // Gap between chips in pixels (11dp). It is shared by all rows and rewritten by each new
        // row's constructor.
        @JvmStatic
        var span = 1
    }
    constructor(context: Context) : super(context) {
        initViews(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context, attrs)
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(getContext()).inflate(R.layout.book_window_filter_second_screen_tag_view, this, true)
        span = DensityUtils.dpToPx(context, 11f)
        tagList.add(findCachedView(R.id.vFirst) as ExFilterTextView)
        tagList.add(findCachedView(R.id.vSecond) as ExFilterTextView)
        tagList.add(findCachedView(R.id.vThird) as ExFilterTextView)
    }

    // bindRow：从 indexStart 开始绑定一行中的1-3个标签，返回本行绑定的标签数
    // data 需要绑定的标签列表。一个一个加，直到三个或者无法再加
    // indexStart 从第几个tag开始
    fun bindRow(
        data: List<ExTagBean>,
        indexStart: Int,
        widthMap: Map<Int, Int>,
        filterBean: FilterDayTimeBean
    ): Int {
        // A row with nothing left to show hides itself and consumes no tags, so the caller's count
        // does not move.
        if (indexStart >= data.size) {
            visibility = View.GONE
            return 0;
        } else {
            visibility = View.VISIBLE
            for (tagView: ExFilterTextView in tagList) {
                tagView.visibility = View.GONE
            }
        }
        var currentRowTagNum = 0 //当前行有多少个tag
        if (indexStart < data.size) {
            val tagBean = data.get(indexStart)
            val firstTextView =  findCachedView(R.id.vFirst) as ExFilterTextView
            bindTagView(tagBean, firstTextView, filterBean)
            ++currentRowTagNum
        }
        if (indexStart + currentRowTagNum < data.size) {
            val tagBean = data.get(indexStart + currentRowTagNum)
            val secondTextView = findCachedView(R.id.vSecond) as ExFilterTextView
            bindTagView(tagBean, secondTextView, filterBean)
            ++currentRowTagNum
        }

        if (indexStart + currentRowTagNum < data.size) {
            val tagBean = data.get(indexStart + currentRowTagNum)
            ExLog.logTagMarker("width:" + widthMap.get(-1)!!)
            // Space left after both chips and two gaps. For example, 984 available, chips of 300
            // and 320, and a span of 33 give 984 - 300 - 320 - 66 = 298. The -1 entry must already
            // exist or the !! throws, so measureTagWidths has to run first.
            val remainWidth = widthMap.get(-1)!! - measuredTagWidth(findCachedView(R.id.vFirst) as ExFilterTextView) - measuredTagWidth(findCachedView(R.id.vSecond) as ExFilterTextView) - 2* span
            // The third tag fits only if its cached width is at most the remaining space. With 298
            // left, a 250 tag fits and a 310 tag does not. A text length with no cached width maps
            // to Int.MAX_VALUE and never fits.
            if (remainWidth >= (widthMap.get(tagBean.text.length) ?: Int.MAX_VALUE)) {
                val thirdTextView = findCachedView(R.id.vThird) as ExFilterTextView
                bindTagView(tagBean, thirdTextView, filterBean)
                ++currentRowTagNum
            }
        }
        return currentRowTagNum
    }

    /**
     * Measures with no size limit, so the result is the chip's natural width for its current text.
     */
    private fun measuredTagWidth(v: View): Int {
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        v.measure(spec, spec)
        return v.measuredWidth
    }
    private fun bindTagView(tagBean: ExTagBean, textView: TextView, filterBean: FilterDayTimeBean){
        textView.visibility = View.VISIBLE
        textView.text = tagBean.text
        // On ExFilterTextView this goes through the overridden setSelected, so it also applies the
        // selected or unselected colors and background.
        textView.isSelected = tagBean.selected
        textView.setOnClickListener(TagClickListener(tagBean, filterBean))
    }


    /**
     * Leaves only the first chip visible and returns it, so the parent can set sample text and
     * measure a single tag.
     */
    fun getFirstTextView(): TextView {
        (findCachedView(R.id.vFirst) as ExFilterTextView).visibility = View.VISIBLE
        (findCachedView(R.id.vSecond) as ExFilterTextView).visibility = View.GONE
        (findCachedView(R.id.vThird) as ExFilterTextView).visibility = View.GONE
        return findCachedView(R.id.vFirst) as ExFilterTextView
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
    private class TagClickListener(
        private val tagBean: ExTagBean,
        private val filterBean: FilterDayTimeBean
    ) : View.OnClickListener {
        /**
         * Flips the bean's flag and notifies the filter bean. This listener does not restyle the
         * chip itself.
         */
        override fun onClick(v: View?) {
            tagBean.selected = !tagBean.selected
            filterBean.notifyDataChange()
        }
    }
}
