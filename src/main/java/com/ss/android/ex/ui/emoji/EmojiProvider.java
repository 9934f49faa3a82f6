package com.ss.android.ex.ui.emoji;

import android.graphics.drawable.Drawable;

import com.ss.android.classroom.base.app.AppContextProvider;
import com.ss.android.ex.ui.R;

/**
 * The emoji panel's table: each page holds 41 emojis of the unicode_emoji list in its order, and
 * its 42nd cell (index 41) is the delete key, which has no emoji text.
 */
public class EmojiProvider {
    private static final int CELLS_PER_PAGE = 42;

    public static int getEmojiIndex(int pageIndex, int position) {
        return pageIndex * CELLS_PER_PAGE + position;
    }

    /**
     * Null for a delete cell and for cells past the end of the list.
     */
    public static String getEmojiText(int index) {
        int cell = index % CELLS_PER_PAGE;
        if (cell == CELLS_PER_PAGE - 1) {
            return null;
        }
        int emoji = index / CELLS_PER_PAGE * (CELLS_PER_PAGE - 1) + cell;
        String[] names = EmojiHelper.emojiNames != null ? EmojiHelper.emojiNames
                : AppContextProvider.getResources().getStringArray(R.array.unicode_emoji);
        return emoji < names.length ? names[emoji] : null;
    }

    public static Drawable getEmojiDrawable(int index) {
        String text = getEmojiText(index);
        return text == null ? null : EmojiHelper.getEmojiDrawable(text);
    }
}
