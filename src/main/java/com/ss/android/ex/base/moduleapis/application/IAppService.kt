/*
 * IService whose single hook receives the Android Application instance to set up against.
 */
package com.ss.android.ex.base.moduleapis.application

import android.app.Application
import com.bytedance.news.common.service.manager.IService

/**
 * 应用 Application 初始化接口定义
 */
interface IAppService: IService {
    fun initApplication(context: Application)
}
