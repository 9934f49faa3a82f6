/*
 * Holds the notification screen's two asynchronous loads, the switch list and the parent info;
 * each starts as Uninitialized until the view model sets Loading, Success or Fail.
 */
package com.ss.android.ex.business.mine.notification.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.meituan.robust.ChangeQuickRedirect
import com.ss.android.ex.base.model.bean.ParentInfo
import com.ss.android.ex.base.model.bean.cls.NotifySwitch

data class ManageNotificationState(
  val switchInfoList: Async<List<NotifySwitch>> = Uninitialized,
  val parentInfo: Async<ParentInfo> = Uninitialized
) : MvRxState {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
