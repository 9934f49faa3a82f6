/*
 * Draws an ImageSpan drawable inside text with an adjustable vertical offset. draw gets the
 * drawable from a weakly held cache and places its bottom at the line bottom plus the offset. For
 * baseline alignment it lifts the drawable by the font descent when the text holds a letter or
 * digit.
 */
package com.ss.android.ex.ui.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public class EmojiSpan extends ImageSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly so the span does not keep the drawable alive; once collected,
     * ImageSpan.getDrawable supplies it again on the next draw.
     */
    private WeakReference<Drawable> cachedDrawable;
    private int defaultVerticalOffset = 0;
    private boolean enabled = false;
    private int verticalOffset = 0;

    public EmojiSpan(Drawable d) {
        super(d);
    }

    public EmojiSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    public void setVerticalOffset(int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }

    public void resetVerticalOffset() {
        // defaultVerticalOffset stays 0, so this removes any offset.
        this.verticalOffset = this.defaultVerticalOffset;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (PatchProxy.proxy(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, changeQuickRedirect, false, 26407).isSupported) {
            return;
        }
        Drawable b = getCachedDrawable();
        // save and restore keep the translate from affecting later drawing on the same canvas.
        canvas.save();
        // Lines the drawable's bottom bound up with the line bottom, then adds the offset; for
        // example, bottom 40, bounds bottom 32 and offset -2 give a shift of 6.
        int transY = (bottom - b.getBounds().bottom) + this.verticalOffset;
        // 1 is ImageSpan.ALIGN_BASELINE. The scan covers the whole text, not only start to end,
        // and stops at the first hit, so the descent is subtracted once.
        if (this.mVerticalAlignment == 1) {
            // shift up by the font descent if the text holds any letter or digit
            int len = text.length();
            int i = 0;
            while (true) {
                if (i >= len) {
                    break;
                } else if (Character.isLetterOrDigit(text.charAt(i))) {
                    transY -= paint.getFontMetricsInt().descent;
                    break;
                } else {
                    i++;
                }
            }
        }
        canvas.translate(x, (float) transY);
        b.draw(canvas);
        canvas.restore();
    }

    private Drawable getCachedDrawable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26408);
        if (result.isSupported) {
            return (Drawable) result.result;
        }
        WeakReference<Drawable> wr = this.cachedDrawable;
        Drawable d = null;
        if (wr != null) {
            d = wr.get();
        }
        if (d == null) {
            d = getDrawable();
            this.cachedDrawable = new WeakReference<>(d);
        }
        return d;
    }
}
