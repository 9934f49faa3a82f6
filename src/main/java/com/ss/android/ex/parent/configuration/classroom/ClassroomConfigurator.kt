package com.ss.android.ex.parent.configuration.classroom

import com.bytedance.news.common.service.manager.d
import com.ss.android.common.applog.AppLog
import com.ss.android.ex.base.moduleapis.classroom.ClassroomConfig
import com.ss.android.ex.base.moduleapis.classroom.IClassroom

/**
 * 课堂模块初始化
 */
object ClassroomConfigurator {
    fun init() {
        val config = ClassroomConfig()
        config.enabled = false
        config.isLive = false
        config.classroomId = AppLog.getServerDeviceId()
        config.classroomName = AppLog.getInstallId()
        d.a(IClassroom::class.java).init(config)
    }
}
