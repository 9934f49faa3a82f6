/*
 * Wraps a model-building lambda as the buildModels of an AsyncEpoxyController. The helpers make
 * controllers tied to a fragment, which build nothing once its view is gone or it is being
 * removed. The state-based ones read the ViewModel's current state at each build.
 */
package com.ss.android.ex.base.mvrx.core

import com.airbnb.epoxy.AsyncEpoxyController
import com.airbnb.epoxy.EpoxyController
import com.airbnb.mvrx.BaseMvRxFragment
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.withState

/**
 * 由回调构建 model 的 Epoxy 控制器，模型在后台线程异步构建
 */
open class MvRxEpoxyController(
    val buildModelsCallback: EpoxyController.() -> Unit = {}
) : AsyncEpoxyController() {

    // Each build runs the callback with this controller as its receiver, so the callback adds its
    // models straight to it.
    override fun buildModels() {
        buildModelsCallback()
    }
}

/**
 * 不依赖状态的控制器；Fragment 的 View 已销毁或正在移除时不再构建
 */
fun BaseMvRxFragment.buildEpoxyController(buildModels: EpoxyController.() -> Unit): MvRxEpoxyController =
    MvRxEpoxyController {
        // Checked at every build, not at creation, because builds run later; the labelled return
        // leaves only the lambda, so that build adds no models.
        if (view == null || isRemoving) return@MvRxEpoxyController
        buildModels()
    }

/**
 * 以 ViewModel 当前状态构建 model 的控制器
 */
fun <S : MvRxState, A : BaseMvRxViewModel<S>> buildEpoxyController(
    fragment: BaseMvRxFragment,
    viewModel: A,
    buildModels: EpoxyController.(state: S) -> Unit
): MvRxEpoxyController = MvRxEpoxyController {
    if (fragment.view == null || fragment.isRemoving) return@MvRxEpoxyController
    // The state is read at build time, so each rebuild sees the latest state rather than the state
    // when the controller was made.
    withState(viewModel) { state ->
        buildModels(state)
    }
}

/**
 * simpleController and epoxyController take the same arguments and both hand them to
 * buildEpoxyController unchanged.
 */
fun <S : MvRxState, A : BaseMvRxViewModel<S>> BaseMvRxFragment.simpleController(
    viewModel: A,
    buildModels: EpoxyController.(state: S) -> Unit
): MvRxEpoxyController = buildEpoxyController(this, viewModel, buildModels)

fun <S : MvRxState, A : BaseMvRxViewModel<S>> BaseMvRxFragment.epoxyController(
    viewModel: A,
    buildModels: EpoxyController.(state: S) -> Unit
): MvRxEpoxyController = buildEpoxyController(this, viewModel, buildModels)
