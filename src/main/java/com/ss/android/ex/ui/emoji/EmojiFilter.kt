/*
 * Masks bracketed emoji tokens in message text and remembers them per message id, so they can be
 * restored in order. It also tests whether text holds only such tokens.
 */
package com.ss.android.ex.ui.emoji

import android.text.TextUtils
import java.util.regex.Pattern

object EmojiFilter {

    private val messageEmojis = hashMapOf<String, List<String>>()
    /**
     * The lazy match stops at the first closing bracket, so "[a][b]" yields two tokens.
     */
    private val emojiPattern = Pattern.compile("\\[.*?]")

    /**
     * 遮蔽表情
     * [微笑] -> *****
     */
    fun maskEmojis(msgId: String, s: String): String {
        val emojis = mutableListOf<String>()
        emojiPattern.matcher(s).apply {
            while (find()) {
                emojis.add(group())
            }
        }

        messageEmojis[msgId] = emojis
        return s.replace(emojiPattern.toRegex(), "*****")
    }

    /**
     * 按顺序还原被遮蔽的表情
     */
    fun restoreEmojis(msgId: String, s: String): String {
        // Each stored token replaces the next remaining mask from left to right; an unknown id
        // returns s unchanged.
        var old = s
        messageEmojis[msgId]?.run {
            forEach {
                old = old.replaceFirst("*****", it)
            }
        }
        return old
    }

    /**
     * 是否只包含表情
     */
    fun isOnlyEmojis(s: String): Boolean {
        return TextUtils.isEmpty(s.replace(emojiPattern.toRegex(), ""))
    }

}
