/*
 * Builds a ClassroomConfig with both enabled and live set to false, fills the id from AppLog's
 * server device id and the name from the install id, and passes it to the IClassroom service's
 * init.
 */
package com.ss.android.ex.parent.configuration.classroom

import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.common.applog.AppLog
import com.ss.android.ex.base.moduleapis.classroom.ClassroomConfig
import com.ss.android.ex.base.moduleapis.classroom.IClassroom

/**
 * 课堂模块初始化
 */
object ClassroomConfigurator {
    fun init() {
        val config = ClassroomConfig()
        config.setEnabled(false)
        config.setLive(false)
        config.classroomId = AppLog.getServerDeviceId()
        config.classroomName = AppLog.getInstallId()
        ServiceManager.getService(IClassroom::class.java).init(config)
    }
}
