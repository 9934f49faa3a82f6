/*
 * Shows a list of CourseInfo entries in a ListView-style BaseAdapter, inflating one row layout per
 * entry and reusing rows through a view holder kept in the view's tag. getItem, getCount and
 * getView all read the same items list, and setItems swaps that list whole and then asks the list
 * to redraw. Most methods first ask the Robust PatchProxy whether a patch handles the call and, if
 * so, return the patch's result instead of running their own body.
 */
package com.ss.android.ex.business.minorcourse

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.business.minorcourse.viewholders.CourseLessonViewHolder as ClassItemViewHolder

class ClassItemAdapter(private val context: Context, private var items: List<CourseInfo>) : BaseAdapter() {
    override fun getItem(position: Int): Any {
        return getItemAt(position)
    }

    override fun getItemId(position: Int): Long {
        // The position itself is the id, so an entry's id changes whenever setItems reorders or
        // replaces the list.
        return position.toLong()
    }

    companion object
    {
        // Starts as null; each PatchProxy.proxy call in this class receives it when deciding
        // whether a patch replaces the method.
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    override fun getCount(): Int {
        val patch = PatchProxy.proxy(emptyArray<Any?>(), this, changeQuickRedirect, false, 19866)
        if (patch.isSupported) {
            return patch.result as Int
        }

        return items.size
    }

    fun getItemAt(position: Int): CourseInfo {
        val patch = PatchProxy.proxy(arrayOf<Any?>(position), this, changeQuickRedirect, false, 19867)
        if (patch.isSupported) {
            return patch.result as CourseInfo
        }

        // Throws IndexOutOfBoundsException for any position outside 0 until the list size.
        return items.get(position)
    }

    fun setItems(items: List<CourseInfo>) {
        val patch = PatchProxy.proxy(arrayOf<Any?>(items), this, changeQuickRedirect, false, 19868)
        if (patch.isSupported) {
            return
        }

        this.items = items
        // The redraw is needed because getCount and getView now read the new list.
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val patch = PatchProxy.proxy(arrayOf<Any?>(position, convertView, parent), this, changeQuickRedirect, false, 19869)
        if (patch.isSupported) {
            return patch.result as View
        }

        val view: View
        val holder: ClassItemViewHolder
        // With no recyclable row, inflate a fresh one and store its holder in the tag so a later
        // recycle can reuse it instead of building a new holder.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ex_minor_course_edit_plan_item, parent, false)
            holder = ClassItemViewHolder(context, view)
            view.setTag(holder)
        } else {
            view = convertView
            holder = convertView.getTag() as ClassItemViewHolder
        }

        holder.bind(getItemAt(position))
        holder.hideDivider(position)
        return view
    }
}
