/*
 * Holds the state of the teacher list screen: the async result of the teacher list and a separate
 * loading status, which start as Uninitialized and UN_SET.
 */
package com.ss.android.ex.business.mine.teacher

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.component.widget.epoxy.LoadingState

data class MyTeacherListEpoxyState(
    val teacherList: Async<List<TeacherInfo>> = Uninitialized,
    val loadingState: LoadingState = LoadingState.UN_SET
) : MvRxState
