package com.ss.android.ex.event.api

/**
 * 埋点上报配置（EventFlags 的属性写法，TrackerManagerImpl 按它决定上报去向）
 */
interface ITrackerConfig {
    /**
     * 是否上报到 slardar
     */
    val isEnabled: Boolean

    /**
     * 是否以 rd 事件上报到 tea
     */
    val isLogEnabled: Boolean

    /**
     * 单个事件是否上报
     */
    fun isEnabledFor(event: String): Boolean

    /**
     * tea 事件名前缀
     */
    val sessionId: String
}
