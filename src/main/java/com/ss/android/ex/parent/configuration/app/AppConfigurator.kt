/*
 * Passes the context held by AppInfo to NotificationSettings.initialize. The object keeps no state
 * of its own between calls.
 */
package com.ss.android.ex.parent.configuration.app

import com.ss.android.ex.context.AppInfo
import com.ss.android.ex.base.legacy.newmedia.NotificationSettings

/**
 * 应用数据初始化：用应用 context 加载已保存的设置并启动统计。
 */
object AppConfigurator {
    fun init(appContext: AppInfo, appData: NotificationSettings) {
        // 首次调用读取设置并初始化统计，之后 Activity 创建时只执行逐页步骤
        appData.initialize(appContext.context)
    }
}
