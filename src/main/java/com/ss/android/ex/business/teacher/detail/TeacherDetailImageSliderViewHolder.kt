/*
 * Shows a teacher's photos as a horizontal strip under a title label. onInit runs once per holder:
 * it sets up the RecyclerView with a horizontal LinearLayoutManager, 10dp item spacing, and an
 * ImageAdapter. setItem then refills that same adapter for each bound TeacherInfo, so onInit must
 * have run before setItem.
 */
package com.ss.android.ex.business.teacher.detail

import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.common.utility.DimensionUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.business.teacher.R
import com.ss.android.ex.component.widget.SpaceItemDecoration
import com.ss.android.ex.component.widget.adapter.BaseViewHolder

/**
 * 老师图片
 */
class TeacherDetailImageSliderViewHolder(parent: ViewGroup)
    : BaseViewHolder<TeacherInfo>(parent, R.layout.ex_teacher_detail_images) {
    private var recyclerView: RecyclerView? = null
    private var imageAdapter: ImageAdapter? = null
    private var keyView: TextView? = null

    override fun onInit() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 22035).isSupported)
            return
        super.onInit()
        keyView = findView(R.id.key) as TextView?
        recyclerView = findView(R.id.photo_recycler_view) as RecyclerView?

        if(recyclerView != null)
            recyclerView!!.layoutManager = LinearLayoutManager(itemView.context,
                    LinearLayoutManager.HORIZONTAL, false)

        if(recyclerView != null)
            // The 10dp gap goes into the third SpaceItemDecoration argument, with 0 for the other
            // sides.
            recyclerView!!.addItemDecoration(SpaceItemDecoration(0, 0,
                    DimensionUtils.dipToPx(itemView.context, 10f).toInt(), 0))

        imageAdapter = ImageAdapter(itemView.context)
        recyclerView?.adapter = imageAdapter
    }

    override fun setItem(data: TeacherInfo) {
        if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 22036).isSupported)
            return
        super.setItem(data)
        keyView!!.setText(R.string.teacher_picture)

        // Clears leftovers from a previously bound teacher before setting the teacher id and the
        // two image lists.
        imageAdapter!!.clear()
        imageAdapter!!.teacherId = data.mId
        imageAdapter!!.videoImages = data.images
        imageAdapter!!.images = data.mIntroImages
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
