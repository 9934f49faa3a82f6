/*
 * Sends public-course navigation requests from the IPublicCourseService interface on to
 * PublicCourseListNavigator, which opens either one course's detail or the course list. Each
 * method first calls PatchProxy.proxy with changeQuickRedirect and returns without navigating when
 * the result reports isSupported.
 */
package com.ss.android.ex.business.publicourse

import android.content.Context
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.moduleapis.publiccourse.IPublicCourseService
import java.util.HashMap

class ExPublicCourseService : IPublicCourseService {
    override fun startPublicCourseDetailActivity(context: Context?, data: ClassInfo?,
                                                 position: String?,
                                                 analysisMap: Map<String, String>?) {
        if (PatchProxy.proxy(arrayOf(context, data, position, analysisMap),
                        this, changeQuickRedirect, false, 20764).isSupported) {
            return
        }
        // A null analysisMap becomes an empty HashMap, so openCourseDetail always gets a map.
        PublicCourseListNavigator.openCourseDetail(context, data, position,
                analysisMap ?: HashMap())
    }

    override fun startPublicCourseListActivity(context: Context?, position: String?) {
        if (PatchProxy.proxy(arrayOf(context, position),
                        this, changeQuickRedirect, false, 20765).isSupported) {
            return
        }
        // A null context throws NullPointerException here, before openClassList runs.
        PublicCourseListNavigator.openClassList(context!!, position);
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
