/*
 * Sets up crash capture in two separate calls. init creates a builder from the Application, adds
 * five handler objects, builds a config and passes it to a_2. start is a separate call that passes
 * StartType.REGISTER_EXCEPTION, so the two steps can run at different times.
 */
package com.ss.android.ex.parent.configuration.crash

import android.app.Application
import com.bytedance.platform.godzilla.a_2
import com.bytedance.platform.godzilla.crash.a.b
import com.bytedance.platform.godzilla.crash.a.c
import com.bytedance.platform.godzilla.crash.a.d
import com.bytedance.platform.godzilla.crash.a.e
import com.bytedance.platform.godzilla.plugin.StartType

/**
 * crash捕获器
 *
 */
object CrashConfigurator {
    /**
     * 初始化
     */
    fun init(application: Application) {
        val builder = a_2.a(application)
        builder.a(com.bytedance.platform.godzilla.crash.a.a())
        builder.a(b())
        builder.a(c())
        builder.a(d())
        builder.a(e())
        val config = builder.a()
        a_2.a(config).b()
    }

    /**
     * 注册异常捕获
     */
    fun start() {
        a_2.a().a(StartType.REGISTER_EXCEPTION)
    }
}
