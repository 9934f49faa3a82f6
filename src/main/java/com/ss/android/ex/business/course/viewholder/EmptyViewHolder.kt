/*
 * Shows the placeholder row for a period with no upcoming courses: a title chosen by the bean's
 * data type, a fixed description, and a button that routes to course booking.
 */
package com.ss.android.ex.business.course.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.widgets.refreshlist.ExRvNormalViewHolder
import com.ss.android.ex.base.widgets.refreshlist.IExRvDataBean
import com.ss.android.ex.business.course.R

class EmptyViewHolder(context: Context, view: View) : ExRvNormalViewHolder<IExRvDataBean>(context, view) {
    private val titleView: TextView = view.findViewById(R.id.tv_title)
    private val bookView: TextView = view.findViewById(R.id.tv_book)
    private val descView: TextView = view.findViewById(R.id.tv_desc)
    override fun bindData(position: Int, dataPosition: Int, bean: IExRvDataBean, list: List<IExRvDataBean>) {
        bindItem(position, dataPosition, bean, list)
    }

    /**
     * Data types 101, 202 and 302 each select their own title, and any other type falls back to a
     * general one; the description text is the same for all types.
     */
    fun bindItem(type: Int, position: Int, bean: IExRvDataBean, list: List<IExRvDataBean>) {
        if (bean.dataType == 101) {
            titleView.text = "本周没有待上课程啦"
        } else if (bean.dataType == 202) {
            titleView.text = "下周没有待上课程啦"
        } else if (bean.dataType == 302) {
            titleView.text = "本周、下周没有待上课程啦"
        } else {
            titleView.text = "没有待上课程啦"
        }
        descView.text = "坚持上课有助于宝贝保持语感哦"
        // The click listener is set again on every bind. It opens the //major/book_course route
        // with this holder's context.
        bookView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                PageRouter.buildRoute(context, "//major/book_course").open()
            }
        })
    }

}
