/*
 * Epoxy model view for a list footer that shows a spinner, a failure text or a no-more text based
 * on LoadingState. Epoxy calls setState as a model prop. Tapping the failure text runs
 * onErrorRetry, then switches the view to LOADING.
 */
package com.ss.android.ex.component.widget.epoxy

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.ss.android.ex.widget.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.ex_epoxy_list_loading_view.*

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class LoadingView(context: Context) : RelativeLayout(context), LayoutContainer {

  private var state: LoadingState = LoadingState.UN_SET
  var onErrorRetry: (() -> Unit)? = null

  override val containerView: View?
    get() = this

  init {
    inflate(context, R.layout.ex_epoxy_list_loading_view, this)
    tvLoadFailed.setOnClickListener {
      onErrorRetry?.invoke()
      // Runs after the callback, so a state set synchronously inside onErrorRetry is replaced by
      // LOADING.
      setState(LoadingState.LOADING)
    }
  }

  @ModelProp
  fun setState(state: LoadingState) {
    this.state = state
    when (state) {
      // UN_SET and SUCCESS show the same spinner as LOADING.
      LoadingState.LOADING, LoadingState.SUCCESS, LoadingState.UN_SET -> {
        rlLoadStatus.isVisible = true
        llLoading.isVisible = true
        tvLoadFailed.isVisible = false
        tvNoMore.isVisible = false
      }
      LoadingState.NO_MORE -> {
        // llLoading and tvLoadFailed are left with whatever visibility the previous state gave
        // them.
        rlLoadStatus.isVisible = false
        tvNoMore.isVisible = true
      }
      LoadingState.FAIL -> {
        rlLoadStatus.isVisible = true
        llLoading.isVisible = false
        tvLoadFailed.isVisible = true
        tvNoMore.isVisible = false
      }
    }
  }

}
