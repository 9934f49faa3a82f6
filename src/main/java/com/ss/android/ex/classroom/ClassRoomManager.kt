/*
 * Entry point of the classroom module. init copies a ClassRoomConfig into ExClassRoomConfig and
 * sets up the app context, storage directories, logging, the network interceptor and emoji data.
 * The register methods let the host plug in dialog and lifecycle callbacks, and the launch and
 * leave methods open or close the patrol page. All members live in the companion object, so this
 * state is shared by the whole process, and each callback slot holds one callback at a time.
 * launch and leave log through ClassRoomLog, which init sets up.
 */
package com.ss.android.ex.classroom

import android.app.Application
import android.content.Context
import com.bytedance.rpc.log.LogLevel
import com.bytedance.rpc.log.RpcLogger
import com.bytedance.rpc.ttnet.TTNetRpcConfig
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.classroom.base.api.ApiEnvironment
import com.ss.android.classroom.base.app.AppContextProvider
import com.ss.android.classroom.base.config.StoragePaths
import com.ss.android.classroom.base.log.ClassRoomLog
import com.ss.android.ex.classroom.net.ClassRoomNetApiInterceptor
import com.ss.android.ex.ui.emoji.EmojiHelper
import com.ttnet.org.chromium.base.Logger

/**
 * 教室管理类
 */
class ClassRoomManager {
    companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private const val TAG = "ClassRoomManager"

    /**
     * Module code reads this through the getter; only the register and unregister methods of this
     * object can change it.
     */
    internal var classRoomDialogCallback: ClassRoomDialogCallback? = null
        get() {
            val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22165)
            if (result.isSupported) {
                return result.result as ClassRoomDialogCallback?
            }
            return field
        }
        private set

    internal var classRoomLifecycleCallback: ClassRoomLifecycleCallback? = null
        get() {
            val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22168)
            if (result.isSupported) {
                return result.result as ClassRoomLifecycleCallback?
            }
            return field
        }
        private set

    /**
     * 初始化操作
     * @param app Application 实例
     * @param classRoomConfig ClassRoomConfig 实例，包含了初始化参数信息
     */
    fun init(app: Application, classRoomConfig: ClassRoomConfig) {
        // Inputs are copied into ExClassRoomConfig first, before any SDK setup below.
        if (PatchProxy.proxy(arrayOf(app, classRoomConfig), this, changeQuickRedirect, false, 22164).isSupported) return

        // 0. 从ClassRoomConfig 中取得配置参数
        ExClassRoomConfig.isDebugMode = classRoomConfig.isDebugMode
        // The setters of ExClassRoomConfig also copy these flags into ApiEnvironment.
        ExClassRoomConfig.isUsingBoe = classRoomConfig.isUsingBoe
        // A null id leaves the stored value as it is, so the getters in ExClassRoomConfig fall
        // back to AppLog when no id was ever set.
        classRoomConfig.deviceId?.let { ExClassRoomConfig.deviceId = it }
        classRoomConfig.installId?.let { ExClassRoomConfig.installId = it }

        // 1. 配置SDK相关能力
        AppContextProvider.init(app)
        ApiEnvironment.isLoggingEnabled = classRoomConfig.isDebugMode
        // 1.1 配置日志存储目录
        StoragePaths.ensureDirs()
        // 1.2 日志输出配置
        ClassRoomLog.init(app, !classRoomConfig.isDebugMode, StoragePaths.logDir)
        // Debug mode only raises the verbosity of the three network-side loggers; in other modes
        // they keep their defaults.
        if (classRoomConfig.isDebugMode) {
            Logger.setLogLevel(3)
            RpcLogger.setLogLevel(LogLevel.DEBUG)
            com.bytedance.ttnet.hostmonitor.Logger.setLogLevel(com.bytedance.ttnet.hostmonitor.Logger.LogLevel.DEBUG)
        }
        // 2.配置retrofit
        TTNetRpcConfig.addInterceptor(ClassRoomNetApiInterceptor)
        // 3.配置自研的相关表情字典
        EmojiHelper.loadZiyanEmojiNames()

        // The ids logged here are the raw config values, so they may print as null even when
        // ExClassRoomConfig falls back to AppLog.
        ClassRoomLog.info(TAG, "$app init: ${classRoomConfig.isDebugMode}, ${classRoomConfig.isUsingBoe}, ${classRoomConfig.deviceId}, ${classRoomConfig.installId}")
    }

    /**
     * 监听ClassRoom模块所需要的Dialog回调函数
     * @param callback ClassRoomDialogCallback 回调接口
     */
    fun registerClassRoomDialogCallback(callback: ClassRoomDialogCallback) {
        if (PatchProxy.proxy(arrayOf(callback), this, changeQuickRedirect, false, 22166).isSupported) return

        // Overwrites any earlier callback, because only one is held.
        classRoomDialogCallback = callback
    }

    /**
     * 反注册ClassRoom模块所需要的Dialog回调函数
     */
    fun unregisterClassRoomDialogCallback() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22167).isSupported) return

        // After this the getter returns null, so code that reads it sees no dialog provider.
        classRoomDialogCallback = null
    }

    /**
     * 监听ClassRoom模块Page Lifecycle的回调函数
     * @param callback ClassRoomLifecycleCallback 回调接口
     */
    fun registerClassRoomLifecycleCallback(callback: ClassRoomLifecycleCallback) {
        if (PatchProxy.proxy(arrayOf(callback), this, changeQuickRedirect, false, 22169).isSupported) return

        // Overwrites any earlier lifecycle callback.
        classRoomLifecycleCallback = callback
    }

    /**
     * 反注册监听ClassRoom模块Page Lifecycle的回调函数
     */
    fun unregisterClassRoomLifecycleCallback() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22170).isSupported) return

        // After this the getter returns null until a new callback is registered.
        classRoomLifecycleCallback = null
    }


    /**
     * 进入教室巡视页面
     * @param context Context
     * @param classUrl String 教室url
     */
    fun launchClassRoomPatrol(context: Context, classUrl: String) {
        if (PatchProxy.proxy(arrayOf(context, classUrl), this, changeQuickRedirect, false, 22171).isSupported) return

        ClassRoomLog.debug(TAG, "launchClassRoomPatrol: $classUrl")
        ClassRoomPatrolActivity.launch(context, classUrl)
    }

    /**
     * 离开教室巡视页面
     */
    fun leaveClassRoomPatrol() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22172).isSupported) return

        ClassRoomLog.debug(TAG, "leaveClassRoomPatrol")
        // Closing needs no context and is handed entirely to
        // ClassRoomPatrolActivity.destroyPatrol.
        ClassRoomPatrolActivity.destroyPatrol()
    }

    }

    /**
     * Parameters the host passes to init. A null deviceId or installId means ExClassRoomConfig
     * keeps or derives its own value.
     */
    data class ClassRoomConfig(val isDebugMode: Boolean = false, val isUsingBoe: Boolean = false, var deviceId: String? = null, var installId: String? = null) {
        companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        }
    }

}
