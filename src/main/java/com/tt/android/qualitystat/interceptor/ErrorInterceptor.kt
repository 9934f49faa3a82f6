/*
 * One call per error with its scene, process and type names; extra is nullable.
 */
package com.tt.android.qualitystat.interceptor

import org.json.JSONObject

/**
 * 错误上报拦截器，放在 QualityStat.getStatMap() 的 "interceptor_error" 下，每个错误上报前被调用。
 */
interface ErrorInterceptor {
    fun onError(mainScene: String, scene: String, process: String, errorType: String, extra: JSONObject?)
}
