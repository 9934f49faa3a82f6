/*
 * Builds the fragment's view from a caller layout or a built-in Epoxy list layout (optionally with
 * swipe-to-refresh), and, when status pages are enabled, nests that content inside a root holding
 * empty, error and loading pages. The show methods post to a Handler bound to the constructing
 * thread; each checks and flips four state flags when run, then crossfades from the current status
 * view to the new one. hideLoading and scheduleContentShow use delayed runnables so a short-lived
 * loading page does not flicker. The Epoxy controller is created lazily and wired into
 * save/restore, invalidate and view teardown.
 */
package com.ss.android.ex.base.mvrx.core

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.airbnb.epoxy.AsyncEpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.mvrx.BaseMvRxFragment
import com.ss.android.ex.base.ExConfig
import com.ss.android.ex.base.R
import com.ss.android.ex.base.log.LogDispatcher

/**
 * 对MvRx框架的封装，公共功能：
 * 1. 缺省状态页面、加载状态页面和加载失败页面的公共管理;
 * 2. 可选使用Epoxy构建列表数据;
 * 3. Content部分布局由调用者自行注入;
 */
abstract class ExBaseMvRxFragment(
    @LayoutRes layoutResId: Int = 0, val isStatusPageEnabled: Boolean = false,
    private val useEpoxy: Boolean = false, private val supportRefresh: Boolean = false
) : BaseMvRxFragment() {

  val logTag = "ExBaseMvRxFragment"
  @LayoutRes
  private val layoutRes =
    if (useEpoxy) {
      if (supportRefresh) R.layout.fragment_base_mvrx_refresh
      else R.layout.fragment_base_mvrx
    } else layoutResId
  /**
   * Durations are in milliseconds; minDisplayTime is the shortest time the loading page stays up
   * before scheduleContentShow reveals content.
   */
  private val animationDuration = 300
  private val hideDelay = 300
  private val minDisplayTime = 350
  private val handler: Handler = Handler()
  private var rootView: View? = null
  var epoxyRecyclerView: EpoxyRecyclerView? = null
    private set
  var swipeRefreshLayout: SwipeRefreshLayout? = null
    private set
  private var contentLayout: RelativeLayout? = null
  var isContentVisible: Boolean = false
  var isErrorShown: Boolean = false
  var isEmptyShown: Boolean = false
  /**
   * Starts true to match inflateStatusPage making the loading page current, so an early
   * showLoading is a no-op until another state has been shown.
   */
  var isLoading: Boolean = true
  private var fadeInAnimator: ViewPropertyAnimator? = null
  private var fadeOutAnimator: ViewPropertyAnimator? = null
  var emptyPage: View? = null
    private set
  var errorPage: LinearLayout? = null
    private set
  var loadingPage: LinearLayout? = null
    private set
  private var customContent: FrameLayout? = null
  private var emptyText: TextView? = null
  private var emptyImage: ImageView? = null
  var contentView: View? = null
    private set
  private var currentStatusView: View? = null
  private var errorButton: TextView? = null
  /**
   * Set only by showLoadingRunnable; while it is zero, scheduleContentShow computes a huge display
   * time and shows content at once.
   */
  private var loadingStartTime: Long = 0

  /**
   * Re-shows the loading page after hideLoading's delay, but only if nothing has left the loading
   * state in between.
   */
  private val showLoadingRunnable = object : Runnable {
    override fun run() {
      if (!isLoading || !isStatusPageEnabled)
        return
      loadingPage?.setVisibility(View.VISIBLE)
      loadingStartTime = System.currentTimeMillis()
    }
  }

  /**
   * Run by scheduleContentShow once the minimum loading time has passed; skipped if content
   * already appeared.
   */
  private val showContentRunnable = object : Runnable {
    override fun run() {
      if (isContentVisible || !isStatusPageEnabled)
        return
      showContent()
    }
  }

  open fun onViewsReady() {}

  open fun onRetryClicked(view: View) {
    showLoading()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Reading the lazy controller here creates it during onCreate, so an overridden
    // createEpoxyController runs before any view exists.
    if (useEpoxy) {
      epoxyController.onRestoreInstanceState(savedInstanceState)
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    LogDispatcher.debug(logTag, "onCreateView")
    // Status-page mode ignores container and returns the wrapper root built by inflateStatusPage.
    return if (isStatusPageEnabled) {
      inflateStatusPage(inflater, layoutRes)
      rootView
    } else {
      // A zero layout inflates nothing and returns the current rootView, which is null on first
      // creation.
      if (layoutRes != 0) {
        rootView = inflater.inflate(layoutRes, container, false)
      }
      rootView
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    LogDispatcher.debug(logTag, "onViewCreated")
    if (useEpoxy) {
      // In status-page mode these ids are found inside the content that inflateStatusPage added to
      // the root.
      epoxyRecyclerView = findView(R.id.epoxy_recycler_view)
      swipeRefreshLayout = findView(R.id.epoxy_refresh_layout)
      contentLayout = findView(R.id.rl_custom_content)
      epoxyRecyclerView?.setController(epoxyController)
    }
    if (supportRefresh) {
      swipeRefreshLayout?.setColorSchemeColors(*ExConfig.COLORS_REFRESH)
    }
    onViewsReady()
  }

  /** Looks up a view inside the inflated root view, or returns null if nothing was inflated yet. */
  open fun <V : View> findView(@IdRes id: Int): V? {
    return rootView?.findViewById<V>(id)
  }

  open fun inflateStatusPage(inflater: LayoutInflater, @LayoutRes layoutResId: Int) {
    // Inflated without a parent, so the XML root's layout params are dropped and replaced just
    // below.
    rootView = inflater.inflate(R.layout.base_status_page, null)
    rootView?.setLayoutParams(
      FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
      )
    )
    contentView = inflater.inflate(layoutResId, null)
    val rootView = rootView
    // Content is only attached if the status layout's root is a FrameLayout; otherwise it stays
    // detached.
    if (rootView is FrameLayout) {
      rootView.addView(contentView)
    }
    emptyPage = findView(R.id.empty_page)
    customContent = findView(R.id.custom_content)
    emptyText = findView(R.id.base_empty_text)
    emptyImage = findView(R.id.empty_image)
    errorButton = findView(R.id.error_to_load_button)
    errorPage = findView(R.id.error_page)
    loadingPage = findView(R.id.loading_page)

    // Content starts hidden and is revealed only through showContent.
    this.contentView?.setVisibility(View.GONE)

    currentStatusView = loadingPage

    // Throws if the status layout has no retry button.
    errorButton!!.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        this@ExBaseMvRxFragment.onRetryClicked(view)
      }
    })
  }

  open fun showEmpty() {
    LogDispatcher.debug(logTag, "showEmpty")
    // The flag check happens when the posted runnable runs, so several calls queued back to back
    // show the empty page once.
    handler.post(object : Runnable {
      override fun run() {
        if (!isEmptyShown && isStatusPageEnabled) {
          setCurrentStatusView(emptyPage)
          isLoading = false
          isContentVisible = false
          isErrorShown = false
          isEmptyShown = true
        }
      }
    })
  }

  open fun showError() {
    LogDispatcher.debug(logTag, "showError")
    handler.post(object : Runnable {
      override fun run() {
        if (!isErrorShown && isStatusPageEnabled) {
          setCurrentStatusView(errorPage)
          isLoading = false
          isContentVisible = false
          isErrorShown = true
          isEmptyShown = false
        }
      }
    })
  }

  open fun showLoading() {
    LogDispatcher.debug(logTag, "showLoading")
    handler.post(object : Runnable {
      override fun run() {
        if (!isLoading && isStatusPageEnabled) {
          setCurrentStatusView(loadingPage)
          isLoading = true
          isContentVisible = false
          isErrorShown = false
          isEmptyShown = false
        }
      }
    })
  }

  /**
   * Hides the loading page now but does not clear isLoading; after hideDelay showLoadingRunnable
   * shows it again unless scheduleContentShow has removed that callback or another state was
   * shown.
   */
  open fun hideLoading() {
    handler.post(object : Runnable {
      override fun run() {
        if (!isLoading || !isStatusPageEnabled)
          return

        if (loadingPage != null) {
          loadingPage?.setVisibility(View.GONE)
          handler.postDelayed(showLoadingRunnable, hideDelay.toLong())
        }
      }
    })
  }

  open fun retryLoading() {
    showLoading()
  }

  open fun showContent() {
    handler.post(object : Runnable {
      override fun run() {
        LogDispatcher.debug(logTag, "showContent")
        if (!isContentVisible && isStatusPageEnabled) {
          setCurrentStatusView(contentView)
          isLoading = false
          isContentVisible = true
          isErrorShown = false
          isEmptyShown = false
        }
      }
    })
  }

  /**
   * Example: loading shown at t, called at t+100 gives a delay of 350-100=250 ms; called at t+500
   * gives -150, so content is shown right away.
   */
  open fun scheduleContentShow() {
    // Drops a pending re-show from hideLoading so the loading page cannot reappear over the
    // content.
    handler.removeCallbacks(showLoadingRunnable)

    if (isContentVisible || !isStatusPageEnabled)
      return

    val displayTime = System.currentTimeMillis() - loadingStartTime
    val delayTime = minDisplayTime - displayTime
    if (delayTime > 0) {
      handler.postDelayed(showContentRunnable, delayTime)
    } else {
      showContent()
    }
  }

  /**
   * Each call adds another view; it hides the default empty text and image but changes neither the
   * current status view nor the flags.
   */
  open fun showCustomContent(view: View) {
    if (!isStatusPageEnabled) return
    customContent?.addView(view)
    customContent?.setVisibility(View.VISIBLE)
    emptyText?.setVisibility(View.GONE)
    emptyImage?.setVisibility(View.GONE)
  }

  open fun setCurrentStatusView(statusView: View?) {
    fadeOut(currentStatusView)
    currentStatusView = statusView
    fadeIn(statusView)
  }

  @SuppressLint("NewApi")
  private fun fadeIn(view: View?) {
    // View.animate() returns one animator per view, so when both fields hold the same object,
    // cancelling would stop the fade-out fadeOut just started on that view.
    if (fadeInAnimator !== fadeOutAnimator) {
      fadeInAnimator?.cancel()
    }
    view?.setVisibility(View.VISIBLE)
    // Every fade-in starts from fully transparent and rises to opaque over animationDuration.
    view?.setAlpha(0f)
    fadeInAnimator = view?.animate()?.alpha(1f)?.setDuration(animationDuration.toLong())

    fadeInAnimator?.start()
  }

  private fun fadeOut(view: View?) {
    // Cancelling ends the animation, so HideViewListener hides a page whose fade-out is cut short;
    // one fading back in is shown by the fade-in that follows. The listener is then cleared, as
    // the view keeps the same animator.
    if (fadeOutAnimator != null) {
      fadeOutAnimator?.cancel()
      fadeOutAnimator?.setListener(null)
    }

    view?.setAlpha(1f)
    fadeOutAnimator = view?.animate()?.alpha(0f)?.setDuration(animationDuration.toLong())

    fadeOutAnimator?.start()
    // When the fade-out ends the page becomes GONE, so a transparent page stops taking layout
    // space and touches.
    fadeOutAnimator?.setListener(HideViewListener(view))
  }

  private class HideViewListener internal constructor(private val view: View?) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
      super.onAnimationEnd(animation)
      view?.setVisibility(View.GONE)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Cancelling ends the animations, so a page still fading out is hidden by its listener.
    fadeInAnimator?.cancel()
    fadeOutAnimator?.cancel()
  }

  open fun rootView(): View? = rootView

  private val epoxyController by lazy {
    createEpoxyController()
  }

  open fun createEpoxyController(): AsyncEpoxyController {
    // Subclasses override this to supply their own controller; the default passes an empty block
    // to buildEpoxyController.
    return buildEpoxyController {}
  }

  /**
   * MvRx calls this on state changes; only Epoxy mode rebuilds here, so other subclasses must
   * override it to refresh their views.
   */
  override fun invalidate() {
    if (useEpoxy) {
      epoxyRecyclerView?.requestModelBuild()
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    if (useEpoxy) {
      epoxyController.onSaveInstanceState(outState)
    }
  }

  override fun onDestroyView() {
    if (useEpoxy) {
      // Stops an async model build before the views it would update are torn down.
      epoxyController.cancelPendingModelBuild()
    }
    super.onDestroyView()
  }

  fun addTitleBar(titleBar: View) {
    val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
      // -0x1 is RelativeLayout.TRUE, pinning the bar to the top of the content layout.
      addRule(RelativeLayout.ALIGN_PARENT_TOP, -0x1)
    }
    // contentLayout is only found in Epoxy mode, so in other modes this and addContentView do
    // nothing.
    contentLayout?.addView(titleBar, lp)
  }

  fun addContentView(view: View, layoutPrams: RelativeLayout.LayoutParams) {
    contentLayout?.addView(view, layoutPrams)
  }
}
