/*
 * Loads notification switches and parent info into MvRx state and submits per-channel switch
 * changes. fetchData and updateParentInfo each set their field to Loading, call MineModelImpl, and
 * in the callback replace it with Success, or with Fail for a null result or an error.
 * toggleChannel adds the channel to channelList before submitting the inverted isOpen flag, and
 * its callback removes it on both success and error, so containsChannel reports whether a request
 * is in flight. Only success flips isOpen and runs onComplete.
 */
package com.ss.android.ex.business.mine.notification.viewmodel

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.ParentInfoCallback2.ParentInfoCallbackAdapter
import com.ss.android.ex.base.model.bean.ParentInfo
import com.ss.android.ex.base.model.bean.cls.ChannelInfo
import com.ss.android.ex.base.model.bean.cls.NotifySwitch
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.mvrx.core.MvRxViewModel

class ManageNotificationViewModel(state: ManageNotificationState) :
  MvRxViewModel<ManageNotificationState>(state) {

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  // Channels whose switch request is still pending
  private val channelList = mutableListOf<ChannelInfo>()

  fun fetchData() {
    // When the proxy result isSupported, the method returns before touching state; every method
    // here starts with this same check under its own id.
    if (PatchProxy.proxy(
        arrayOf(),
        this, changeQuickRedirect, false,
        19561
      ).isSupported
    ) {
      return
    }
    // Set before the request starts; onSuccess or onError later overwrites it with Success or
    // Fail.
    setState {
      copy(switchInfoList = Loading())
    }
    MineModelImpl.getInstance()
      .queryUserConfig(object : SimpleCallback<List<NotifySwitch>>() {
        override fun onSuccess(list: List<NotifySwitch>?) {
          if (PatchProxy.proxy(
              arrayOf(list),
              this,
              changeQuickRedirect, false, 19567
            ).isSupported
          ) {
            return
          }
          super.onSuccess(list)
          // A null list is treated like an error, giving Fail with the message Data is null rather
          // than an empty Success.
          if (null != list) {
            setState {
              copy(switchInfoList = Success(list))
            }
          } else {
            setState {
              copy(
                switchInfoList = Fail(
                  Throwable("Data is null")
                )
              )
            }
          }
        }

        override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
          if (PatchProxy.proxy(
              arrayOf(type, Integer.valueOf(code), errTips),
              this,
              changeQuickRedirect, false, 19568
            ).isSupported
          ) {
            return
          }
          super.onError(type, code, errTips)
          // The errTips text becomes the Fail message; type and code are only passed on to super.
          setState {
            copy(
              switchInfoList = Fail(
                Throwable(errTips)
              )
            )
          }
        }
      })
  }

  fun updateParentInfo() {
    if (PatchProxy.proxy(
        arrayOf(),
        this,
        changeQuickRedirect, false, 19562
      ).isSupported
    ) {
      return
    }
    setState {
      this.copy(parentInfo = Loading())
    }
    MineModelImpl.getInstance()
      .reloadParentInfo(object : ParentInfoCallbackAdapter() {
        override fun onParentInfoUpdated(info: ParentInfo?) {
          if (PatchProxy.proxy(
              arrayOf(info),
              this,
              changeQuickRedirect, false, 19575
            ).isSupported
          ) {
            return
          }
          super.onParentInfoUpdated(info)
          // A null info becomes Fail, so parentInfo does not stay Loading.
          if (null != info) {
            setState {
              copy(parentInfo = Success(info))
            }
          } else {
            setState {
              copy(parentInfo = Fail(Throwable("Data is null")))
            }
          }
        }

        // Always returns false, so this callback never reports itself as destroyed.
        override fun isDestroyed(): Boolean {
          return false
        }
      })
  }

  fun containsChannel(info: ChannelInfo): Boolean {
    val result = PatchProxy.proxy(
      arrayOf(info),
      this,
      changeQuickRedirect, false, 19563
    );
    if (result.isSupported) {
      return result.result as Boolean
    }
    // Uses contains on the list, so this is true while a submit for info has neither succeeded nor
    // failed.
    return channelList.contains(info)
  }

  fun toggleChannel(info: ChannelInfo, onComplete: Runnable?) {
    if (PatchProxy.proxy(
        arrayOf(info, onComplete),
        this,
        changeQuickRedirect, false, 19564
      ).isSupported
    ) {
      return
    }
    // Added before submitting; toggling the same channel twice adds a duplicate, and each
    // callback's remove drops only one entry.
    channelList.add(info)

    MineModelImpl.getInstance().submitWithFlag(
      info.filterId,
      info.channelType.code,
      !info.isOpen,
      object : SimpleCallback<Any>() {
        override fun onSuccess(o: Any?) {
          if (PatchProxy.proxy(
              arrayOf(o),
              this,
              changeQuickRedirect, false, 19572
            ).isSupported
          ) {
            return
          }
          super.onSuccess(o)
          channelList.remove(info)
          // For example, isOpen true sends false, and on success isOpen becomes false before
          // onComplete runs.
          info.isOpen = !info.isOpen
          onComplete?.run()
        }

        override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
          if (PatchProxy.proxy(
              arrayOf(type, Integer.valueOf(code), errTips),
              this,
              changeQuickRedirect, false, 19573
            ).isSupported
          ) {
            return
          }
          super.onError(type, code, errTips)
          // On error the entry is removed, but isOpen stays unchanged and onComplete is not
          // called.
          channelList.remove(info)
        }
      }
    )
  }
}
