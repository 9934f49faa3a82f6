/*
 * Wires up the patch module. init creates a PatchListener and a PatchConfigProvider and passes
 * both to c.a().a, then registers CrashExitListener with j_2 for JAVA and LAUNCH crashes. release
 * calls c.a().b(). No references are kept here, so each init call builds new objects.
 */
package com.ss.android.ex.parent.configuration.patch

import android.app.Application
import com.bytedance.crash.CrashType
import com.bytedance.crash.j_2
import com.bytedance.frankie.c

/**
 * 增量管理
 *
 *
 */
object PatchInitializer {

    /**
     * 初始化增量更新
     */
    fun init(isMainProcess: Boolean, application: Application) {
        initPatch(isMainProcess, application)
    }

    /**
     * 初始化热修复
     *
     * @param isMainProcess 判断是否在主进程中
     */
    private fun initPatch(isMainProcess: Boolean, application: Application) {
        val patchListener = PatchListener()
        val provider = PatchConfigProvider(isMainProcess, application)
        c.a().a(provider, patchListener)

        //崩溃时通知热修复模块
        j_2.a(
            CrashExitListener,
            CrashType.JAVA
        )
        j_2.a(
            CrashExitListener,
            CrashType.LAUNCH
        )
    }

    fun release() {
        c.a().b()
    }
}
