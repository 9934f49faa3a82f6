/*
 * Shows one teacher card in the featured-course list. bind fills both avatar images and both name
 * labels from a TeacherTypeCardsStruct, and setSelectedState then chooses which view of each pair
 * is visible. The caller inflates through create and, for each position, calls bind,
 * setSelectedState, setClickCallback and updateItemSpacing. The click listener only reports the
 * position through a Consumer, so the caller, not this holder, tracks which card is selected.
 * Every method first offers its call to PatchProxy and skips its body when a patch claims it.
 */
package com.ss.android.ex.business.index.vh

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.index.TeacherTypeCardsStruct
import com.ss.android.ex.base.utils.ImageNameUtils
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.index.R
import com.ss.android.ex.component.widget.AvatarImageView
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.toolkit.callback.Consumer
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.image.AsyncImageView

/**
 * 精选课程讲师view-holder
 */
class FeaturedTeacherItemViewHolder private constructor(private val context: Context, itemView: View)
    : BaseViewHolder<TeacherTypeCardsStruct>(itemView) {

    /**
     * 讲师全员图头像尺寸
     */
    private val avatarSize = DensityUtils.dpToPx(activity, 50f)

    /**
     * 讲师alpha蒙层头像尺寸
     */
    private val selectedAvatarSize = DensityUtils.dpToPx(activity, 54f)

    /**
     * 全员图
     */
    private val avatarView = findViewById<AvatarImageView>(R.id.featured_course_unselected)

    /**
     * 圆角区域
     */
    private val roundCornerView = findViewById<View>(R.id.featured_course_round_cornor)

    /**
     * alpha蒙层头像
     */
    private val selectedAvatarView = findViewById<AsyncImageView>(R.id.featured_course_selected)

    /**
     * 常规报名标签
     */
    private val alwaysRegisterView = findViewById<TextView>(R.id.featured_course_always_register)

    /**
     * 选中状态讲师名称
     */
    private val selectedNameView = findViewById<TextView>(R.id.teacher_type_name_select)

    /**
     * 未选中状态讲师名称
     */
    private val unselectedNameView = findViewById<TextView>(R.id.teacher_type_name_unselect)

    /**
     * 名称容器
     */
    private val nameContainer = findViewById<LinearLayout>(R.id.name_container)

    /**
     * 讲师名称右侧箭头
     */
    private val nameArrowView = findViewById<ImageView>(R.id.iv_name_right)

    /**
     * Loads the same avatar URL into both image views, each at its own size (50dp plain, 54dp
     * selected), and writes the name into both labels, so a later selection change only toggles
     * visibility and needs no reload.
     */
    override fun bind(data: TeacherTypeCardsStruct?) {
        // When the patch redirect reports the call as supported, the patch has handled it and the
        // body is skipped; the same guard opens each method below.
        if (PatchProxy.proxy(arrayOf<Any?>(data), this, patchRedirect, false, 16576).isSupported) {
            return
        }
        // A null card clears nothing, so a reused holder keeps whatever an earlier bind set.
        data ?: return
        // The target pixel width and height are passed along with the URL, so each view asks for
        // an image sized to itself.
        avatarView.setUrl(ImageNameUtils.buildImageFileName(data.avatarUrl, avatarSize, avatarSize))
        selectedAvatarView.setUrl(ImageNameUtils.buildImageFileName(data.avatarUrl, selectedAvatarSize, selectedAvatarSize))
        // Hidden uses GONE rather than INVISIBLE, so the tag takes no room in the layout when
        // absent.
        if (data.alwaysRegister) {
            alwaysRegisterView.visibility = View.VISIBLE
        } else {
            alwaysRegisterView.visibility = View.GONE
        }
        selectedNameView.text = data.teacherName
        unselectedNameView.text = data.teacherName


    }

    /**
     * 设置视图是否选中
     * @param isSelectd 是否选中
     */
    fun setSelectedState(isSelectd: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(isSelectd), this, patchRedirect, false, 16577).isSupported) {
            return
        }
        // Each branch sets every paired view explicitly, because a reused holder may arrive in
        // either state; only the selected state shows the rounded-corner area and the arrow.
        if (isSelectd) {
            avatarView.visibility = View.GONE
            selectedAvatarView.visibility = View.VISIBLE
            avatarView.invalidate()
            roundCornerView.visibility = View.VISIBLE
            selectedNameView.visibility = View.VISIBLE
            unselectedNameView.visibility = View.GONE
            nameArrowView.visibility = View.VISIBLE
        } else {
            avatarView.visibility = View.VISIBLE
            selectedAvatarView.visibility = View.GONE
            roundCornerView.visibility = View.GONE
            selectedNameView.visibility = View.GONE
            unselectedNameView.visibility = View.VISIBLE
            nameArrowView.visibility = View.GONE
        }

    }

    /**
     * 设置点击回调
     * @param position 点击位置，以便回调到外层
     * @param callBack 点击回调
     */
    fun setClickCallback(position: Int, callBack: Consumer<Int>) {
        if (PatchProxy.proxy(arrayOf<Any>(position, callBack), this, patchRedirect, false, 16578).isSupported) {
            return
        }
        // A new listener replaces the old one on every call, so a reused holder reports the
        // position it was last given, not the one it was first bound to.
        itemView.setOnClickListener(ItemClickListener(position, callBack))
    }

    /**
     * 设置右侧间距：最后一项为10dp，其余为0
     * @param position item位置
     */
    fun updateItemSpacing(position: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(position), this, patchRedirect, false, 16579).isSupported) {
            return
        }
        // Only the last item gets a 10dp right margin: with 5 items in the adapter data, position
        // 4 gets 10dp and positions 0 to 3 get 0. With no adapter or no data, every item falls
        // through to 0.
        if (null != adapter) {
            if (adapter.data != null) {
                if (position == adapter.data.size - 1) {
                    ViewUtils.setRightMargin(itemView, DensityUtils.dpToPx(context, 10f))
                    return
                }
            }
        }

        // The explicit zero is needed because a reused view may still carry the 10dp it got as the
        // last item.
        ViewUtils.setRightMargin(itemView, DensityUtils.dpToPx(context, 0f))

    }

    /**
     * The position is fixed when the listener is built, so the callback receives the value given
     * to setClickCallback, not a position looked up at click time.
     */
    class ItemClickListener(//点击位置
            private val position: Int, //回调对象
            private val callback: Consumer<Int>) : View.OnClickListener {

        override fun onClick(v: View) {
            if (PatchProxy.proxy(arrayOf<Any>(v), this, patchRedirect, false, 16583).isSupported) {
                return
            }
            // The view goes to ClickAgent before the callback runs.
            ClickAgent.onClick(v)
            callback.accept(position)
        }

        companion object {
            /**
             * Patch redirect slot for the listener's own methods, separate from the holder's slot
             * below; it stays null until something assigns it.
             */
            var patchRedirect: ChangeQuickRedirect? = null
        }

    }

    companion object {
        var patchRedirect: ChangeQuickRedirect? = null

        //创建视图
        fun create(context: Context, parent: ViewGroup?): FeaturedTeacherItemViewHolder {
            val patchRedirectResult = PatchProxy.proxy(arrayOf<Any?>(context, parent), this, patchRedirect, false, 16582)
            if (patchRedirectResult.isSupported) {
                // A patched create returns the patch's holder instead of inflating one.
                return patchRedirectResult.result as FeaturedTeacherItemViewHolder
            }
            // With attachToRoot false, the parent only supplies layout parameters and the view is
            // not added to it here.
            val view = LayoutInflater.from(context).inflate(R.layout.featured_course_teacher_info_view, parent, false)
            return FeaturedTeacherItemViewHolder(context, view)
        }
    }

}
