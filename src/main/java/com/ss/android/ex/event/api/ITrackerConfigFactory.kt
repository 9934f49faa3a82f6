/*
 * Service giving, through trackerConfig, the settings that govern tracking-event reports.
 */
package com.ss.android.ex.event.api

import com.bytedance.news.common.service.manager.IService

/**
 * 埋点配置服务，由 ITrackerConfigFactory__ServiceProxy 注册实现
 */
interface ITrackerConfigFactory : IService {
    val trackerConfig: ITrackerConfig
}
