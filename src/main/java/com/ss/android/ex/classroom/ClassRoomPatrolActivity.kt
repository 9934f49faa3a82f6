/*
 * Shows a live classroom to a patrolling teacher as an observer. Slides cannot be clicked, drawing
 * is turned off, and the page shows both video feeds, chat, the gift count, network state and
 * reminders. onCreate reads the class URL from the intent and builds an ExClassRoomPatrolPresenter
 * that enters and leaves the room. The presenter drives the UI through the ExClassRoomView methods
 * implemented here. Each method first asks PatchProxy whether a redirect registered in
 * changeQuickRedirect handles the call, and returns early if it does. A static weak reference lets
 * destroyPatrol make the live page leave its room from outside, and two handlers run the header
 * auto-hide and the delayed reconnect dialog.
 */
package com.ss.android.ex.classroom

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation

import androidx.core.view.animation.PathInterpolatorCompat

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.ex.chat_api_common.proto.Pb_ChatApiCommon
import com.bytedance.ex.chat_v2_get_message.proto.Pb_ChatV2GetMessage
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.classroom.base.lifecycle.ExAutoDisposable
import com.ss.android.classroom.base.log.Logger
import com.ss.android.ex.classroom.R
import com.ss.android.ex.classroom.chat.ClassRoomChatDialog
import com.ss.android.ex.classroom.chat.ClassRoomChatManager
import com.ss.android.ex.classroom.chat.model.SystemMessageChatModel
import com.ss.android.ex.classroom.component.board.ClassRoomTouchAction
import com.ss.android.ex.classroom.presenter.patrol.ExClassRoomPatrolPresenter
import com.ss.android.ex.classroom.slide.ClassRoomSlideAdapter
import com.ss.android.ex.classroom.slide.ClassRoomSlideWrapper
import com.ss.android.ex.classroom.ui.ExClassRoomView
import com.ss.android.ex.classroom.util.ClassRoomAnim
import com.ss.android.ex.classroom.video.ClassVideoController
import com.ss.android.ex.ui.BaseActivity
import com.ss.android.ex.ui.MediaSessionHelper
import com.ss.android.ex.ui.animation.BezierInterpolator
import com.ss.android.ex.ui.widget.CountDownTextView
import com.tt.exkid.Common

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_class_room_patrol.*

import org.json.JSONObject

/**
 * 巡课老师在课堂的页面
 */
class ClassRoomPatrolActivity : BaseActivity(), ClassRoomSlideAdapter, ExClassRoomView {
  /**
   * What the message code for mMainHandler means: it re-shows the reconnect dialog. Cancelling
   * that dialog posts it 10 s later. Retry, hideConnectionToastView and onDestroy remove it.
   */
  @JvmField
  val MSG_NET_ERROR_HINT = 1
  /**
   * Assigned in onCreate only after the URL check passes. If the extra is missing, the activity
   * finishes without assigning it, so nothing may read it before then.
   */
  lateinit var presenter: ExClassRoomPatrolPresenter
  /**
   * Created in onCreate and set to null in onDestroy. After that, every ?. call on it does
   * nothing.
   */
  private var classRoomChatManager: ClassRoomChatManager? = null
  /**
   * Built at most once by initChatDialog, which every caller goes through.
   */
  private var classRoomChatDialog: ClassRoomChatDialog? = null
  /**
   * Set by finish() before super.finish(), so onStop can tell the lifecycle callback whether this
   * stop comes from the page closing.
   */
  private var isFinishRoom = false
  /**
   * Becomes true the first time the start reminder is hidden. From then on, showClassBeginReminder
   * never starts the countdown again in this instance.
   */
  private var hasShownRemainTime = false
  /**
   * Created in initViews. Slide loading, slide messages and teardown all go through it.
   */
  var mSlideWrapper: ClassRoomSlideWrapper? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    // If the redirect reports isSupported, the whole body is skipped, including the super call
    // below.
    if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState),
            this, changeQuickRedirect, false, 22175)
            .isSupported) return

    super.onCreate(savedInstanceState)
    val url = intent.getStringExtra(KEY_URL)
    // A missing URL ends the page before setContentView, so none of the synthetic view fields are
    // touched.
    if (url == null) {
      MediaSessionHelper.showToast("参数错误！")
      finish()
      return
    }

    // Keeps the screen on while this window is shown.
    window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    setContentView(R.layout.activity_class_room_patrol)

    // 注册引用，方便外部销毁页面
    addPatrolActivityRef(this)

    // The presenter gets this activity as its view, so it can call the view methods below from the
    // moment it exists.
    presenter = ExClassRoomPatrolPresenter(this, url)

    // Creates the manager only if none exists, so a second onCreate pass never replaces a live
    // manager.
    if (classRoomChatManager == null) {
      classRoomChatManager = ClassRoomChatManager()
    }
    // chatMessageListener is a property initializer, so it already exists here. The registration's
    // lifetime is tied to autoDisposable.
    classRoomChatManager?.setListener(chatMessageListener)?.autoDisposable(autoDisposable)

    // Until this runs, handler is null, so removeHideHeaderRunnable and hideHeaderDelayed do
    // nothing.
    handler = Handler()
    // The views and mSlideWrapper must exist before enterRoom, because the presenter calls back
    // into them, for example through loadUrl.
    initViews()
    enterRoom()
    ClassRoomManager.classRoomLifecycleCallback?.onPageCreate(this)
  }

  /**
   * When a redirect handles the call, its result is returned as the Boolean answer.
   */
  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    val params = arrayOf(keyCode, event)
    val proxy = PatchProxy.proxy(params, this, changeQuickRedirect, false, 22176)
    if (proxy.isSupported) {
      return proxy.result as Boolean
    }

    // Back does not close the page directly. It goes through the presenter's leave flow and
    // returns true to consume the key. Any other key uses the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      leaveRoom()
      return true
    }
    return super.onKeyDown(keyCode, event)
  }

  /**
   * 离开课堂
   */
  internal fun leaveRoom() {
    if (PatchProxy.proxy(arrayOf<Any>(),
            this, changeQuickRedirect,
            false,
            22177).isSupported) return

    // This method never calls finish itself. Closing the page is left to the presenter.
    presenter.leaveRoom()
  }

  private fun initViews() {
    if (PatchProxy.proxy(arrayOf<Any>(),
            this, changeQuickRedirect,
            false,
            22178).isSupported) return

    // This activity is passed both as the Context and as the ClassRoomSlideAdapter that receives
    // slide callbacks. Course content is hosted in flCourseContent.
    mSlideWrapper = ClassRoomSlideWrapper(
        this,
        windowManager,
        this,
        lifecycle,
        flCourseContent)
    // Slides start out not clickable for the observer.
    mSlideWrapper?.updateCanClick(false)

    // enableDrawBoard has an empty body, so no method in this class turns drawing back on; only
    // drawRemoteBoardAction still draws.
    disableDrawBoard()
    // The first call also posts the welcome system message.
    initChatDialog()

    // A tap inverts the header's state. While the header is GONE, the test yields true, so it is
    // shown and its 3 s auto-hide is scheduled.
    clClassroomContent.setOnClickListener { view ->
      if (PatchProxy.proxy(arrayOf(view),
              this,
              changeQuickRedirect,
              false,
              22251).isSupported) return@setOnClickListener
      ClickAgent.onClick(view)
      setHeaderVisibility(rlClassroomHeader.visibility != View.VISIBLE)
    }
    // Taps on the overlay toggle the header the same way as taps on the content area.
    flContentOverlay.setOnClickListener { view ->
      if (PatchProxy.proxy(arrayOf(view),
              this,
              changeQuickRedirect,
              false,
              22252).isSupported) return@setOnClickListener
      ClickAgent.onClick(view)
      setHeaderVisibility(rlClassroomHeader.visibility != View.VISIBLE)
    }
  }

  private fun enterRoom() {
    if (PatchProxy.proxy(arrayOf<Any>(),
            this, changeQuickRedirect,
            false,
            22179).isSupported) return
    // The reconnect dialog's retry button comes back here.
    presenter.enterRoom()
  }

  private fun initChatDialog() {
    if (PatchProxy.proxy(arrayOf<Any>(),
            this, changeQuickRedirect,
            false,
            22180).isSupported) return

    // Only the first call builds the dialog and fetches the welcome message. Later calls, such as
    // those from fetchChatMessage, change nothing.
    if (classRoomChatDialog == null) {
      classRoomChatDialog = ClassRoomChatDialog.init(
          this,
          object : ClassRoomChatDialog.ChatDialogListener {
            override fun onClickMsgTranslate() {
              // no op
            }

            override fun onClickNewMsg() {
              // no op
            }

            // The dialog hands over its own dismiss action, and playChatDismissAnimation calls it
            // when the shrink animation starts.
            override fun onDismiss(isClick: Boolean, dismiss: () -> Unit) {
              if (PatchProxy.proxy(arrayOf<Any>((if (isClick) 1 else 0).toByte(), dismiss),
                      this,
                      changeQuickRedirect,
                      false,
                      22250).isSupported) return
              playChatDismissAnimation(dismiss)
            }
          }, autoDisposable)
      // The welcome message is passed -1L as its time, while fetchSystemMessage passes the current
      // epoch seconds.
      classRoomChatManager?.fetchSystemMessage(
          -1L, getString(R.string.classroom_notice_welcom))
    }
  }

  /**
   * Shrinks chatHeaderLayout from the full dialog height down to 50 dp over 300 ms. When the
   * animation starts, the small rolling chat box is shown and the dialog is dismissed at once, so
   * both happen as the shrink begins rather than after it.
   */
  private fun playChatDismissAnimation(dismiss: () -> Unit) {
    if (PatchProxy.proxy(arrayOf<Any>(dismiss),
            this, changeQuickRedirect,
            false,
            22181).isSupported) return
    val lp = chatHeaderLayout.layoutParams
    val animator = ValueAnimator.ofFloat(ClassRoomChatDialog.getChatDialogHeight(this),
        resources.getDimension(R.dimen.size_50_dp))
    animator.interpolator = BezierInterpolator(0.22f, 1.0f, 0.36f, 1.0f)

    animator.addUpdateListener { animation ->
      if (PatchProxy.proxy(arrayOf(animation),
              this,
              changeQuickRedirect,
              false,
              22255).isSupported) return@addUpdateListener
      // Each frame writes the new height into the same params object. Assigning layoutParams again
      // makes the view lay out at that height.
      lp.height = (animation.animatedValue as Float).toInt()
      chatHeaderLayout.layoutParams = lp
    }

    val animatorSet = AnimatorSet()
    // The duration set on the AnimatorSet overrides the child animator's own duration.
    animatorSet.duration = 300
    animatorSet.addListener(object : Animator.AnimatorListener {
      override fun onAnimationRepeat(animation: Animator?) {}

      override fun onAnimationEnd(animation: Animator?) {}

      override fun onAnimationCancel(animation: Animator?) {}

      override fun onAnimationStart(animation: Animator?) {
        if (PatchProxy.proxy(arrayOf(animation),
                this,
                changeQuickRedirect,
                false,
                22256).isSupported) return
        setSmallChatBoxVisible(true)
        dismiss.invoke()
      }
    })
    animatorSet.play(animator)
    animatorSet.start()
  }

  /**
   * INVISIBLE is used rather than GONE, so the rolling box keeps its layout space while the large
   * dialog is open.
   */
  private fun setSmallChatBoxVisible(visible: Boolean) {
    if (PatchProxy.proxy(arrayOf<Any>((if (visible) 1 else 0).toByte()),
            this,
            changeQuickRedirect,
            false,
            22182).isSupported) return
    if (visible) {
      rollingContent.visibility = View.VISIBLE
    } else {
      rollingContent.visibility = View.INVISIBLE
    }
  }

  /**
   * Opens the large chat dialog over chatHeaderLayout, using the header's screen x as the dialog's
   * start margin. It then hides the small rolling box and the classroom header.
   */
  fun onChatBoxClick(v: View) {
    if (PatchProxy.proxy(arrayOf(v),
            this, changeQuickRedirect,
            false,
            22183).isSupported) return

    // getLocationOnScreen fills x into index 0 and y into index 1. Only x is used.
    val location = IntArray(2)
    chatHeaderLayout.getLocationOnScreen(location)
    classRoomChatDialog?.run {
      setBackGroundLayout(this@ClassRoomPatrolActivity.chatHeaderLayout)
      setMarginStart(location[0])
      showChatDialog()
    }

    setSmallChatBoxVisible(false)
    setHeaderVisibility(false)
  }

  fun onClickNetErrorRetry(v: View) {
    if (PatchProxy.proxy(arrayOf(v),
            this, changeQuickRedirect,
            false,
            22184).isSupported) return
    // Retries by asking the presenter to enter the room again.
    presenter.enterRoom()
  }

  override fun onResume() {
    if (PatchProxy.proxy(arrayOf<Any>(),
            this, changeQuickRedirect,
            false,
            22185).isSupported) return
    super.onResume()
    // Showing the header also schedules its auto-hide 3 s later.
    setHeaderVisibility(true)

    ClassRoomManager.classRoomLifecycleCallback?.onPageResume(this)
  }

  override fun onStop() {
    if (PatchProxy.proxy(arrayOf<Any>(),
            this, changeQuickRedirect,
            false,
            22186).isSupported) return

    super.onStop()
    // Drops a pending auto-hide so it does not fire while the page is in the background. onResume
    // shows the header and schedules it again.
    removeHideHeaderRunnable()

    ClassRoomManager.classRoomLifecycleCallback?.onPageStop(this, isFinishRoom)
  }

  override fun onDestroy() {
    if (PatchProxy.proxy(arrayOf<Any>(),
            this, changeQuickRedirect,
            false,
            22187).isSupported) return

    // Clears every pending message, including a delayed MSG_NET_ERROR_HINT, so the reconnect
    // dialog cannot appear after destruction.
    mMainHandler.removeCallbacksAndMessages(null)
    ClassRoomManager.classRoomLifecycleCallback?.onPageDestroy(this)

    // The listener is unset before destroy, so no chat callback reaches this page during teardown.
    classRoomChatManager?.unsetListener()
    classRoomChatManager?.destroy()
    classRoomChatManager = null
    mSlideWrapper?.destroy()
    super.onDestroy()

    // 注销引用
    if (patrolActivityRef?.get() === this) {
      // The static reference is cleared only if it still points at this instance, so a newer page
      // that registered later stays reachable.
      removePatrolActivityRef()
    }
  }

  override fun finish() {
    if (PatchProxy.proxy(arrayOf<Any>(),
            this, changeQuickRedirect,
            false,
            22188).isSupported) return
    // Set before super.finish(), so the onStop that follows reports isFinishRoom as true.
    isFinishRoom = true
    super.finish()
  }

  private fun removeHideHeaderRunnable() {
    if (PatchProxy.proxy(arrayOf<Any>(),
            this, changeQuickRedirect,
            false,
            22189).isSupported) return

    // handler is created in onCreate, so before then this does nothing.
    handler?.removeCallbacks(mHideHeaderRunnable)
  }

  private fun hideHeaderDelayed() {
    if (PatchProxy.proxy(arrayOf<Any>(),
            this, changeQuickRedirect,
            false,
            22190).isSupported) return

    // Cancelling first keeps at most one hide pending, and each call restarts the timer. For
    // example, if the header is shown at t = 0 s and shown again at t = 2 s, it hides at t = 5 s.
    removeHideHeaderRunnable()
    handler?.postDelayed(mHideHeaderRunnable, 3000)
  }

  private fun setHeaderVisibility(visible: Boolean) {
    val params = arrayOf<Any>((if (visible) 1 else 0).toByte())
    val proxy = PatchProxy.proxy(params, this, changeQuickRedirect, false, 22191)
    if (proxy.isSupported) {
      return
    }

    if (visible) {
      // The timer restarts even when the header is already visible, so each show request extends
      // the visible time.
      hideHeaderDelayed()
    }
    val visibility = if (visible) View.VISIBLE else View.GONE
    // If the header is already in the target state, no animation is replayed.
    if (rlClassroomHeader != null && rlClassroomHeader.visibility == visibility) {
      return
    }

    // Moves the header by its own height. Showing goes from -1 (one header height above) to 0.
    // Hiding goes from 0 to -1. X stays fixed.
    val headerAnimation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, if (visible) -1f else 0f,
        Animation.RELATIVE_TO_SELF, if (visible) 0f else -1f
    )
    headerAnimation.duration = 500
    headerAnimation.interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0f, 1f)
    // The animation is attached before the visibility changes, so the change is animated for 500
    // ms.
    rlClassroomHeader?.animation = headerAnimation
    rlClassroomHeader?.visibility = visibility
  }

  fun onBackClick(v: View) {
    val params = arrayOf(v)
    val proxy = PatchProxy.proxy(params, this, changeQuickRedirect, false, 22192)
    if (proxy.isSupported) {
      return
    }

    leaveRoom()
  }

  /**
   * Built when the activity is constructed, so the same instance can be posted and removed by
   * identity.
   */
  private val mHideHeaderRunnable = Runnable {
    if (PatchProxy.proxy(arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            22253).isSupported) return@Runnable
    setHeaderVisibility(false)
  }

  override fun startLoading(msg: String) {
    if (PatchProxy.proxy(arrayOf(msg),
            this,
            changeQuickRedirect,
            false,
            22193).isSupported) return
    // Clears any earlier error state before showing the spinner.
    netErrorIv.visibility = View.GONE
    netErrorRetryBtn.visibility = View.GONE

    laLoading.visibility = View.VISIBLE
    loadingGroup.visibility = View.VISIBLE
  }

  override fun stopLoading() {
    if (PatchProxy.proxy(arrayOf<Any>(),
            this, changeQuickRedirect,
            false,
            22194).isSupported) return
    // Shows the header, which also schedules its auto-hide, once loading ends.
    setHeaderVisibility(true)
    laLoading.visibility = View.GONE
    loadingGroup.visibility = View.GONE
  }

  override fun errorLoading() {
    if (PatchProxy.proxy(arrayOf<Any>(),
            this, changeQuickRedirect,
            false,
            22195).isSupported) return
    // loadingGroup stays visible in this state. Only the spinner is swapped for the error icon and
    // the retry button.
    netErrorIv.visibility = View.VISIBLE
    netErrorRetryBtn.visibility = View.VISIBLE

    laLoading.visibility = View.GONE
    loadingGroup.visibility = View.VISIBLE
  }

  override fun isClassBegin(): Boolean {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 22196)
    if (proxy.isSupported) {
      return proxy.result as Boolean
    }
    // Delegates to the presenter, so this may be called only after onCreate has assigned it.
    return this.presenter.isClassing()
  }

  override fun getActivity(): Activity {
    return this
  }

  override fun sendPPTMsg(msgType: Int, data: JSONObject) {
    val params = arrayOf(msgType, data)
    val proxy = PatchProxy.proxy(params, this, changeQuickRedirect, false, 22197)
    if (proxy.isSupported) {
      return
    }
  }

  override fun getDisposable(): ExAutoDisposable {
    val proxy = PatchProxy.proxy(arrayOf<Any>(),
        this, changeQuickRedirect,
        false,
        22198)
    if (proxy.isSupported) return proxy.result as ExAutoDisposable
    // Returns the same autoDisposable that scopes the chat listener and the chat dialog.
    return autoDisposable
  }

  override fun loadUrl(roomId: String, userId: String) {
    if (PatchProxy.proxy(arrayOf(roomId, userId),
            this, changeQuickRedirect,
            false,
            22199).isSupported) return
    // reset is called on the wrapper before every load. If the wrapper is null, nothing is loaded.
    mSlideWrapper?.run {
      reset()
      loadUrl(
          roomId,
          userId,
          3,
          false,
          true)
    }
  }

  override fun onReceiveSlideMsg(message: Common.Message) {
    val params = arrayOf(message)
    val proxy = PatchProxy.proxy(params, this, changeQuickRedirect, false, 22200)
    if (proxy.isSupported) {
      return
    }
    // Slide messages are forwarded as-is to the wrapper.
    mSlideWrapper?.receiveMessage(message)
  }

  override fun onReceiveStudentPermitClick(userId: String, mode: Int) {
    val params = arrayOf(userId, java.lang.Integer.valueOf(mode))
    val proxy = PatchProxy.proxy(params, this, changeQuickRedirect, false, 22201)
    if (proxy.isSupported) {
      return
    }
  }

  override fun setUserIdToDrawBoard(userId: String) {
    if (PatchProxy.proxy(arrayOf(userId),
            this, changeQuickRedirect,
            false,
            22202).isSupported) return
    // The board records which user its strokes belong to.
    drawView.userId = userId
  }

  override fun drawRemoteBoardAction(action: ClassRoomTouchAction) {
    if (PatchProxy.proxy(arrayOf(action),
            this, changeQuickRedirect,
            false,
            22203).isSupported) return
    // Remote strokes are drawn even though local drawing is disabled.
    drawView.drawRemote(action)
  }

  override fun clearBoardAction() {
    if (PatchProxy.proxy(arrayOf<Any>(),
            this, changeQuickRedirect,
            false,
            22204).isSupported) return
    drawView.clearPaint()
  }

  override fun disableDrawBoard() {
    if (PatchProxy.proxy(arrayOf<Any>(),
            this, changeQuickRedirect,
            false,
            22205).isSupported) return
    drawView.setDisableDraw()
  }

  override fun enableDrawBoard() {}

  override fun switchWhiteBoard(showWhiteBoard: Boolean) {
    if (PatchProxy.proxy(arrayOf<Any>((if (showWhiteBoard) 1 else 0).toByte()),
            this, changeQuickRedirect,
            false,
            22206).isSupported) return

    // Visibility is set before the slide animation is attached. The whiteboard slides in from the
    // top when shown and slides out when hidden.
    if (showWhiteBoard) {
      flWhiteBoard.visibility = View.VISIBLE
      flWhiteBoard.animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top)
    } else {
      flWhiteBoard.visibility = View.GONE
      flWhiteBoard.animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_from_top)
    }
  }

  override fun getTeacherVideoRenderView(): View {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 22207)
    if (proxy.isSupported) {
      return proxy.result as View
    }
    // The presenter renders the teacher's video into this view.
    return videoTeacher
  }

  override fun setTeacherVideoVisible(visible: Boolean) {
    if (PatchProxy.proxy(arrayOf<Any>((if (visible) 1 else 0).toByte()),
            this, changeQuickRedirect,
            false,
            22208).isSupported) return
    Logger.log(TAG, "setTeacherVideoVisible: $visible")
    if (visible) {
      // Media-overlay Z order is switched on and off together with visibility.
      videoTeacher.setZOrderMediaOverlay(true)
      videoTeacher.visibility = View.VISIBLE
    } else {
      videoTeacher.setZOrderMediaOverlay(false)
      videoTeacher.visibility = View.GONE
    }
  }

  override fun setTeacherStatusHint(hintText: Int, iconRes: Int) {
    if (PatchProxy.proxy(arrayOf(java.lang.Integer.valueOf(hintText), java.lang.Integer.valueOf(iconRes)),
            this, changeQuickRedirect,
            false,
            22209).isSupported) return
    // hintText is a string resource ID that is resolved here. iconRes is an image resource ID.
    tvTeacherHint.text = resources.getString(hintText)
    ivTeacherStatusIcon.setImageResource(iconRes)
  }

  override fun setTeacherStatusHintVisible(visible: Boolean) {
    val params = arrayOf<Any>((if (visible) 1 else 0).toByte())
    val proxy = PatchProxy.proxy(params, this, changeQuickRedirect, false, 22210)
    if (proxy.isSupported) {
      return
    }
    llTeacherStatus.visibility = if (visible) View.VISIBLE else View.GONE
  }

  override fun setTeacherBackgroundHint(visible: Boolean) {
    val params = arrayOf<Any>((if (visible) 1 else 0).toByte())
    val proxy = PatchProxy.proxy(params, this, changeQuickRedirect, false, 22211)
    if (proxy.isSupported) {
      return
    }
    tvTeacherBackgroundStatus.visibility = if (visible) View.VISIBLE else View.GONE
  }

  override fun setTeacherNameInfo(name: String) {
    val params = arrayOf(name)
    val proxy = PatchProxy.proxy(params, this, changeQuickRedirect, false, 22212)
    if (proxy.isSupported) {
      return
    }
    tvTeacherName.text = name
    // An empty name hides the label instead of showing a blank one.
    tvTeacherName.visibility = if (TextUtils.isEmpty(name)) View.GONE else View.VISIBLE
  }

  override fun getStudentVideoRenderView(): View {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 22213)
    if (proxy.isSupported) {
      return proxy.result as View
    }
    return videoStudent
  }

  override fun setStudentVideoVisible(visible: Boolean) {
    if (PatchProxy.proxy(arrayOf<Any>((if (visible) 1 else 0).toByte()),
            this, changeQuickRedirect,
            false,
            22214).isSupported) return
    Logger.log("ClassRoomPatrol",
        "setStudentVideoVisible: $visible")
    if (visible) {
      // Follows the same visibility and Z-order pairing as the teacher video.
      videoStudent.setZOrderMediaOverlay(true)
      videoStudent.visibility = View.VISIBLE
    } else {
      videoStudent.setZOrderMediaOverlay(false)
      videoStudent.visibility = View.GONE
    }
  }

  override fun setStudentStatusHint(hintText: Int, iconRes: Int) {
    if (PatchProxy.proxy(arrayOf(java.lang.Integer.valueOf(hintText), java.lang.Integer.valueOf(iconRes)),
            this, changeQuickRedirect,
            false,
            22215).isSupported) return
    // Resolves the string resource and sets the student status icon, in the same way as the
    // teacher hint.
    tvStudentHint.text = resources.getString(hintText)
    ivStudentStatusIcon.setImageResource(iconRes)
  }

  override fun setStudentStatusHintVisible(visible: Boolean) {
    val params = arrayOf<Any>((if (visible) 1 else 0).toByte())
    val proxy = PatchProxy.proxy(params, this, changeQuickRedirect, false, 22216)
    if (proxy.isSupported) {
      return
    }
    llStudentStatus.visibility = if (visible) View.VISIBLE else View.GONE
  }

  override fun setStudentBackgroundHint(visible: Boolean) {
    val params = arrayOf<Any>((if (visible) 1 else 0).toByte())
    val proxy = PatchProxy.proxy(params, this, changeQuickRedirect, false, 22217)
    if (proxy.isSupported) {
      return
    }
    tvStudentBackgroundStatus.visibility = if (visible) View.VISIBLE else View.GONE
  }

  override fun updateRecourseState(isStudent: Boolean, completed: Boolean, ticketTips: String) {
    val params = arrayOf<Any>((if (isStudent) 1 else 0).toByte(), (if (completed) 1 else 0).toByte(), ticketTips)
    val proxy = PatchProxy.proxy(params, this, changeQuickRedirect, false, 22228)
    if (proxy.isSupported) {
      return
    }
  }

  override fun switchClassRoom(roomVendor: String?, studentClassUrl: String?) {}

  /**
   * Updates the gift counter. Counts of zero or less are shown as "0", so -3 shows "0" and 5 shows
   * "5".
   */
  override fun setStudentGiftCount(userName: String?, userAvatar: String?, count: Int, withAnimation: Boolean) {
    if (PatchProxy.proxy(arrayOf(userName, userAvatar, count, (if (withAnimation) 1 else 0).toByte()),
            this, changeQuickRedirect,
            false,
            22218).isSupported) return

    // Ignored while the page is finishing or destroyed, since the animation would attach to views
    // that are going away.
    if (isFinishing || isDestroyed) return

    val countStr = if (count > 0) count.toString() else "0"
    // With animation and a positive count, the text changes only when the animation ends. A cancel
    // leaves the old count. Otherwise the text changes at once.
    if (withAnimation && count > 0) {
      ClassRoomAnim.showOneGiftAnimation(userName,
          userAvatar,
          contentRightLayout,
          object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
              if (PatchProxy.proxy(arrayOf(animation),
                      this,
                      changeQuickRedirect,
                      false,
                      22257).isSupported) return
              tvJewel.text =
                  countStr
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {}
          })
    } else {
      tvJewel.text = countStr
    }
  }

  /**
   * Ensures the chat dialog exists, then lets the manager fetch using the dialog's last message
   * ID.
   */
  override fun fetchChatMessage(currentUserId: Long?, request: Pb_ChatV2GetMessage.ChatV2GetMsgRequest, newMsgId: String) {
    if (PatchProxy.proxy(arrayOf(currentUserId, request, newMsgId),
            this, changeQuickRedirect,
            false,
            22219).isSupported) return

    if (isFinishing || isDestroyed) return

    // 确保ChatDialog已经创建
    initChatDialog()

    classRoomChatDialog?.run {
      // lastMsgId is read from the dialog. The request gets it when it is "0" or differs from
      // newMsgId. For example, dialog "0" with new "42" sets "0", and dialog "17" with new "42"
      // sets "17". Only dialog "42" with new "42" leaves the request as it was.
      if (lastMsgId == "0" || lastMsgId != newMsgId) {
        request.lastMsgId = lastMsgId
      }
    }
    classRoomChatManager?.fetch(currentUserId, request)
  }

  override fun fetchSystemMessage(message: String) {
    if (PatchProxy.proxy(arrayOf(message),
            this, changeQuickRedirect,
            false,
            22220).isSupported) return

    // The timestamp is epoch seconds, the milliseconds divided by 1000.
    classRoomChatManager?.fetchSystemMessage(System.currentTimeMillis() / 1000, message)
  }

  override fun setClassTitleView(classTitle: String) {
    if (PatchProxy.proxy(arrayOf(classTitle),
            this, changeQuickRedirect,
            false,
            22221).isSupported) return

    // Shows the class title in the header.
    tvTitle.text = classTitle
  }

  override fun setClassSubtitleView(classSubTitle: String) {
    if (PatchProxy.proxy(arrayOf(classSubTitle),
            this, changeQuickRedirect,
            false,
            22222).isSupported) return
  }

  override fun updateNetworkState(resId: Int) {
    if (PatchProxy.proxy(arrayOf(java.lang.Integer.valueOf(resId)),
            this, changeQuickRedirect,
            false,
            22223).isSupported) return

    // resId is a drawable for the network quality icon.
    ivWifi.setImageResource(resId)
  }

  override fun updateVoiceVolume(resId: Int) {
    if (PatchProxy.proxy(arrayOf(java.lang.Integer.valueOf(resId)),
            this, changeQuickRedirect,
            false,
            22224).isSupported) return

    // resId is a drawable for the voice volume icon.
    ivAudio.setImageResource(resId)
  }

  override fun setNetworkAndVoiceVolumeVisible(visible: Boolean) {
    if (PatchProxy.proxy(arrayOf<Any>((if (visible) 1 else 0).toByte()),
            this, changeQuickRedirect,
            false,
            22225).isSupported) return

    // The network and audio icons are always shown or hidden together.
    if (visible) {
      ivWifi.visibility = View.VISIBLE
      ivAudio.visibility = View.VISIBLE
    } else {
      ivWifi.visibility = View.GONE
      ivAudio.visibility = View.GONE
    }
  }

  /**
   * Starts the class-begin countdown only when the remaining time is positive, the reminder is not
   * already on screen and it has never been hidden before. For example, if the presenter calls
   * with 120, then 119, then 118, only the first call starts a countdown. Later calls are ignored
   * while it is visible, and after hideClassBeginReminder they are ignored for good.
   */
  override fun showClassBeginReminder(remainTimeSec: Long) {
    if (PatchProxy.proxy(arrayOf(remainTimeSec),
            this, changeQuickRedirect,
            false,
            22226).isSupported) return

    if (remainTimeSec > 0) {
      if (startReminder.visibility != View.VISIBLE && !hasShownRemainTime) {
        startCountDown.setCountDownTimeListener(object : CountDownTextView.CountDownTimeListener {
          override fun onFinish() {
            if (PatchProxy.proxy(arrayOf<Any>(),
                    this,
                    changeQuickRedirect,
                    false,
                    22258).isSupported) return
            // When the countdown finishes, the reminder is hidden and the teacher status hint is
            // shown in its place.
            hideClassBeginReminder()
            setTeacherStatusHintVisible(true)
          }
        })
        startCountDown.startCountDown(remainTimeSec)

        startReminder.visibility = View.VISIBLE
      }
    }
  }

  override fun hideClassBeginReminder() {
    if (PatchProxy.proxy(arrayOf<Any>(),
            this, changeQuickRedirect,
            false,
            22227).isSupported) return

    // The countdown is reset before the reminder is hidden, and the flag set below stops it from
    // being started again.
    startCountDown.resetCountDown()
    startReminder.visibility = View.GONE

    hasShownRemainTime = true
  }

  override fun createClassVideoController(): ClassVideoController {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 22229)
    if (proxy.isSupported) {
      return proxy.result as ClassVideoController
    }
    // Each call creates a new controller bound to clClassroomVideo.
    return ClassVideoController(this, clClassroomVideo)
  }

  override fun setClassVideoView(visible: Boolean) {
    if (PatchProxy.proxy(arrayOf<Any>((if (visible) 1 else 0).toByte()),
            this, changeQuickRedirect,
            false,
            22230).isSupported) return

    if (visible) {
      clClassroomVideo.visibility = View.VISIBLE
    } else {
      // Hiding also removes every child, so a later show starts with an empty container.
      clClassroomVideo.removeAllViews()
      clClassroomVideo.visibility = View.GONE
    }
  }

  /**
   * Shows a one-button notice whose confirm leaves the room. Nothing appears if no dialog callback
   * or dialog is provided, or if the page is finishing.
   */
  override fun showUserEviction() {
    if (PatchProxy.proxy(arrayOf<Any>(),
            this, changeQuickRedirect,
            false,
            22231).isSupported) return

    if (isFinishing || isDestroyed) {
      return
    }

    Logger.log(TAG, "showUserEviction")
    ClassRoomManager.classRoomDialogCallback?.createClassRoomDialog()?.run {
      setTitle(resources.getString(R.string.classroom_common_hint))
          .setContent(resources.getString(R.string.classroom_quit_both))
          .setRightBtn(resources.getString(R.string.global_get),
              object : ClassRoomDialogInterface.OnClickListener {
                override fun onClick() {
                  if (PatchProxy.proxy(arrayOf<Any>(),
                          this,
                          changeQuickRedirect,
                          false,
                          22262).isSupported) return

                  Logger.log(TAG, "showClassOverView confirm")
                  leaveRoom()
                  dismiss()
                }
              })
          .show(this@ClassRoomPatrolActivity)
    }
  }

  /**
   * Shows a one-button class-over notice whose confirm leaves the room. It has the same guards as
   * showUserEviction.
   */
  override fun showClassOverView() {
    if (PatchProxy.proxy(arrayOf<Any>(),
            this, changeQuickRedirect,
            false,
            22232).isSupported) return

    if (isFinishing || isDestroyed) {
      return
    }

    Logger.log(TAG, "showClassOverView")
    ClassRoomManager.classRoomDialogCallback?.createClassRoomDialog()?.run {
      setTitle(resources.getString(R.string.classroom_common_hint))
          .setContent(resources.getString(R.string.classroom_classover))
          .setRightBtn(resources.getString(R.string.global_get),
              object : ClassRoomDialogInterface.OnClickListener {
                override fun onClick() {
                  if (PatchProxy.proxy(arrayOf<Any>(),
                          this,
                          changeQuickRedirect,
                          false,
                          22261).isSupported) return

                  Logger.log(TAG, "showClassOverView confirm")
                  leaveRoom()
                  dismiss()
                }
              })
          .show(this@ClassRoomPatrolActivity)
    }
  }

  override fun showClassErrorView(errorCode: Int, errorReason: String?) {
    if (PatchProxy.proxy(arrayOf(errorCode, errorReason),
            this, changeQuickRedirect,
            false,
            22233).isSupported) return

    Logger.log(TAG, "showClassErrorView: $errorCode, $errorReason")
    // Every error code and reason leads to the same reconnect dialog, and the values are only
    // logged.
    showClassNetErrorDialog()
  }

  /**
   * Reconnect dialog. Cancel schedules the dialog to appear again 10 s later, so it keeps coming
   * back until the user retries, hideConnectionToastView runs, or the page is destroyed. Retry
   * cancels any pending re-show and enters the room again.
   */
  private fun showClassNetErrorDialog() {
    if (PatchProxy.proxy(arrayOf<Any>(),
            this, changeQuickRedirect,
            false,
            22234).isSupported) return

    if (isFinishing || isDestroyed) {
      return
    }

    ClassRoomManager.classRoomDialogCallback?.createClassRoomDialog()?.run {
      setTitle(resources.getString(R.string.classroom_common_hint))
          .setContent(resources.getString(R.string.gogoclassroom_RoomReconnectionErrorText))
          .setLeftBtn(resources.getString(android.R.string.cancel),
              object : ClassRoomDialogInterface.OnClickListener {
                override fun onClick() {
                  if (PatchProxy.proxy(arrayOf<Any>(),
                          this,
                          changeQuickRedirect,
                          false,
                          22259).isSupported) return

                  Logger.log(TAG, "showClassErrorView cancel")
                  mMainHandler.sendEmptyMessageDelayed(MSG_NET_ERROR_HINT, 10000L)
                  dismiss()
                }
              })
          .setRightBtn(resources.getString(R.string.gogoclassroom_RoomConnectionText),
              object : ClassRoomDialogInterface.OnClickListener {
                override fun onClick() {
                  if (PatchProxy.proxy(arrayOf<Any>(),
                          this,
                          changeQuickRedirect,
                          false,
                          22260).isSupported) return

                  Logger.log(TAG, "showClassErrorView retry")
                  // Removes a pending re-show first, so no second dialog appears while the retry
                  // is running.
                  mMainHandler.removeMessages(MSG_NET_ERROR_HINT)
                  dismiss()
                  enterRoom()
                }
              })
          .show(this@ClassRoomPatrolActivity)
    }
  }

  override fun showConnectionToastView() {
    if (PatchProxy.proxy(arrayOf<Any>(),
            this, changeQuickRedirect,
            false,
            22235).isSupported) return
    // Shows the connection toast banner.
    toastView.visibility = View.VISIBLE
  }

  override fun hideConnectionToastView() {
    if (PatchProxy.proxy(arrayOf<Any>(),
            this, changeQuickRedirect,
            false,
            22236).isSupported) return

    // A restored connection also cancels a pending re-show of the reconnect dialog.
    mMainHandler.removeMessages(MSG_NET_ERROR_HINT)
    toastView.visibility = View.GONE
  }

  override val commonBackgroundImageRes: Int
    get() = R.drawable.bg_classroom_default

  /**
   * Used only for the header auto-hide. It is separate from mMainHandler, so removing header
   * callbacks never touches the reconnect message.
   */
  private var handler: Handler? = null
  /**
   * Created while the activity is constructed, on that thread's looper. It returns true for every
   * message to mark it handled, and acts only on MSG_NET_ERROR_HINT.
   */
  @JvmField
  internal val mMainHandler = Handler(Handler.Callback { msg ->
    val params = arrayOf(msg)
    val proxy = PatchProxy.proxy(params, this, changeQuickRedirect, false, 22254)
    if (proxy.isSupported) {
      return@Callback proxy.result as Boolean
    }

    if (msg.what == MSG_NET_ERROR_HINT) {
      showClassNetErrorDialog()
    }
    true
  })

  /**
   * Routes chat results to both chat views. The full list goes to the large dialog, and the
   * rolling box shows only the last element. System messages go to both views as a model.
   */
  private val chatMessageListener = object : ClassRoomChatManager.ChatMessageListener {
    override fun onChatMessageFetched(msgList: MutableList<Pb_ChatApiCommon.ChatMessage>) {
      if (PatchProxy.proxy(arrayOf(msgList),
              this,
              changeQuickRedirect,
              false,
              22248).isSupported) return
      classRoomChatDialog?.addChatMessageList(msgList)
      rollingContent.updateChatBox(msgList[msgList.size - 1])
    }

    override fun onSystemMessageFetched(model: SystemMessageChatModel) {
      if (PatchProxy.proxy(arrayOf(model),
              this,
              changeQuickRedirect,
              false,
              22249).isSupported) return
      classRoomChatDialog?.addSystemMessage(model)
      rollingContent.updateChatBox(null, model)
    }
  }

  companion object {
    /**
     * Used as the tag for this page's log lines.
     */
    private const val TAG = "ClassRoomPatrol"
    /**
     * The same key is used to write the URL in launch and read it in onCreate.
     */
    private const val KEY_URL = "intent.key.url"
    /**
     * Holds at most one page, and the latest registration replaces any earlier one. Being weak, it
     * does not keep a destroyed activity in memory.
     */
    private var patrolActivityRef: WeakReference<ClassRoomPatrolActivity>? = null
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 拉起巡课页
     */
    fun launch(context: Context, classUrl: String) {
      val params = arrayOf(context, classUrl)
      val proxy = PatchProxy.proxy(params, this, changeQuickRedirect, false, 22244)
      if (proxy.isSupported) {
        return
      }

      // The class URL travels as a string extra. Without it, onCreate shows an error toast and
      // closes the page.
      val intent = Intent(context, ClassRoomPatrolActivity::class.java)
      intent.putExtra(KEY_URL, classUrl)
      context.startActivity(intent)
    }

    /**
     * 销毁老师巡课页
     */
    fun destroyPatrol() {
      if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 22245).isSupported) return

      Logger.log(TAG, "destroyPatrol")
      // Does nothing when no page is registered or the registered page has been collected.
      // Otherwise it runs that page's leave flow.
      if (patrolActivityRef != null) {
        val context = patrolActivityRef?.get()
        context?.leaveRoom()
      }
    }

    /**
     * 注册引用，方便外部销毁页面
     */
    internal fun addPatrolActivityRef(patrolActivity: ClassRoomPatrolActivity) {
      if (PatchProxy.proxy(arrayOf(patrolActivity),
              this,
              changeQuickRedirect,
              false,
              22246).isSupported) return

      Logger.log(TAG, "addPatrolActivityRef")
      // Replaces any earlier reference without checking it.
      patrolActivityRef = WeakReference(patrolActivity)
    }

    /**
     * 注销引用
     */
    internal fun removePatrolActivityRef() {
      if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 22247).isSupported) return

      Logger.log(TAG, "removePatrolActivityRef")
      // Called from onDestroy only when the reference still points at the page being destroyed.
      patrolActivityRef = null
    }
  }
}
