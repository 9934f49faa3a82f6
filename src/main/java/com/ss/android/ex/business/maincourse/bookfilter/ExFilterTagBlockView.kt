/*
 * Lays out a list of tags over up to seven row views, filling each row with as many tags as fit
 * and hiding the unused rows. Before binding, a hidden extra row (vTagRow100) serves as a
 * measuring view: its first text view takes sample text so tag widths can be stored in the shared
 * widthMap, along with the usable row width. bindTags passes each row a running start index, and
 * each row returns how many tags it took.
 */
package com.ss.android.ex.business.maincourse.bookfilter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ss.android.ex.base.model.bean.ExTagBean
import com.ss.android.ex.base.model.bean.FilterDayTimeBean
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.toolkit.PhoneDisplayUtils
import com.ss.android.ex.toolkit.utils.DensityUtils

/**
 * 这个block view包括7行标签view
 */
class ExFilterTagBlockView : FrameLayout {

    private var viewCache: HashMap<Int, View?>? = null
    val tagViewList = mutableListOf<ExFilterTagRowView>()
    companion object {
        // Shared by every block in the process: key -1 holds the usable row width, and any other
        // key maps a text length to the measured width of a tag of that length. Entries persist
        // across calls and are not cleared here.
        @JvmStatic
        val widthMap: MutableMap<Int, Int> = LinkedHashMap() //-1 表示可用的行宽，其他键为文字长度对应的标签宽度
    }

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs){
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.book_window_filter_second_screen_tag_block, this, true)
        tagViewList.add(findCachedView(R.id.vTagRow1) as  ExFilterTagRowView)
        tagViewList.add(findCachedView(R.id.vTagRow2) as ExFilterTagRowView)
        tagViewList.add(findCachedView(R.id.vTagRow3) as ExFilterTagRowView)
        tagViewList.add(findCachedView(R.id.vTagRow4) as ExFilterTagRowView)
        tagViewList.add(findCachedView(R.id.vTagRow5) as ExFilterTagRowView)
        tagViewList.add(findCachedView(R.id.vTagRow6) as ExFilterTagRowView)
        tagViewList.add(findCachedView(R.id.vTagRow7) as ExFilterTagRowView)

        (findCachedView(R.id.vTagRow100) as ExFilterTagRowView).visibility = View.GONE
        (findCachedView(R.id.v_tag_title) as ExFilterTitle).setDesc("")
    }

    private fun measureTagWidths(tagList : List<ExTagBean>) {
        val firstTextView = (findCachedView(R.id.vTagRow100) as ExFilterTagRowView)
            .apply { visibility = View.VISIBLE }.getFirstTextView()
        for (bean in tagList) {
//            内容相同长度的tag，是可以随便取哪个做代表的。即如果内容相同，则代表长度也相同
            if (!widthMap.containsKey(bean.text.length)) {
                firstTextView.text = bean.text
                val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                firstTextView.measure(unspecified, unspecified)
                widthMap.put(bean.text.length, firstTextView.measuredWidth)
            }
        }
        // Usable width is the real screen width minus 16dp on each side. For example, 1080px at 3x
        // density gives 1080 - 96 = 984px. It is recomputed on every call.
        widthMap.put(-1, PhoneDisplayUtils.getRealScreenWidth(context) - DensityUtils.dpToPx(context, 16f) * 2)
        (findCachedView(R.id.vTagRow100) as ExFilterTagRowView).visibility = View.INVISIBLE
    }

    fun bindTags(data: List<ExTagBean>, filterDayTimeBean: FilterDayTimeBean) {
        if (data.isEmpty()) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }
//        把所有行的tags都设为隐藏
        for (tagView: ExFilterTagRowView in tagViewList) {
            tagView.visibility = View.GONE
        }
        // This must run before the rows bind, because bindRow reads the -1 entry and the
        // per-length widths from widthMap.
        measureTagWidths(data)
        var  processedTagNum = 0; //总共已经被处理了多少个tag
        // At most seven rows are filled, each taking one to three tags, so tags beyond what seven
        // rows hold are not shown. For example, with 5 tags and rows taking 3 then 2, rows 3 to 7
        // stay hidden.
        for (index_row in tagViewList.withIndex()) {
            /*
             * 使用处理了多少个，而不是索引和集合大小比较，是因为每row会消耗行数量不一样的tag
             */
            if (processedTagNum < data.size){
                val tagView = index_row.value
                tagView.visibility = View.VISIBLE
                processedTagNum += tagView.bindRow(data, processedTagNum, widthMap, filterDayTimeBean)
            } else {
                break
            }
        }
    }

    /**
     * Looks a view up once and stores it by id. A null result is stored too, but it is looked up
     * again on the next call because the null check repeats.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
