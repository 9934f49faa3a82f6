/*
 * Lets the page owner apply title, menu, fullscreen, title-bar and login requests; PageBridge
 * reports a true return as success and false as failure.
 */
package com.ss.android.ex.component.web.bridge.page

interface PageHost {

    fun setMenuIcon(iconTypeData: String?): Boolean

    fun setMenuText(textData: String?): Boolean
    fun setTitle(title: String?): Boolean
    fun setFullscreen(fullscreen: Int): Boolean
    fun login(isLogin: Boolean, loginPosition: String?, block: (cancel: Boolean) -> Unit): Boolean
    fun setTitleBarColor(color: Int, lightIndicator: Boolean, showDivider: Boolean): Boolean
}
