/*
 * An EditText for phone numbers that rewrites its text while the user types into groups of 3, 4
 * and 4 characters separated by spaces, as in 123 4567 8901. Input filters drop typed spaces and
 * newlines and cap the text at 13 characters, which is 11 characters plus two spaces. On each
 * change, onTextChanged calls formatPhoneInput, which rebuilds the text and cursor position with
 * this watcher detached, and afterTextChanged notifies an optional listener. getPhoneText returns
 * the text with all whitespace removed.
 */
package com.ss.android.ex.business.account.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import java.util.regex.Pattern

@SuppressLint("AppCompatCustomView")
class ZpPhoneEditText : EditText, TextWatcher {

  constructor(context: Context?) : super(context) {
    setupFiltersAndListener()
  }

  constructor(
    context: Context?,
    attrs: AttributeSet?
  ) : super(context, attrs) {
    setupFiltersAndListener()
  }

  constructor(
    context: Context?,
    attrs: AttributeSet?,
    defStyleAttr: Int
  ) : super(context, attrs, defStyleAttr) {
    setupFiltersAndListener()
  }

  private var phoneTextListener: OnPhoneTextChangeListener? = null
  private fun setupFiltersAndListener() {
    // PhoneInputFilter runs first, then LengthFilter caps the whole text at 13 characters.
    filters = arrayOf<InputFilter>(PhoneInputFilter, InputFilter.LengthFilter(13))
    addTextChangedListener(this)
  }

  object PhoneInputFilter : InputFilter {
    override fun filter(
      source: CharSequence,
      start: Int,
      end: Int,
      dest: Spanned?,
      dstart: Int,
      dend: Int
    ): CharSequence? {
      // Drops a source that is exactly one space or a newline, and drops any insertion at offset
      // 13, the end of a full number; all other input passes unchanged.
      return if (" " != source.toString() && !source.contentEquals("\n") && dstart != 13) {
        null
      } else ""
    }
  }

  override fun onTextChanged(
    s: CharSequence,
    start: Int,
    before: Int,
    count: Int
  ) {
    super.onTextChanged(s, start, before, count)
    formatPhoneInput(s, this, this)
  }

  override fun beforeTextChanged(
    s: CharSequence,
    start: Int,
    count: Int,
    after: Int
  ) {
  }

  override fun afterTextChanged(s: Editable) {
    if (phoneTextListener != null) {
      phoneTextListener!!.onPhoneTextChanged()
    }
  }

  fun getPhoneText(): String {
    return stripWhitespace(text.toString())
  }

  private fun stripWhitespace(text: String?): String {
    var result = ""
    if (text != null) {
      // The pattern also matches empty runs, so find succeeds on any text and replaceAll removes
      // all whitespace; null text gives an empty string.
      val m = Pattern.compile("\\s*|\t|\r|\n").matcher(text)
      if (m.find()) {
        result = m.replaceAll("")
      }
    }

    return result
  }

  fun setEditTextListener(listener: OnPhoneTextChangeListener?) {
    phoneTextListener = listener
  }

  interface OnPhoneTextChangeListener {
    fun onPhoneTextChanged()
  }

  private fun formatPhoneInput(
    s: CharSequence?,
    editText: EditText?,
    editTextWatcher: TextWatcher?
  ) {
    if (!s.isNullOrEmpty() && editText != null && editTextWatcher != null) {
      var selectionStart = editText.selectionEnd
      val inputSB = StringBuilder()
      for (i in 0 until s.length) {
        // 只保留第3、8位的分隔空格，其余空格丢弃
        if ((i != 3 && i != 8 || i == s.length - 1) && s[i] == ' ') {
          if (i < editText.selectionEnd) {
            selectionStart--
          }
        } else {
          inputSB.append(s[i])
          // A length of 4 or 9 after appending means a character now sits where a separator
          // belongs, so a space is inserted before it; for example, 1234 becomes 123 4. The cursor
          // moves by one for each dropped or added space before its original position.
          if (inputSB.length == 4 || inputSB.length == 9) {
            if (inputSB[inputSB.length - 1] != ' ') {
              inputSB.insert(inputSB.length - 1, ' ')
              if (i < editText.selectionEnd) {
                selectionStart++
              }
            }
          }
        }
      }
      if (s.toString() != inputSB.toString()) {
        // The watcher is removed around setText so the rewrite does not call formatPhoneInput
        // again, and the cursor is then clamped to the new text length.
        editText.removeTextChangedListener(editTextWatcher)
        editText.setText(inputSB.toString())
        val textStr = editText.text.toString()
        selectionStart = if (textStr.isNotEmpty()) {
          if (selectionStart > textStr.length) {
            textStr.length
          } else {
            selectionStart
          }
        } else {
          0
        }
        editText.setSelection(selectionStart)
        editText.addTextChangedListener(editTextWatcher)
      }
    }
  }

  companion object
}
