/*
 * Builds a course detail screen from an append-only list of mixed items. addItem records each item
 * together with a view type keyed by its position, and the header-aware base adapter turns them
 * into rows through getViewType, onCreateContentView and onBindView. View types 1 to 4 select a
 * title, plan, description or agreement holder, and any other type gets a plain BaseViewHolder.
 * Binding passes the raw item to the holder's setItem, so an item added under a type must be what
 * that type's holder expects. Most methods first defer to a Robust patch when one is supported.
 */
package com.ss.android.ex.business.minorcourse

import android.content.Context
import android.util.SparseIntArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.business.minorcourse.viewholders.CourseAgreementViewHolder
import com.ss.android.ex.business.minorcourse.viewholders.CourseDescViewHolder
import com.ss.android.ex.business.minorcourse.viewholders.CoursePlanViewHolder
import com.ss.android.ex.business.minorcourse.viewholders.CourseTitleViewHolder
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.component.widget.zoomviews.RecyclerViewHeaderAdapter

class MinorCourseDetailAdapter(context: Context) : RecyclerViewHeaderAdapter<RecyclerView.ViewHolder>(context) {

    /**
     * Items in display order; an item's index here is its content position.
     */
    private val items: MutableList<Any> = mutableListOf()
    /**
     * Maps content position to view type, and is written only by addItem, in step with items.
     */
    private val viewTypes: SparseIntArray = SparseIntArray()

    companion object
    {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    override fun onBindView(holder: RecyclerView.ViewHolder, position: Int) {
        // Unchecked cast; it holds because createItemViewHolder returns only BaseViewHolder
        // instances.
        bindViewHolder(holder as BaseViewHolder<Any>, position)
    }

    override fun onCreateContentView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun getCount(): Int {
        val patch = PatchProxy.proxy(emptyArray<Any?>(), this, changeQuickRedirect, false, 19992)
        if (patch.isSupported) {
            return patch.result as Int
        }

        return items.size
    }

    override fun getViewType(position: Int): Int {
        val patch = PatchProxy.proxy(arrayOf<Any?>(position), this, changeQuickRedirect, false, 19993)
        if (patch.isSupported) {
            return patch.result as Int
        }

        // SparseIntArray.get returns 0 for a position with no entry, and createItemViewHolder maps
        // 0 to the plain BaseViewHolder.
        return viewTypes.get(position)
    }

    fun addItem(item: Any?, viewType: Int) {
        val patch = PatchProxy.proxy(arrayOf<Any?>(item, viewType), this, changeQuickRedirect, false, 19995)
        if (patch.isSupported) {
            return
        }

        // A null item is dropped, so neither the list nor the view types change and nothing is
        // announced.
        if (item == null) {
            return
        }

        // The new item's position equals the current size. For example, with 3 items it goes in at
        // 3, its type is stored under key 3, and only that one row is announced as inserted.
        val startPosition = getCount()
        items.add(item)
        viewTypes.put(startPosition, viewType)
        notifyItemRangeInserted(startPosition, 1)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val patch = PatchProxy.proxy(arrayOf<Any?>(parent, viewType), this, changeQuickRedirect, false, 19997)
        if (patch.isSupported) {
            return patch.result as BaseViewHolder<Any>
        }

        when (viewType) {
            1 -> return CourseTitleViewHolder(parent)
            2 -> return CoursePlanViewHolder(parent)
            3 -> return CourseDescViewHolder(parent)
            4 -> return CourseAgreementViewHolder(parent)
            else -> return BaseViewHolder<Any>(parent)
        }
    }

    fun bindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        val patch = PatchProxy.proxy(arrayOf<Any?>(holder, position), this, changeQuickRedirect, false, 19998)
        if (patch.isSupported) {
            return
        }

        // safety check
        if (position < items.size) {
            // A position past the end leaves the holder unbound instead of throwing.
            holder.setItem(items[position])
        }
    }

    fun clearItems() {
        val patch = PatchProxy.proxy(emptyArray<Any?>(), this, changeQuickRedirect, false, 19999)
        if (patch.isSupported) {
            return
        }

        items.clear()
        // viewTypes is not cleared here. After a clear, addItem starts again at position 0, and
        // each put overwrites the old entry under that key.
        notifyDataSetChanged()
    }

}
