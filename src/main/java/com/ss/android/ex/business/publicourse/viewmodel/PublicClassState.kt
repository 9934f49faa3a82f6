/*
 * MvRx state for a public class screen, holding async results for class info, booking, cancelling
 * and classInfoReplay, each starting Uninitialized.
 */
package com.ss.android.ex.business.publicourse.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ss.android.ex.base.model.bean.ClassInfo

data class PublicClassState(
    val classInfo: Async<ClassInfo> = Uninitialized,
    val bookRequest: Async<Any?> = Uninitialized,
    val cancelRequest: Async<Any?> = Uninitialized,
    val classInfoReplay: Async<ClassInfo> = Uninitialized
) : MvRxState
