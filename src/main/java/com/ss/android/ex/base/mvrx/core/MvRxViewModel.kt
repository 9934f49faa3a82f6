package com.ss.android.ex.base.mvrx.core

import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.MvRxState
import com.ss.android.ex.base.ExConfig

/**
 * 业务 ViewModel 基类：MvRx 的 BaseMvRxViewModel，debug 包下打开状态不可变检查
 */
abstract class MvRxViewModel<S : MvRxState>(initialState: S) :
    BaseMvRxViewModel<S>(initialState, debugMode = ExConfig.isDebug())
