/*
 * Renders one teacher row in an Epoxy list: setData fills the avatar, name, an age and education
 * line, the country flag and a booking button, while two listener props supply what taps do. The
 * booking button and its container switch between a bookable style, which forwards to the
 * book-course listener, and a full style, which only shows a toast. The avatar and the info area
 * both forward to the teacher-detail listener. Listeners sit in fields and are read at tap time,
 * so the order in which Epoxy calls setData and the listener setters does not matter.
 */
package com.ss.android.ex.business.mine.teacher

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.widgets.ExTeacherNameFollowView
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.image.AsyncImageView

/**
 * Epoxy generates a model for this view; MATCH_WIDTH_WRAP_HEIGHT makes the row span the parent's
 * width and size its height to its content.
 */
@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class TeacherItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    private val teacherNameFollowView: ExTeacherNameFollowView
    private val nameView: TextView
    private val avatarView: AsyncImageView
    private val bookButton: TextView
    private val schoolAgeView: TextView
    private val countryFlagView: AsyncImageView

    private val infoContainer: View
    private val bookContainer: View

    private val dividerView: View

    /**
     * Tap targets supplied by the list owner; while null, a tap only reaches ClickAgent and does
     * nothing else.
     */
    private var goTeacherDetailClick: OnClickListener? = null
    private var goBookCourseClick: OnClickListener? = null

    // The follow state is only shown for display modes 1, 4 and 5
    private val displayMode = 2

    init {
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // which is what lets the findViewById calls below resolve them.
        LayoutInflater.from(context).inflate(R.layout.ex_teacher_info_item_view, this, true)
        teacherNameFollowView = findViewById(R.id.v_teacher_name_country)
        // The name TextView comes from inside the composite name widget rather than from its own
        // id lookup.
        nameView = teacherNameFollowView.nameView
        avatarView = findViewById(R.id.avatar)
        bookButton = findViewById(R.id.look_detail)
        schoolAgeView = findViewById(R.id.school_age)
        countryFlagView = findViewById(R.id.iv_country_flag)
        infoContainer = findViewById(R.id.ll_info_container)
        bookContainer = findViewById(R.id.ll_book_container)
        dividerView = findViewById(R.id.v_divider)
    }

    /**
     * DoNotHash keeps this prop out of the generated model's hash and equality, so a changed
     * TeacherInfo on its own does not make Epoxy treat the row as changed.
     */
    @ModelProp(options = [ModelProp.Option.DoNotHash])
    fun setData(data: TeacherInfo) {
        avatarView.setUrl(data.avatarUrl)
        nameView.text = data.mName

        // Collects only the parts that exist: an age of 0 or less is skipped and an empty edu is
        // skipped, so with both present they are joined by " · ".
        val contents = arrayListOf<String>()
        if (data.mAge > 0) {
            contents.add(data.mAge.toString() + "岁")
        }
        if (!TextUtils.isEmpty(data.edu)) {
            contents.add(data.edu)
        }
        val content = CollectionUtils.joinList(contents, " · ")
        // An empty result still overwrites the text, so a recycled row never keeps the previous
        // teacher's line.
        if (!TextUtils.isEmpty(content)) {
            schoolAgeView.text = content
        } else {
            schoolAgeView.text = ""
        }
        // An mCanSchedule of 0 gives both the button and its larger container the disabled look
        // and the toast; any other value enables booking from either view.
        if (data.mCanSchedule == 0) {
            bookButton.text = "约满"
            bookButton.setTextColor(context.resources.getColor(R.color.grey15))
            bookButton.setBackgroundResource(R.drawable.ex_teacher_book_button_disable)
            // setOnClickListener replaces any earlier listener, so rebinding switches cleanly
            // between the two states without stacking handlers.
            bookButton.setOnClickListener {
                ClickAgent.onClick(it)
                showNoSlotsToast()
            }
            bookContainer.setOnClickListener {
                ClickAgent.onClick(it)
                showNoSlotsToast()
            }
        } else {
            bookButton.text = "预约"
            bookButton.setTextColor(context.resources.getColor(R.color.ex_color_primary))
            bookButton.setBackgroundResource(R.drawable.ex_teacher_book_button)
            bookButton.setOnClickListener {
                ClickAgent.onClick(it)
                performGoBookCourse()
            }
            bookContainer.setOnClickListener {
                ClickAgent.onClick(it)
                performGoBookCourse()
            }
        }

        countryFlagView.setUrl(data.nationalityUrl)

        if (displayMode == 1 ||
            displayMode == 4 ||
            displayMode == 5) {
            if (data.getIsFollow()) {
                teacherNameFollowView.setIsFollow(true)
            } else {
                teacherNameFollowView.setIsFollow(false)
            }
        } else {
            teacherNameFollowView.setIsFollow(false)
        }

        // The avatar and the info container share one detail target.
        avatarView.setOnClickListener {
            ClickAgent.onClick(it)
            performGoTeacherDetail()
        }
        infoContainer.setOnClickListener {
            ClickAgent.onClick(it)
            performGoTeacherDetail()
        }
    }

    private fun performGoTeacherDetail() {
        // Listeners get null instead of the tapped view, so they must not depend on their view
        // argument.
        goTeacherDetailClick?.onClick(null)
    }

    private fun performGoBookCourse() {
        goBookCourseClick?.onClick(null)
    }

    private fun showNoSlotsToast() {
        AppUtils2.showToast("老师暂无可约课时")
    }

    /**
     * Only stores the listener; performGoTeacherDetail invokes it later on a tap.
     */
    @ModelProp(options = [ModelProp.Option.DoNotHash])
    fun setGoTeacherDetail(onClick: OnClickListener?) {
        goTeacherDetailClick = onClick
    }

    @ModelProp(options = [ModelProp.Option.DoNotHash])
    fun setGoBookCourse(onClick: OnClickListener?) {
        goBookCourseClick = onClick
    }

    /**
     * Unlike the other props this one is hashed, so a change in it makes Epoxy see the model as
     * changed.
     */
    @ModelProp
    fun setDividerVisible(shouldShow: Boolean) {
        if (shouldShow) {
            dividerView.visibility = VISIBLE
            dividerView.setBackgroundResource(R.drawable.ex_underline)
        } else {
            // The divider stays VISIBLE in both branches; turning it off only clears the underline
            // background, so its space in the layout remains.
            dividerView.visibility = VISIBLE
            dividerView.background = null
        }
    }
}
