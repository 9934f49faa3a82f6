package com.ss.android.ex.base.moduleapis.teacher

import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.moduleapis.ExPageFragment

/**
 * 打开老师拓展界面的包裹类
 */
data class TeacherAboutBundle(val id: Long,
                              var position: String?, // 页面位置
                              var closeOnBooking: Boolean = false,// 选中老师预约之后，是否关闭详情页面；default false 默认不关闭
                              var autoBooking: Boolean = false,// 是否自动预约老师
                              var teacherInfo: TeacherInfo = TeacherInfo(),// 详情页面默认老师数据
                              var teacherIdList: LongArray = longArrayOf(),// 老师id列表
                              var pageFragment: ExPageFragment = ExPageFragment.UNKNOWN,
                              private var page: ExPage = ExPage.UNKNOWN//老师所属页面
)
