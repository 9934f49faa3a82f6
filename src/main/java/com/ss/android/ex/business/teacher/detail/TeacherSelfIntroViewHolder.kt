/*
 * Shows a teacher's self-introduction as a key/value pair with an on-demand translation below it.
 * setItem binds the text, clears the cached translation when a different TeacherInfo arrives, and
 * installs the translate click handler. A click sets the translating flag, shows the progress
 * state and calls requestTranslation. Its callback stores the parsed text and calls
 * refreshTranslationView, which switches between the translated and untranslated states. Each
 * callback drops its result if the holder has since been bound to another item.
 */
package com.ss.android.ex.business.teacher.detail

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.gson.JsonObject
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.impl.ThirdServiceRequest
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.business.teacher.R
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import java.util.concurrent.atomic.AtomicBoolean

class TeacherSelfIntroViewHolder(parent: ViewGroup) : BaseViewHolder<TeacherInfo>(parent, R.layout
        .book_item_teacher_detail_self_intro) {
    private var keyView: TextView? = null
    private var valueView: TextView? = null
    private var translationLayout: LinearLayout? = null
    private var translateAction: TextView? = null
    private var translatedView: TextView? = null
    private var progressBar: ProgressBar? = null

    /**
     * Null or empty means nothing has been translated yet. The value is kept when setItem is
     * called again with the same instance.
     */
    private var translatedText: String? = null
    /**
     * Blocks a second request while one is pending. refreshTranslationView clears it, and both
     * callbacks and every setItem reach that method.
     */
    private val translating = AtomicBoolean(false)

    override fun onInit() {
        super.onInit()
        keyView = findView(R.id.key) as TextView
        valueView = findView(R.id.value) as TextView
        translationLayout = findView(R.id.ll_translation) as LinearLayout
        translateAction = findView(R.id.tv_action_translate) as TextView
        progressBar = findView(R.id.pb_progress) as ProgressBar
        translatedView = findView(R.id.tv_translated) as TextView
    }

    override fun setItem(info: TeacherInfo?) {
        val previous = getItem()
        super.setItem(info)
        // This is a reference comparison: rebinding the same object keeps its translation, while a
        // different object clears it.
        if (previous !== info) {
            translatedText = null
        }
        keyView!!.text = info?.getSelfIntro()?.mKey
        valueView!!.text = info?.getSelfIntro()?.mValue

        translateAction!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clicks do nothing once a translation is shown or while one is loading.
                if (translatedText.isNullOrEmpty() && !translating.get()) {
                    EventTracker.viewTranslate().setTeacherId(getItem()!!.mId).report()
                    translating.set(true)
                    showTranslating()
                    requestTranslation()
                }
            }
        })

        refreshTranslationView()
    }

    fun showTranslating() {
        translateAction!!.text = "翻译中"
        setTranslateIcon(false)

        progressBar!!.visibility = View.VISIBLE
        translatedView!!.visibility = View.GONE
    }

    fun refreshTranslationView() {
        translating.set(false)
        progressBar!!.visibility = View.GONE
        // The elvis turns a null length into 0, so both null and empty text show the untranslated
        // state with the "view translation" label.
        if (translatedText?.length ?: 0 > 0) {
            translatedView!!.text = translatedText
            translatedView!!.visibility = View.VISIBLE

            translateAction!!.text = "已翻译"
            setTranslateIcon(false)
        } else {
            translatedView!!.text = ""
            translatedView!!.visibility = View.GONE

            translateAction!!.text = "查看翻译"
            setTranslateIcon(true)
        }
    }

    /**
     * isRight picks the right-pointing icon for the untranslated state and the down-pointing one
     * otherwise. The icon goes in the end compound slot with its intrinsic bounds.
     */
    private fun setTranslateIcon(isRight: Boolean) {
        translateAction!!.setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                translateAction!!.context.resources.getDrawable(if (isRight) R.drawable
                .ex_teacher_intro_translate_right else R.drawable.ex_teacher_intro_translate_down),
                null)
    }

    fun requestTranslation() {
        // The item bound at request time is captured so each callback can compare it by reference
        // with the item bound when the response arrives.
        val requested = getItem()
        ThirdServiceRequest.getInstance().translate(requested!!.getSelfIntro().mValue,
        object : SimpleCallback<JsonObject>() {
            override fun onSuccess(response: JsonObject?) {
                if (getItem() !== requested) {
                    return
                }
                // 解析Json
                translatedText = parseTranslation(response)

                refreshTranslationView()
                // A response that parses to an empty string counts as a failure: the untranslated
                // state returns and a toast is shown.
                if (TextUtils.isEmpty(translatedText)) {
                    ToastUtils.showLongToast(itemView.context, "翻译失败，请稍后重试")
                }
            }

            override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
                if (getItem() !== requested) {
                    return
                }
                // An empty string, like a parse miss, makes refreshTranslationView restore the
                // untranslated state, so the toast below always shows on error.
                translatedText = ""
                refreshTranslationView()
                if (TextUtils.isEmpty(translatedText)) {
                    ToastUtils.showLongToast(itemView.context, "翻译失败，请稍后重试")
                }
            }

        })
    }

    /**
     * 从json数据中获取翻译文本内容
     */
    private fun parseTranslation(json:JsonObject?): String{
        // Walks data.translations[0].translatedText and returns an empty string when any level is
        // missing or the array is empty; only the first translation is used.
        if (null != json && json.has("data")) {
            val data: JsonObject? = json.getAsJsonObject("data")
            if (null != data && data.has("translations")) {
                val jsonArray = data.getAsJsonArray("translations")
                if (null != jsonArray && jsonArray.size() > 0) {
                    val item = jsonArray[0].asJsonObject
                    if (null != item && item.has("translatedText")) {
                        val translatedText = item.get("translatedText");
                        return translatedText.asString;
                    }
                }
            }
        }
        return ""
    }
}
