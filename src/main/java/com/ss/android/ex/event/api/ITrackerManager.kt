package com.ss.android.ex.event.api

import com.bytedance.news.common.service.manager.IService
import org.json.JSONObject

/**
 * 事件上报接口
 */
interface ITrackerManager : IService {

    /**
     * 埋点统计方法
     *
     * @param serviceName       服务名
     * @param status            状态码
     * @param category          category
     * @param metric            metric
     * @param extraLog          extraLog
     */
    fun slardarTrackEvent(serviceName: String, status: Int, category: JSONObject?, metric: JSONObject?, extraLog: JSONObject?)

    /**
     * @param serviceName tea event name
     * @param params      params for tea event
     */
    fun teaTrackEvent(serviceName: String, params: JSONObject)

    /**
     * 埋点统计方法
     *
     * @param serviceName       服务名
     * @param status            状态码
     * @param category          category
     * @param metric            metric
     * @param extraLog          extraLog
     */
    fun trackEvent(serviceName: String,
                   status: Int = 0,
                   category: JSONObject? = null,
                   metric: JSONObject? = null,
                   extraLog: JSONObject? = null)
}
