/*
 * Callbacks fired when an ActionSheet's show or dismiss animation ends.
 */
package com.ss.android.ex.component.widget.actionsheet

interface ActionSheetListener {
    fun onDismiss()
    fun onShow()
}
