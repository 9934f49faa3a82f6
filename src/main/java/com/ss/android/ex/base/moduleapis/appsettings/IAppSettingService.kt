/*
 * IService with one entry point that starts a settings update, optionally forced.
 */
package com.ss.android.ex.base.moduleapis.appsettings

import com.bytedance.news.common.service.manager.IService

interface IAppSettingService: IService {
    fun startUpdate(isForce: Boolean)
}
