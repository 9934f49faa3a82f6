/*
 * Sets up the RPC layer once at startup. initRpc reads ApiEnvironment, builds the configuration
 * with the application and the base URL, and hands one RpcRequestInterceptor to three separate
 * calls. It adds an RpcLoggingInterceptor only when logging is enabled.
 */
package com.ss.android.classroom.base.api

import com.bytedance.rpc.b.j
import com.bytedance.rpc.log.LogLevel
import com.bytedance.rpc.m
import com.bytedance.rpc.ttnet.b
import com.ss.android.classroom.base.api.logging.RpcLoggingInterceptor
import com.ss.android.classroom.base.app.AppContextProvider as ExClassRoomContext
import com.ss.android.classroom.base.log.Logger
import com.ss.android.ex.network.DebugOkHttpClient
import com.ss.android.ex.network.GetRequester
import com.ss.android.ex.network.rpc.RpcRequestInterceptor

/**
 * Entry to init api module.
 */
object ExApi {

    @JvmStatic
    val networkClient = GetRequester()
    private val networkFetcher = DebugOkHttpClient()

    fun initRpc() {
        m.a(LogLevel.VERBOSE)
        val rpcInterceptor = RpcRequestInterceptor()
        // The base URL string is computed at this point, so isBoeEnabled must already hold its
        // final value before initRpc runs.
        m.a(
            ExClassRoomContext.getApplication(), m.b()
                .a(ApiEnvironment.baseUrl)
                .a(true)
                .a()
        )
        // The same rpcInterceptor instance is passed here and again below, cast to a different
        // interface each time.
        m.a(rpcInterceptor as com.bytedance.rpc.a.b)
        // The flag is checked only here, so turning logging on after init adds no interceptor.
        if (ApiEnvironment.isLoggingEnabled) {
            m.a(RpcLoggingInterceptor())
        }

        m.a(rpcInterceptor as j)
        b.a(rpcInterceptor)
        Logger.i("ExApi", "initRPC over")
    }
}
