/*
 * Fills the header row of the public course detail list from a ClassInfo's lesson: fit level,
 * course type label and cover image. Labels with no data are hidden. The cover comes from Fresco's
 * disk cache when possible and otherwise from its URL.
 */
package com.ss.android.ex.business.publicourse

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.image.AsyncImageView
import com.ss.android.image.FrescoHelper

/**
 * itemView!! throws at construction if a null view is passed.
 */
class CourseDetailPublicHeaderViewHolder(private val context: Context, itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

    /**
     * These lookups run during construction through findView, which relies on itemView already
     * being set by the ViewHolder constructor. Each cast fails if the layout's view has another
     * type.
     */
    private var coverImage: AsyncImageView = findView(R.id.cover) as AsyncImageView
    private val courseTypeView = findView(R.id.tv_course_type) as TextView
    private val fitLevelView = findView(R.id.tv_fit_level) as TextView

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    fun bindClassInfo(pClassInfo: ClassInfo?) {
        if (PatchProxy.proxy(arrayOf<Any?>(pClassInfo), this, changeQuickRedirect, false, 20754).isSupported) {
            return
        }
        // A null ClassInfo leaves every view unchanged. A ClassInfo without a lesson hides both
        // labels but leaves the cover as it was.
        pClassInfo ?: return
        val lesson = pClassInfo.mLesson ?: run {
            fitLevelView.visibility = View.GONE
            courseTypeView.visibility = View.GONE
            return@bindClassInfo
        }
        val fitLevel = lesson.fitLevel
        if (TextUtils.isEmpty(fitLevel)) {
            fitLevelView.visibility = View.GONE
        } else {
            fitLevelView.visibility = View.VISIBLE
            fitLevelView.text = fitLevel
        }
        // Only course types 100 and 101 get a label, each from its own string resource; any other
        // value hides the view.
        if (lesson.mCourseType == 100) {
            courseTypeView.visibility = View.VISIBLE
            courseTypeView.text = context.resources.getString(R.string.ex_course_type_best)
        } else if (lesson.mCourseType == 101) {
            courseTypeView.visibility = View.VISIBLE
            courseTypeView.text = context.resources.getString(R.string.ex_course_type_super)
        } else {
            courseTypeView.visibility = View.GONE
        }
        //封面
        val imageUrl = Uri.parse(lesson.coverScreenWidth)
        var bitmap: Bitmap? = null
        // A cover already in Fresco's cache is decoded from its file on the calling thread. A
        // cache miss, a missing file or a failed decode leaves bitmap null, and the URL is then
        // loaded through setUrl instead.
        bitmap = if (FrescoHelper.isCached(imageUrl)) {
            val cachedFile = FrescoHelper.getCachedFile(imageUrl)
            if (cachedFile != null) {
                BitmapFactory.decodeFile(cachedFile.path)
            } else {
                null
            }
        } else {
            null
        }
        if (bitmap != null) {
            coverImage.setImageBitmap(bitmap)
        } else {
            coverImage.setUrl(lesson.coverScreenWidth)
        }
    }

    fun findView(id: Int): View {
        val result = PatchProxy.proxy(arrayOf<Any?>(id), this, changeQuickRedirect, false, 20755)
        if (result.isSupported) {
            return result.result as View
        }
        return itemView.findViewById(id)
    }
}
