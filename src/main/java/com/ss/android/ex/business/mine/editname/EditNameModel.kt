/*
 * Builds and checks a one-field edit screen as an Epoxy model over a holder with an input box, a
 * clear icon, a description line and a title bar. Epoxy calls bindView on the holder to cache the
 * views and then calls bind. bind reads infoData.type to choose the hint, the description and the
 * length cap, and it wires the clear icon and an input watcher. The title bar's right text view
 * acts as the submit button. Tapping it trims the input and passes it to submitName, which checks
 * the text against per-type rules and then either calls the matching presenter update or shows a
 * toast.
 */
package com.ss.android.ex.business.mine.editname

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ss.android.ex.base.mvp.view.TitleBar
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.toolkit.callback.SimpleTextWatcher
import com.ss.android.ex.toolkit.utils.EditTextUtils

/**
 * Declared abstract so Epoxy's annotation processor can generate the concrete subclass that holds
 * the attribute setters.
 */
abstract class EditNameModel(private val presenter: EditNamePresenter) : EpoxyModelWithHolder<EditNameModel.EditNameHolder>() {

    /**
     * Must be assigned before bind runs. Its type picks both the screen text in bind and the
     * validation branch in submitName.
     */
    @EpoxyAttribute
    lateinit var infoData: InfoData

    override fun bind(holder: EditNameHolder) {
        super.bind(holder)
        val initStr = infoData.content
        val viewType = infoData.type
        val getString = { stringRes: Int -> holder.context.getString(stringRes) }

        bindSubmitButton(holder)
        holder.titleBar.setTitle(infoData.title)

        val constType: Int
        val ev: String
        // An unmatched type gets no hint, leaves the description visible and uses the default cap
        // of 20 characters.
        when (viewType) {
            EditNameActivity.childChineseNameType -> {
                ev = TrackingEvents.chineseName

                holder.etInput.hint = getString(R.string.input_baby_chinese_name)
                holder.tvDescription.text = getString(R.string.use_to_teacher_communication)
                constType = EditNameActivity.getChineseNameMaxLength()
            }
            EditNameActivity.childEnglishNameType -> {
                ev = TrackingEvents.englishName

                holder.etInput.hint = getString(R.string.input_baby_english_name)
                holder.tvDescription.text = getString(R.string.use_to_foreign_teacher_communication)
                constType = EditNameActivity.getEnglishNameMaxLength()
            }
            EditNameActivity.parentNameType -> {
                ev = TrackingEvents.parentName

                holder.etInput.hint = getString(R.string.input_parent_name)
                holder.tvDescription.text = getString(R.string.use_to_sales_communication)
                constType = EditNameActivity.getParentNameMaxLength()
            }
            EditNameActivity.parentEmailType -> {
                ev = TrackingEvents.email

                holder.etInput.hint = getString(R.string.input_parent_email)
                // Email is the only type that hides the description line.
                holder.tvDescription.visibility = View.GONE
                constType = EditNameActivity.getEmailMaxLength()
            }
            else -> {
                constType = 20
            }
        }

        // This cap limits typing only; submitName applies its own length ranges separately.
        EditTextUtils.setMaxLength(holder.etInput, constType)
        holder.ivClear.setOnClickListener {
            holder.etInput.setText("")
            holder.ivClear.visibility = View.GONE
        }
        // Registered before the initial setText, so setting an existing value also runs this
        // watcher.
        holder.etInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val empty = TextUtils.isEmpty(s)
                holder.ivClear.visibility = if (empty) View.GONE else View.VISIBLE
                // The submit button's selected state tracks whether any text is present.
                holder.tvSubmit.isSelected = !empty
            }
        })

        if (!TextUtils.isEmpty(initStr)) {
            holder.etInput.setText(initStr)
            // Places the cursor after the last character, e.g. at index 4 for a four-character
            // value.
            holder.etInput.setSelection(holder.etInput.text.toString().length)
            holder.ivClear.visibility = View.VISIBLE
        } else {
            holder.ivClear.visibility = View.GONE
        }
        // Sets the submit state directly as well, because when initStr is empty or null no setText
        // happens and the watcher never runs.
        holder.tvSubmit.isSelected = !TextUtils.isEmpty(initStr)
    }

    private fun bindSubmitButton(holder: EditNameHolder) {
        holder.tvSubmit = holder.titleBar.rightTextView
        holder.tvSubmit.text = "保存"
        // The color comes from a color state list, so the label can follow the isSelected flag set
        // here and by the watcher.
        holder.tvSubmit.setTextColor(holder.context.resources.getColorStateList(R.color.ex_title_bar_feedback_submit))
        // Starts deselected; bind then re-evaluates the state from the initial content.
        holder.tvSubmit.isSelected = false
        holder.tvSubmit.setOnClickListener {
            // strips spaces and control characters from both ends
            val submit = holder.etInput.text.toString().trim { it <= ' ' }
            submitName(submit)
        }
    }

    /**
     * Validates the trimmed text by infoData.type and calls one presenter update on success;
     * otherwise it shows a toast stating the rule. Types other than the four handled here do
     * nothing.
     */
    private fun submitName(submit: String?) {
        if (submit == null) return

        when (infoData.type) {
            EditNameActivity.childChineseNameType -> {
                // Example: a two-character string that isChineseOnly accepts passes, while one or
                // eleven characters fail.
                if (AppUtils2.isChineseOnly(submit) && submit.length >= 2 && submit.length <= 10) {
                    presenter.updateChineseName(submit)
                } else {
                    AppUtils2.showToast("请输入2-10个中文汉字")
                }
            }
            EditNameActivity.childEnglishNameType -> {
                // Same shape as the Chinese rule but with letters and a 2 to 20 range, e.g. 21
                // letters fail.
                if (AppUtils2.isLettersOnly(submit) && submit.length >= 2 && submit.length <= 20) {
                    presenter.updateNickName(submit)
                } else {
                    AppUtils2.showToast("请输入2-20个字母")
                }
            }
            EditNameActivity.parentNameType -> {
                if (AppUtils2.isChineseOnly(submit) && submit.length >= 2 && submit.length <= 10) {
                    presenter.updateName(submit)
                } else {
                    AppUtils2.showToast("请输入2-10个中文汉字")
                }
            }
            EditNameActivity.parentEmailType -> {
                // Validity is checked first, so the empty-input message appears only for input
                // that has also failed isValidEmail.
                when {
                    isValidEmail(submit) -> presenter.updateEmail(submit)
                    TextUtils.isEmpty(submit) -> {
                        AppUtils2.showToast("邮箱不能为空")
                    }
                    else -> {
                        AppUtils2.showToast("邮箱格式错误")
                    }
                }
            }
        }
    }

    private fun isValidEmail(submit: String?) = AppUtils2.isValidEmail(submit)

    /**
     * Caches the views found in bindView so that bind can reach them without repeated lookups.
     */
    class EditNameHolder : EpoxyHolder() {
        lateinit var etInput: EditText
        lateinit var ivClear: ImageView
        lateinit var tvDescription: TextView
        lateinit var titleBar: TitleBar
        lateinit var context: Context
        // Reassigned in bindSubmitButton to the same title bar view.
        lateinit var tvSubmit: TextView

        override fun bindView(itemView: View) {
            context = itemView.context
            etInput = itemView.findViewById(R.id.input)
            ivClear = itemView.findViewById(R.id.clear)
            tvDescription = itemView.findViewById(R.id.describe)
            titleBar = itemView.findViewById(R.id.title_bar)
            tvSubmit = titleBar.rightTextView
        }

    }
}
