/*
 * Singleton BaseUrlInterceptor subclass that supplies its handled paths, fixed host names and a
 * hook for matching requests, which adds the X-User-Token header only while userToken is non-null.
 */
package com.ss.android.ex.classroom.net

import com.bytedance.retrofit2.a.b
import com.bytedance.retrofit2.a.c
import com.ss.android.ex.network.BaseUrlInterceptor

object ClassRoomNetApiInterceptor : BaseUrlInterceptor() {
    // 设置后会作为 X-User-Token 头附加到匹配路径的请求上
    var userToken: String? = null

    /**
     * 由本拦截器处理的请求路径
     */
    override fun getFilterPath(): ArrayList<String> {
        return arrayListOf(
                "/api/openapi",
                "/api/room",
                "/api/chat",
                "/api/channel",
                "/api/report",
                "/exkid/tool/class_media_brow"
        )
    }

    override fun getBeoHost(): String {
        return "test-host.example"
    }

    fun getReleaseBackupHost(): String {
        return "backup-host.example"
    }

    override fun getReleaseHost(): String {
        return "release-host.example"
    }

    /**
     * Copies originRequest.c() into a new ArrayList before appending, so the original request's
     * list is not changed; with a null token, requestBuilder is not touched.
     */
    override fun processMatchPathRequest(originRequest: c, requestBuilder: c.a) {
        userToken?.let {
            val wsHeaders = ArrayList(originRequest.c())
            wsHeaders.add(b("X-User-Token", it))
            requestBuilder.a(wsHeaders)
        }
    }
}
