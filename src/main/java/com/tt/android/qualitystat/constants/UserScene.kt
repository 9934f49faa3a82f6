/*
 * System scenes use main scene "System" and the constant's name as sub scene, so App gives
 * "System.App".
 */
package com.tt.android.qualitystat.constants

/**
 * SDK 内部场景。System 场景用于时间轴上的暂停、继续等系统事件，不受场景匹配限制。
 */
object UserScene {

    enum class System : Scene {
        App, Event;

        override fun getMainScene(): String = "System"

        override fun getSubScene(): String = name

        override fun getScene(): String = Scene.nameOf(this)
    }
}
