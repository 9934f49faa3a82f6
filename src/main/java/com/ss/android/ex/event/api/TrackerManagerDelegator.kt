/*
 * Singleton that forwards each ITrackerManager call unchanged to the implementation found through
 * the service locator, so callers need not look the service up themselves.
 */
package com.ss.android.ex.event.api

import org.json.JSONObject

/**
 * Delegator for ITrackerManager
 */
object TrackerManagerDelegator : ITrackerManager {

    private val delegate: ITrackerManager

    /**
     * Runs on first access to the object. The !! throws if no ITrackerManager is registered by
     * then.
     */
    init {
        delegate = com.bytedance.news.common.service.manager.ext.ServiceLocator.getService(ITrackerManager::class)!! as ITrackerManager
    }

    /**
     * 埋点统计
     *
     * @param serviceName 服务名
     * @param status      状态码
     * @param category    category
     * @param metric      metric
     * @param extraLog    extra log
     */
    override fun slardarTrackEvent(serviceName: String, status: Int, category: JSONObject?, metric: JSONObject?, extraLog: JSONObject?) {
        delegate.slardarTrackEvent(serviceName, status, category, metric, extraLog)
    }

    override fun teaTrackEvent(serviceName: String, params: JSONObject) {
        delegate.teaTrackEvent(serviceName, params)
    }

    /**
     * Interface default arguments are filled in at call sites, so callers that omit them arrive
     * here with 0 and nulls.
     */
    override fun trackEvent(serviceName: String, status: Int, category: JSONObject?, metric: JSONObject?, extraLog: JSONObject?) {
        delegate.trackEvent(serviceName, status, category, metric, extraLog)
    }
}
