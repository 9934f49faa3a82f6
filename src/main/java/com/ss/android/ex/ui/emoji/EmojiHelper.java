/*
 * Maps an emoji name to a drawable: the name is found case-insensitively in a string array loaded
 * from resources, its position picks a drawable resource named "emoji_" plus that position, and
 * that resource is decoded into a BitmapDrawable. The names array is shared static state, filled
 * lazily on first lookup. loadZiyanEmojiNames replaces it with another array, which then stays in
 * use because the lazy loader only fills a null array. Every method first asks PatchProxy whether
 * a patch handles the call, and if so returns the patch's result without running the body.
 */
package com.ss.android.ex.ui.emoji;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.classroom.base.app.AppContextProvider;
import com.ss.android.ex.ui.BitmapLoader;
import com.ss.android.ex.ui.R;

public class EmojiHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Positions in this list give the drawable suffixes; it stays null until the first lookup or
     * loadZiyanEmojiNames.
     */
    public static String[] emojiNames;

    private static void loadEmojiNames() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 26395).isSupported) {
            return;
        }
        if (emojiNames == null) {
            emojiNames = AppContextProvider.getResources().getStringArray(R.array.unicode_emoji);
        }
    }

    public static void loadZiyanEmojiNames() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 26397).isSupported) {
            return;
        }
        // The overwrite is unconditional, so it also replaces the default list after lookups have
        // already run.
        emojiNames = AppContextProvider.getResources().getStringArray(R.array.unicode_emoji_ziyan);
    }

    @Nullable
    public static Drawable getEmojiDrawable(@NonNull String emojiName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{emojiName}, null, changeQuickRedirect, true, 26399);
        if (result.isSupported) {
            return (Drawable) result.result;
        }
        // name -> index in the emoji array -> drawable resource "emoji_<index>"
        return loadDrawableRes(getResIdForEmoji(indexOfEmoji(emojiName)));
    }

    private static int indexOfEmoji(String emoji) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{emoji}, null, changeQuickRedirect, true, 26400);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        loadEmojiNames();
        int i = 0;
        while (true) {
            if (i >= emojiNames.length) {
                i = -1;
                break;
            } else if (emoji.equalsIgnoreCase(emojiNames[i])) {
                break;
            } else {
                i++;
            }
        }
        if (i < 0) {
            return -1;
        }
        return i;
    }

    private static Drawable loadDrawableRes(@DrawableRes int resId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true, 26401);
        if (result.isSupported) {
            return (Drawable) result.result;
        } else if (resId == 0) {
            return null;
        } else {
            Bitmap bitmap = BitmapLoader.decodeResource(AppContextProvider.getContext(), resId);
            if (bitmap == null) {
                return null;
            }
            // Wrapping the bitmap with the app's Resources lets the drawable take the display
            // density.
            return new BitmapDrawable(AppContextProvider.getResources(), bitmap);
        }
    }

    @DrawableRes
    private static int getResIdForEmoji(int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, null, changeQuickRedirect, true, 26402);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        Resources res = AppContextProvider.getResources();
        StringBuilder sb = new StringBuilder();
        sb.append("emoji_");
        // For example, index 12 builds "emoji_12", which is looked up as a drawable in the app's
        // own package.
        sb.append(index);
        return res.getIdentifier(sb.toString(), "drawable", AppContextProvider.getPackageName());
    }
}
