/*
 * Draws a custom view holding an optional line of text and up to four icons, one on each side,
 * without child views. XML attributes are read once in the constructor, then initPaint builds the
 * text paint and font metrics from the resulting size and color. onMeasure sizes a cross-shaped
 * layout, a middle row of left icon, text and right icon, with the top and bottom icons stacked
 * above and below the text in one column, and stores the content size and display text in fields.
 * onLayout turns those into a content origin and the text cell's offsets, and onDraw translates
 * the canvas to paint each piece from them. State changes are pushed to stateful icons and to the
 * text color.
 */
package com.ss.android.ex.component.videoplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.bytedance.common.utility.k;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 一个支持设置任意方位的drawable的按钮
 * 它通过 drawableLeft, drawableRight, drawableTop, drawableBottom 来设置文字相对的图标,
 * drawable 可以是一个 StatefulDrawable.
 * <pre>
 *     <com.ss.android.ex.component.videoplayer.DrawableButton
 *          android:layout_width="wrap_content"
 *          android:layout_height="wrap_content"
 *          android:paddingLeft="10dp"
 *          android:paddingRight="10dp"
 *          app:drawableLeft="@drawable/lc_live_more_white"
 *          app:drawablePadding="10dp"
 *          app:textColor="#ffffff"
 *          app:text="更多" />
 * </pre>
 */
public class DrawableButton extends View {

    /**
     * Passed to every PatchProxy.proxy call in this class; when a call reports isSupported the
     * method returns early, verifyDrawable with the proxied result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    private Drawable drawableLeft;
    private Drawable drawableRight;
    private Drawable drawableTop;
    private Drawable drawableBottom;
    // 文本（未截断）
    private String text;
    // 文本（按宽度截断并加省略号）
    private String displayText;
    // 文本与图标的padding
    private int drawablePadding;
    // 文本颜色
    private ColorStateList textColor;
    // 文本尺寸
    private int textSize = 24;
    // 最小宽度
    private int minWidth;
    // 最小高度
    private int minHeight;
    // gravity
    private int gravity = Gravity.CENTER;
    // 文本paint
    private Paint textPaint;
    // 省略号宽度
    private int ellipsisWidth;
    // 文本是否为空
    private boolean textEmpty = true;

    // 文本字体度量
    private Paint.FontMetricsInt fontMetrics;
    // 内容宽度
    private int contentWidth;
    // 内容高度
    private int contentHeight;
    // 内容左侧起始位置
    private int contentLeft;
    // 内容顶部起始位置
    private int contentTop;
    // 文本宽度
    private int textWidth;
    // 文本高度
    private int textHeight;
    // 单列宽度
    private int columnWidth;
    // 中间一行的行高
    private int rowHeight;
    // 顶部图标占用的高度（含padding）
    private int topOffset;
    // 左侧图标占用的宽度（含padding）
    private int leftOffset;

    /**
     * Without attributes, textSize stays at its 24px default, textColor stays null so the paint
     * keeps its default color, and no text or icons are set.
     */
    public DrawableButton(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public DrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attributes are applied before initPaint because the paint reads textSize and textColor;
        // in the other order the paint would keep 24px and its default color.
        applyAttributes(attrs);
        initPaint();
    }

    public DrawableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        applyAttributes(attrs);
        initPaint();
    }

    @TargetApi(21)
    public DrawableButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        applyAttributes(attrs);
        initPaint();
    }

    private void initPaint() {
        // Must run after applyAttributes; fontMetrics and ellipsisWidth are computed only here, so
        // they reflect the text size set at construction.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23172).isSupported) {
            return;
        }
        // Without this, View may skip onDraw for a view with no background, and neither icons nor
        // text would paint.
        setWillNotDraw(false);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        if (textColor != null) {
            // Initial color from the current drawable state, falling back to the list's default;
            // drawableStateChanged keeps it in step later.
            textPaint.setColor(textColor.getColorForState(getDrawableState(), textColor.getDefaultColor()));
        }
        fontMetrics = textPaint.getFontMetricsInt();
        // Width of the ellipsis character under this paint, handed to the truncation call in
        // onMeasure.
        ellipsisWidth = k.a(textPaint.measureText(String.valueOf('\u2026')));
    }

    private void applyAttributes(AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 23173).isSupported) {
            return;
        }
        // Only attributes present in the XML are visited through getIndexCount, so absent ones
        // keep their field initializers.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawableButton, 0, 0);
        int count = a.getIndexCount();
        for (int i = 0 ; i < count ; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.DrawableButton_drawableLeft) {
                drawableLeft = a.getDrawable(attr);
                // Bounds stay at the origin with intrinsic size; onDraw places each icon by
                // translating the canvas rather than moving bounds.
                drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
                // The callback lets the drawable request redraws, which verifyDrawable accepts for
                // these four icons.
                drawableLeft.setCallback(this);
            } else if (attr == R.styleable.DrawableButton_drawableRight) {
                drawableRight = a.getDrawable(attr);
                drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
                drawableRight.setCallback(this);
            } else if (attr == R.styleable.DrawableButton_drawableTop) {
                drawableTop = a.getDrawable(attr);
                drawableTop.setBounds(0, 0, drawableTop.getIntrinsicWidth(), drawableTop.getIntrinsicHeight());
                drawableTop.setCallback(this);
            } else if (attr == R.styleable.DrawableButton_drawableBottom) {
                drawableBottom = a.getDrawable(attr);
                drawableBottom.setBounds(0, 0, drawableBottom.getIntrinsicWidth(), drawableBottom.getIntrinsicHeight());
                drawableBottom.setCallback(this);
            } else if (attr == R.styleable.DrawableButton_text) {
                text = a.getString(attr);
                // Null or empty text sets textEmpty, which drops drawablePadding from measure and
                // from the layout offsets.
                textEmpty = text == null || text.length() == 0;
            } else if (attr == R.styleable.DrawableButton_drawablePadding) {
                drawablePadding = a.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.DrawableButton_textColor) {
                textColor = a.getColorStateList(attr);
            } else if (attr == R.styleable.DrawableButton_txtSize) {
                // With the attribute absent, textSize keeps its 24px default.
                textSize = a.getDimensionPixelSize(attr, 24);
            } else if (attr == R.styleable.DrawableButton_minWidth) {
                minWidth = a.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.DrawableButton_minHeight) {
                minHeight = a.getDimensionPixelSize(attr, 0);
            }
        }
        // A TypedArray must be recycled once its values are read.
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this,
                changeQuickRedirect, false, 23174).isSupported) {
            return;
        }
        //计算宽度
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentMode = MeasureSpec.getMode(widthMeasureSpec);
        // UNSPECIFIED has no limit, so MAX_VALUE lets the text take its full width; subtracting
        // padding and icons from it cannot overflow.
        int expectWidth = parentMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : parentWidth;
        int allAddingWidth = getPaddingLeft() + getPaddingRight();//需减掉的宽度
        if (drawableLeft != null) {
            // 如果文本为空, 则不需要drawable padding
            if (!textEmpty) {
                allAddingWidth += drawablePadding;
            }
            allAddingWidth += drawableLeft.getIntrinsicWidth();
        }
        if (drawableRight != null) {
            if (!textEmpty) {
                allAddingWidth += drawablePadding;
            }
            allAddingWidth += drawableRight.getIntrinsicWidth();
        }

        // Text gets the expected width minus padding and side icons: with 10px padding on each
        // side, a 20px left icon, 10px drawablePadding and a 200px spec, that leaves 200 - 50 =
        // 150. The results are read back from k.c.
        k.a(text, expectWidth - allAddingWidth,
                textPaint, ellipsisWidth, k.c);
        displayText = k.c.a;
        // 单列宽度
        textWidth = k.c.b;
        // The center column is as wide as the widest of the display text and the top and bottom
        // icons.
        int columnWidth = textWidth;
        if (drawableTop != null) {
            columnWidth = Math.max(columnWidth, drawableTop.getIntrinsicWidth());
        }
        if (drawableBottom != null) {
            columnWidth = Math.max(columnWidth, drawableBottom.getIntrinsicWidth());
        }
        allAddingWidth += columnWidth;
        this.columnWidth = columnWidth;
        // Without padding: side icons, their paddings and the column; onLayout and onDraw position
        // the content with this width.
        contentWidth = allAddingWidth - getPaddingLeft() - getPaddingRight();
        //计算高度
        int allAddingHeight = getPaddingTop() + getPaddingBottom();
        if (drawableTop != null) {
            // 如果文本为空, 则不需要drawable padding
            if (!textEmpty) {
                allAddingHeight += drawablePadding;
            }
            allAddingHeight += drawableTop.getIntrinsicHeight();
        }
        if (drawableBottom != null) {
            if (!textEmpty) {
                allAddingHeight += drawablePadding;
            }
            allAddingHeight += drawableBottom.getIntrinsicHeight();
        }
        // ascent is negative, so descent minus ascent is the full text height, e.g. 6 - (-22) =
        // 28.
        textHeight = fontMetrics.descent - fontMetrics.ascent;
        int rowHeight = textHeight;
        if (drawableLeft != null) {
            rowHeight = Math.max(rowHeight, drawableLeft.getIntrinsicHeight());
        }
        if (drawableRight != null) {
            rowHeight = Math.max(rowHeight, drawableRight.getIntrinsicHeight());
        }
        allAddingHeight += rowHeight;
        this.rowHeight = rowHeight;
        contentHeight = allAddingHeight - getPaddingBottom() - getPaddingTop();
        //最终设置
        int measuredWidth = resolveSize(allAddingWidth, widthMeasureSpec);
        int measuredHeight = resolveSize(allAddingHeight, heightMeasureSpec);
        setMeasuredDimension(
                Math.max(minWidth, measuredWidth),
                Math.max(minHeight, measuredHeight));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{changed ? (byte) 1 : (byte) 0, left, top, right, bottom}, this,
                changeQuickRedirect, false, 23175).isSupported) {
            return;
        }
        // Relies on contentWidth and contentHeight left by the preceding onMeasure.
        super.onLayout(changed, left, top, right, bottom);
        // 宽度
        int width = right - left;
        // 高度
        int height = bottom - top;
        // 左侧起始位置
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) { // 左侧停靠
            // Full-mask tests put LEFT and RIGHT ahead of CENTER_HORIZONTAL, since both contain
            // its 0x01 bit: LEFT (0x03) & 0x01 is 0x01.
            contentLeft = getPaddingLeft();
        } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) { // 右侧停靠
            contentLeft = width - contentWidth - getPaddingRight();
        } else if ((gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) { // 水平居中
            // The default CENTER (0x11) lands here, as 0x11 & LEFT is 0x01, not 0x03; the leftover
            // of the full width, padding included, is split evenly.
            contentLeft = (width - contentWidth) / 2;
        } else {
            contentLeft = getPaddingLeft();
        }
        // 顶部起始位置
        if ((gravity & Gravity.TOP) == Gravity.TOP) { // 顶部停靠
            // Same ordering on the vertical axis: TOP (0x30) and BOTTOM (0x50) both contain the
            // CENTER_VERTICAL bit 0x10.
            contentTop = getPaddingTop();
        } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) { // 底部停靠
            contentTop = height - contentHeight - getPaddingBottom();
        } else if ((gravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL) { // 竖直居中
            // The default CENTER reaches this branch on the vertical axis, as 0x11 & 0x30 is 0x10.
            contentTop = (height - contentHeight) / 2;
        } else {
            contentTop = getPaddingTop();
        }
        // topOffset and leftOffset place the text cell inside the content, adding drawablePadding
        // only when there is text, matching onMeasure.
        topOffset = 0;
        if (drawableTop != null) {
            topOffset += drawableTop.getIntrinsicHeight();
            if (!textEmpty) {
                topOffset += drawablePadding;
            }
        }
        leftOffset = 0;
        if (drawableLeft != null) {
            leftOffset += drawableLeft.getIntrinsicWidth();
            if (!textEmpty) {
                leftOffset += drawablePadding;
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{w, h, oldw, oldh}, this,
                changeQuickRedirect, false, 23176).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable background = getBackground();
        if (background != null) {
            // The background fills the whole view, padding included.
            background.setBounds(0, 0, w, h);
        }
    }

    @Override
    public void drawableStateChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23177).isSupported) {
            return;
        }
        super.drawableStateChanged();
        int[] state = getDrawableState();
        // A null state ends here, leaving icons and text color unchanged.
        if (state == null) {
            return;
        }
        // Only stateful icons take the new state.
        if (drawableLeft != null && drawableLeft.isStateful()) {
            drawableLeft.setState(state);
        }
        if (drawableRight != null && drawableRight.isStateful()) {
            drawableRight.setState(state);
        }
        if (drawableTop != null && drawableTop.isStateful()) {
            drawableTop.setState(state);
        }
        if (drawableBottom != null && drawableBottom.isStateful()) {
            drawableBottom.setState(state);
        }
        if (textColor != null && textPaint != null) {
            textPaint.setColor(textColor.getColorForState(state, textColor.getDefaultColor()));
            // Repaint so the text is drawn in its new state color.
            invalidate();
        }
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{who}, this, changeQuickRedirect, false, 23178);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Returning true for the four icons lets their invalidation requests, enabled by
        // setCallback in applyAttributes, redraw this view.
        if (who == drawableLeft || who == drawableRight || who == drawableTop || who == drawableBottom) {
            return true;
        }
        return super.verifyDrawable(who);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 23179).isSupported) {
            return;
        }
        super.onDraw(canvas);
        canvas.save();
        // All coordinates below are relative to the content origin from onLayout; each save is
        // paired with a restore so translations don't pile up.
        canvas.translate(contentLeft, contentTop);
        // 顶部和左侧图标的垂直偏移
        if (drawableLeft != null) {
            canvas.save();
            // The left icon sits below the top icon and is centered in the middle row; a 40px row
            // and a 20px icon give topOffset + 10.
            canvas.translate(0, topOffset + (rowHeight - drawableLeft.getIntrinsicHeight()) / 2);
            drawableLeft.draw(canvas);
            canvas.restore();
        }
        if (drawableRight != null) {
            canvas.save();
            // The right icon is flush with the content's right edge.
            canvas.translate(contentWidth - drawableRight.getIntrinsicWidth(),
                    topOffset + (rowHeight - drawableRight.getIntrinsicHeight()) / 2);
            drawableRight.draw(canvas);
            canvas.restore();
        }
        if (drawableTop != null) {
            // The top icon sits at y 0, centered in the column to the right of the left icon.
            canvas.save();
            // 居中可直接用两者长度差除以2
            canvas.translate(leftOffset + (columnWidth - drawableTop.getIntrinsicWidth()) / 2, 0);
            drawableTop.draw(canvas);
            canvas.restore();
        }
        if (drawableBottom != null) {
            // The bottom icon is pinned to the bottom edge of the content.
            canvas.save();
            // 居中可直接用两者长度差除以2
            canvas.translate(leftOffset + (columnWidth - drawableBottom.getIntrinsicWidth()) / 2,
                    contentHeight - drawableBottom.getIntrinsicHeight());
            drawableBottom.draw(canvas);
            canvas.restore();
        }
        // 文字绘制需要考虑baseline
        if (displayText != null) {
            // Skipped before the first onMeasure, while displayText is null. drawText takes a
            // baseline, so subtracting the negative ascent lowers the glyph tops to the cell top:
            // leftOffset 30, columnWidth 100, textWidth 80 give x 40; topOffset 0, rowHeight 40,
            // textHeight 28, ascent -22 give baseline 6 + 22 = 28.
            canvas.drawText(displayText,
                    leftOffset + (columnWidth - textWidth) / 2,
                    topOffset + (rowHeight - textHeight) / 2 - fontMetrics.ascent, textPaint);
        }
        canvas.restore();
    }

    public Drawable getDrawableLeft() {
        return drawableLeft;
    }

    public Drawable getDrawableRight() {
        return drawableRight;
    }

    public Drawable getDrawableTop() {
        return drawableTop;
    }

    public Drawable getDrawableBottom() {
        return drawableBottom;
    }

    /**
     * The full text, not the truncated displayText drawn on screen.
     */
    public String getText() {
        return text;
    }

    /**
     * Always Gravity.CENTER, since nothing in this class reassigns the field.
     */
    public int getGravity() {
        return gravity;
    }

    public int getDrawablePadding() {
        return drawablePadding;
    }

    public ColorStateList getTextColor() {
        return textColor;
    }

    /**
     * Pixel size from the txtSize attribute, or 24 when it is not given.
     */
    public int getTextSize() {
        return textSize;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }
}
