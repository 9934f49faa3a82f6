/*
 * Shows a share panel with WeChat friends, WeChat moments, QQ and QQ Zone targets, and turns a tap
 * into either a share or a close. onCreateView inflates the layout, caches the child views in
 * initViews and wires the taps in setupListeners. An icon tap goes through shareToTarget, which
 * checks for the client app before handing shareInfo to ShareHelper. A close without sharing is
 * reported to the optional shareCallback as a failed result, either by dismiss or, for a
 * back-stack pop, by onDestroyView.
 */
package com.ss.android.ex.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.fragment.app.DialogFragment
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.bean.ShareInfo
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.moduleapis.share.ShareResultListener
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.share.base.OpShareTarget
import com.ss.android.ex.share.base.QqShareHelper
import com.ss.android.ex.share.widget.ExShareIconView
import com.ss.android.ex.toolkit.callback.SingleClickListener

/** The share info is kept in the arguments under "share_info", put there by [newInstance]. */
class ExShareDialogFragment :
    DialogFragment() {
    /**
     * Deserialized from the arguments on each access rather than cached; requireArguments throws
     * when no arguments bundle was set.
     */
    private val shareInfo: ShareInfo
        get() = requireArguments().getSerializable("share_info") as ShareInfo
    private var contentView: View? = null
    private var cancelContainer: View? = null
    private var wechatFriendsIcon: ExShareIconView? = null
    private var wechatZoneIcon: ExShareIconView? = null
    private var qqIcon: ExShareIconView? = null
    private var qqZoneIcon: ExShareIconView? = null
    private var cancelText: TextView? = null
    private var bottomArea: View? = null
    private var shareCallback: ShareResultListener? = null
    /**
     * Set by dismissSuper so that onDestroyView can tell a close it has already handled from a pop
     * that bypassed both dismiss paths.
     */
    private var dismissed = false
    private val interpolator: Interpolator = PathInterpolatorCompat.create(
        0.22f, 1f, 0.36f, 1f
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null parent, so no container supplies layout params for the root view.
        contentView = LayoutInflater.from(context)
            .inflate(R.layout.ex_share_dialog_fragment_layout, null)
        initViews()
        setupListeners()
        // A tap on the root view outside the inner areas closes the panel through dismiss, which
        // reports no share.
        contentView
            ?.setOnClickListener { ClickAgent.onClick(it); this@ExShareDialogFragment.dismiss() }
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    private fun initViews() {
        bottomArea =
            contentView?.findViewById(R.id.ll_bottom_area)
        cancelContainer =
            contentView?.findViewById(R.id.rl_cancel_container)
        wechatFriendsIcon =
            contentView?.findViewById(R.id.v_share_wechat_friends)
        wechatZoneIcon =
            contentView?.findViewById(R.id.v_share_wechat_zone)
        qqIcon =
            contentView?.findViewById(R.id.v_share_qq)
        qqZoneIcon =
            contentView?.findViewById(R.id.v_share_qq_zone)
        cancelText =
            contentView?.findViewById(R.id.tv_cancel)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> findChildView(id: Int): T {
        return contentView?.findViewById<View>(id) as T
    }

    private fun setupListeners() {
        ExLog.log("_dialog_  : $bottomArea")
        // A no-op listener makes the bottom area consume its own taps, so they do not reach the
        // root view's closing listener.
        bottomArea?.setOnClickListener(SingleClickListener.createNoOpListener())
        cancelText?.setOnClickListener {
            ClickAgent.onClick(
                it
            ); dismiss()
        }
        contentView?.setOnClickListener {
            ClickAgent.onClick(
                it
            ); dismiss()
        }

        wechatFriendsIcon?.setIconAndTitle(
            R.drawable.ex_share_we_chat,
            "微信好友"
        )
        wechatZoneIcon?.setIconAndTitle(
            R.drawable.ex_share_we_chat_friends_zone,
            "微信朋友圈"
        )
        qqIcon?.setIconAndTitle(
            R.drawable.ex_share_qq,
            "QQ好友"
        )
        qqZoneIcon?.setIconAndTitle(
            R.drawable.ex_share_qq_zone, "QQ空间"
        )
        // WeChat targets use SingleClickListener, while the QQ targets below use plain lambdas
        // that record the click with ClickAgent themselves.
        wechatFriendsIcon?.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                shareToTarget(OpShareTarget.WeChatFriends)
            }
        })
        wechatZoneIcon?.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                shareToTarget(OpShareTarget.WeChatFriendClub)
            }
        })
        qqIcon?.setOnClickListener {
            ClickAgent.onClick(
                it
            )
            run {
                // When the QQ switch in app settings is off, a toast is shown and
                // return@setOnClickListener leaves the listener, so the panel stays open and no
                // callback fires.
                if (!ExAppSettings.getInstance().specificSetting.isQQOn()) {
                    ToastUtils.showLongToast(context, "暂时不支持QQ分享")
                    return@setOnClickListener
                }
                shareToTarget(OpShareTarget.QQ)
            }
        }
        qqZoneIcon?.setOnClickListener {
            ClickAgent.onClick(
                it
            )
            run {
                if (!ExAppSettings.getInstance().specificSetting.isQQOn()) {
                    ToastUtils.showLongToast(context, "暂时不支持QQ空间分享")
                    return@setOnClickListener
                }
                shareToTarget(OpShareTarget.QQZone)
            }
        }
    }

    /**
     * Checks WeChat targets with ShareHelper.isWeChatAvailable and QQ targets with
     * QqShareHelper.isReady. A failed check shows a toast and returns with the panel still open. A
     * target that is neither WeChat nor QQ skips both checks.
     */
    private fun shareToTarget(target: OpShareTarget) {
        val activity = requireActivity()
        if (target.isWeChat()) {
            if (!ShareHelper.isWeChatAvailable(activity)) {
                ToastUtils.showLongToast(activity, "请先安装微信客户端")
                return
            }
        } else if (target.isQQ() &&
            !QqShareHelper.isReady(activity)
        ) {
            ToastUtils.showLongToast(activity, "请先安装QQ客户端")
            return
        }
        ShareHelper.doShare(activity, shareInfo, target, shareCallback)
        // dismissSuper is used instead of dismiss, so no no-share result is sent; the share
        // outcome is left to ShareHelper, which was given the same callback.
        dismissSuper()
    }

    fun setShareCallback(shareCallback: ShareResultListener?) {
        this.shareCallback = shareCallback
    }

    // Closing without sharing reports an unsuccessful result to the callback
    override fun dismiss() {
        if (shareCallback != null) {
            shareCallback?.onShareResult(false, "")
        }
        // Sets the dismissed flag, so onDestroyView does not report this close a second time.
        dismissSuper()
    }

    private fun dismissSuper() {
        dismissed = true
        super.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Back pops the panel without dismiss(), so that close is reported here as no share.
        if (!dismissed && isRemoving) {
            shareCallback?.onShareResult(false, "")
        }
    }

    companion object {
        /**
         * shareCallback is a plain field, so only the arguments bundle survives when the system
         * recreates the fragment; a recreated panel has no callback.
         */
        fun newInstance(shareInfo: ShareInfo) = ExShareDialogFragment().apply {
            arguments = Bundle().apply { putSerializable("share_info", shareInfo) }
        }
    }
}
