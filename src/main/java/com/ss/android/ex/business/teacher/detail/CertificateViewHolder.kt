/*
 * Shows a teacher's certificate images as a horizontal strip inside one list row. onInit builds
 * the RecyclerView and a single ImageAdapter once. setItem then refills that same adapter for each
 * TeacherInfo that is bound, so onInit must run before setItem.
 */
package com.ss.android.ex.business.teacher.detail

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.DimensionUtils
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.business.teacher.R
import com.ss.android.ex.component.widget.SpaceItemDecoration
import com.ss.android.ex.component.widget.adapter.BaseViewHolder

class CertificateViewHolder(parent: ViewGroup) : BaseViewHolder<TeacherInfo>(parent, R.layout.ex_teacher_detail_certificates) {

    private var titleView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var imageAdapter: ImageAdapter? = null

    override fun onInit() {
        super.onInit()
        titleView = findView(R.id.key)
        recyclerView = findView(R.id.photo_recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        // Converts 10dp to pixels for the device density before passing it to the spacing
        // decoration.
        val space = DimensionUtils.dpToPx(itemView.context, 10f).toInt()
        recyclerView?.addItemDecoration(SpaceItemDecoration(0, 0, space, 0))
        imageAdapter = ImageAdapter(itemView.context)
        recyclerView?.adapter = imageAdapter
    }

    override fun setItem(data: TeacherInfo) {
        super.setItem(data)
        titleView!!.setText(R.string.teacher_certificate)
        // The adapter is reused whenever the row is bound again, so it is cleared before the new
        // teacher's data is set.
        imageAdapter!!.clear()
        imageAdapter!!.teacherId = data.mId
        val images = data.certImages
        // Video images are derived from the same certificate list that is then set as images.
        imageAdapter!!.videoImages = data.getCertVideoImages(images)
        imageAdapter!!.images = images
    }
}
