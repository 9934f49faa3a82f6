/*
 * Lists the kinds of work ApiWorkService handles; onHandleIntent acts only on ADD_COUNT.
 */
package com.ss.android.ex.base.services

/**
 * 后台服务的业务类型
 */
internal enum class ServiceType {
    ADD_COUNT //增加视频播放次数
}
