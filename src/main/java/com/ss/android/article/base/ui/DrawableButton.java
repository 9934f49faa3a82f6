/*
 * Lightweight View that draws one line of text with up to four drawables around it, like a
 * TextView's compound drawables. Constructors read attributes in parseAttributes and then build
 * the paint in init. onMeasure ellipsizes the text into the width left beside the side drawables
 * and computes a content box of three columns and three rows. onLayout places that box by gravity
 * and computes the offsets of the middle row and column, and onDraw translates the canvas to the
 * box and paints each part. onDraw reads fields set by onMeasure and onLayout, so drawing relies
 * on those having run.
 */
package com.ss.android.article.base.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.bytedance.common.utility.ViewUtils;
import com.ss.android.ex.parent.R;

/**
 * 绘制 TextView 内 drawableLeft，drawableRight，drawableTop, drawableBottom, text 所占区域
 */
public class DrawableButton extends View {
    /**
     * Kept so parseAttributes can call obtainStyledAttributes.
     */
    private Context context;
    private Drawable drawableLeft;
    private Drawable drawableRight;
    private Drawable drawableTop;
    private Drawable drawableBottom;
    /**
     * The text actually drawn after onMeasure cut it to fit; stays null until the first measure.
     */
    private String ellipsizedText;
    private String text;
    /**
     * True unless the text attribute is a non-empty string; when true, drawablePadding is left out
     * beside every drawable.
     */
    private boolean textEmpty = true;
    private Paint textPaint;
    private Paint.FontMetricsInt fontMetrics;
    /**
     * Pixel width of the ellipsis character at the paint's text size, passed to the ellipsizing
     * step.
     */
    private int ellipsisWidth;
    /**
     * Text size in pixels; 24 unless the txtSize attribute is set.
     */
    private int textSize = 24;
    private ColorStateList textColor;
    /**
     * This class has no setter for it, so onLayout always works with CENTER.
     */
    private int gravity = Gravity.CENTER;
    private int drawablePadding;
    /**
     * Top-left corner of the content box in view coordinates, computed in onLayout and applied as
     * the first canvas translation in onDraw.
     */
    private int drawX;
    private int drawY;
    /**
     * Height of the top drawable and width of the left drawable, each plus drawablePadding when
     * there is text; they locate the middle row and column inside the content box.
     */
    private int topOffset;
    private int leftOffset;
    /**
     * Lower bounds in pixels applied to the measured size after resolveSize.
     */
    private int minWidth;
    private int minHeight;
    /**
     * Size of the content box without padding, as computed in onMeasure.
     */
    private int contentWidth;
    private int contentHeight;

    /**
     * Without attributes there are no drawables and no text, so only the background is drawn.
     */
    public DrawableButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        parseAttributes(attrs);
        // parseAttributes must run before init so the paint picks up the parsed text size and
        // color. The one-argument constructor keeps the 24px default textSize.
        init();
    }

    public DrawableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        parseAttributes(attrs);
        init();
    }

    /**
     * Annotated for API 21, where the matching four-argument View constructor exists.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DrawableButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        parseAttributes(attrs);
        init();
    }

    /**
     * Width of the ellipsized text and the font height, descent minus ascent, both set in
     * onMeasure.
     */
    private int textWidth;
    private int textHeight;
    /**
     * Width of the middle column, the widest of the text and the top and bottom drawables, and
     * height of the middle row, the tallest of the text and the left and right drawables.
     */
    private int maxDrawableWidth;
    private int maxDrawableHeight;

    /**
     * Keeps onDraw from being skipped, creates the anti-aliased paint at textSize, picks the text
     * color for the current drawable state, and caches the font metrics and ellipsis width used in
     * measuring and drawing.
     */
    private void init() {
        setWillNotDraw(false);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        if (textColor != null)
            textPaint.setColor(textColor.getColorForState(getDrawableState(), textColor.getDefaultColor()));
        fontMetrics = textPaint.getFontMetricsInt();
        ellipsisWidth = ViewUtils.floatToInt(textPaint.measureText(String.valueOf('\u2026')));
    }

    /**
     * Walks only the attributes actually set. Each drawable gets bounds from 0,0 to its intrinsic
     * size, because onDraw positions it by translating the canvas rather than moving its bounds.
     * setCallback lets it request redraws through this view, which verifyDrawable accepts. The
     * TypedArray is recycled at the end.
     */
    private void parseAttributes(AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(
                attrs, R.styleable.DrawableButton, 0, 0);
        int count = attributes.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = attributes.getIndex(i);
            if (attr == R.styleable.DrawableButton_drawableLeft) {
                drawableLeft = attributes.getDrawable(attr);
                drawableLeft.setBounds(0, 0,
                        drawableLeft.getIntrinsicWidth(),
                        drawableLeft.getIntrinsicHeight());
                drawableLeft.setCallback(this);
            } else if (attr == R.styleable.DrawableButton_drawableRight) {
                drawableRight = attributes.getDrawable(attr);
                drawableRight.setBounds(0, 0,
                        drawableRight.getIntrinsicWidth(),
                        drawableRight.getIntrinsicHeight());
                drawableRight.setCallback(this);
            } else if (attr == R.styleable.DrawableButton_drawableTop) {
                drawableTop = attributes.getDrawable(attr);
                drawableTop.setBounds(0, 0,
                        drawableTop.getIntrinsicWidth(),
                        drawableTop.getIntrinsicHeight());
                drawableTop.setCallback(this);
            } else if (attr == R.styleable.DrawableButton_drawableBottom) {
                drawableBottom = attributes.getDrawable(attr);
                drawableBottom.setBounds(0, 0,
                        drawableBottom.getIntrinsicWidth(),
                        drawableBottom.getIntrinsicHeight());
                drawableBottom.setCallback(this);
            } else if (attr == R.styleable.DrawableButton_text) {
                text = attributes.getString(attr);
                textEmpty = text == null || text.length() == 0;
            } else if (attr == R.styleable.DrawableButton_drawablePadding) {
                drawablePadding = attributes.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.DrawableButton_textColor) {
                textColor = attributes.getColorStateList(attr);
            } else if (attr == R.styleable.DrawableButton_txtSize) {
                textSize = attributes.getDimensionPixelSize(attr, 24);
            } else if (attr == R.styleable.DrawableButton_minWidth) {
                minWidth = attributes.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.DrawableButton_minHeight) {
                minHeight = attributes.getDimensionPixelSize(attr, 0);
            }
        }
        attributes.recycle();
    }

    /**
     * Example: exact width 200, padding 10 per side, a 20x20 left drawable, drawablePadding 5 and
     * text 60 px wide. wastedWidth is 20+5+20=45, textSpace 155, the text fits, maxDrawableWidth
     * 60, the total 105 and contentWidth 85. With a font height of 28 and no top or bottom
     * drawable, maxDrawableHeight is max(28,20)=28 and contentHeight 28.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            // An unspecified width allows unlimited text space, so the text is not cut.
            widthSize = Integer.MAX_VALUE;
        }
        int wastedWidth = getPaddingLeft() + getPaddingRight();
        if (drawableLeft != null) {
            if (!textEmpty)
                wastedWidth += drawablePadding;
            wastedWidth += drawableLeft.getIntrinsicWidth();
        }
        if (drawableRight != null) {
            if (!textEmpty)
                wastedWidth += drawablePadding;
            wastedWidth += drawableRight.getIntrinsicWidth();
        }
        int textSpace = widthSize - wastedWidth;
        // Fit the text into the remaining width, ellipsizing it if needed
        ViewUtils.ellipsizeText(text, textSpace, textPaint, ellipsisWidth, ViewUtils.ellipsizeResult);
        ellipsizedText = ViewUtils.ellipsizeResult.text;
        textWidth = ViewUtils.ellipsizeResult.width;
        // The middle column must fit the text and the top and bottom drawables, which are centered
        // over it.
        int maxDrawableWidth = textWidth;
        if (drawableTop != null)
            maxDrawableWidth = Math.max(maxDrawableWidth, drawableTop.getIntrinsicWidth());
        if (drawableBottom != null)
            maxDrawableWidth = Math.max(maxDrawableWidth, drawableBottom.getIntrinsicWidth());
        wastedWidth += maxDrawableWidth;
        this.maxDrawableWidth = maxDrawableWidth;
        contentWidth = wastedWidth - getPaddingLeft() - getPaddingRight();

        int wastedHeight = getPaddingTop() + getPaddingBottom();
        if (drawableTop != null) {
            if (!textEmpty)
                wastedHeight += drawablePadding;
            wastedHeight += drawableTop.getIntrinsicHeight();
        }
        if (drawableBottom != null) {
            if (!textEmpty)
                wastedHeight += drawablePadding;
            wastedHeight += drawableBottom.getIntrinsicHeight();
        }
        // ascent is negative, so descent minus ascent is the full font height.
        int maxDrawableHeight = fontMetrics.descent - fontMetrics.ascent;
        textHeight = maxDrawableHeight;
        if (drawableLeft != null)
            maxDrawableHeight = Math.max(maxDrawableHeight, drawableLeft.getIntrinsicHeight());
        if (drawableRight != null)
            maxDrawableHeight = Math.max(maxDrawableHeight, drawableRight.getIntrinsicHeight());
        wastedHeight += maxDrawableHeight;
        this.maxDrawableHeight = maxDrawableHeight;
        contentHeight = wastedHeight - getPaddingBottom() - getPaddingTop();
        // resolveSize takes the spec size for EXACTLY, the smaller of desired and spec for
        // AT_MOST, and the desired size when unspecified. The minimums are applied after that, so
        // they can exceed an exact spec.
        int measuredWidth = resolveSize(wastedWidth, widthMeasureSpec);
        int measuredHeight = resolveSize(wastedHeight, heightMeasureSpec);
        setMeasuredDimension(Math.max(minWidth, measuredWidth), Math.max(minHeight, measuredHeight));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        // Full masks are compared because CENTER_HORIZONTAL's bit is also part of LEFT and RIGHT;
        // with the default CENTER only the centering branches match. Example: width 200 and
        // contentWidth 85 give drawX (200-85)/2 = 57.
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            drawX = getPaddingLeft();
        } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            drawX = width - contentWidth - getPaddingRight();
        } else if ((gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
            drawX = (width - contentWidth) / 2;
        } else {
            drawX = getPaddingLeft();
        }
        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            drawY = getPaddingTop();
        } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            drawY = height - contentHeight - getPaddingBottom();
        } else if ((gravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL) {
            drawY = (height - contentHeight) / 2;
        } else {
            drawY = getPaddingTop();
        }
        // Example: a 20 px top drawable with drawablePadding 5 and non-empty text gives topOffset
        // 25; with empty text it is 20.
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

    /**
     * Stretches the background to the full new size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable background = getBackground();
        if (background != null) {
            background.setBounds(0, 0, w, h);
        }
    }

    /**
     * Only stateful drawables receive the new state. The text color is re-resolved from the
     * ColorStateList, falling back to its default color, and the view is invalidated to repaint
     * it.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] state = getDrawableState();
        if (state != null) {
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
                invalidate();
            }
        }
    }

    /**
     * Claiming the four drawables here lets their invalidation requests through the callback
     * redraw this view.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        return (who == drawableLeft ||
                who == drawableRight ||
                who == drawableTop ||
                who == drawableBottom)
                || super.verifyDrawable(who);
    }

    /**
     * All positions are relative to the content box after the drawX, drawY translation. Each
     * drawable is drawn inside its own save and restore, so the next one starts again from the box
     * origin.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(drawX, drawY);
        // Side drawables sit at the box edges and are centered vertically in the middle row;
        // example: a middle row of 28 and a 20 px drawable give a y offset of topOffset + 4.
        if (drawableLeft != null) {
            canvas.save();
            canvas.translate(0,
                    topOffset + (maxDrawableHeight - drawableLeft.getIntrinsicHeight()) / 2);
            drawableLeft.draw(canvas);
            canvas.restore();
        }
        if (drawableRight != null) {
            canvas.save();
            canvas.translate(contentWidth - drawableRight.getIntrinsicWidth(),
                    topOffset + (maxDrawableHeight - drawableRight.getIntrinsicHeight()) / 2);
            drawableRight.draw(canvas);
            canvas.restore();
        }
        // Top and bottom drawables are centered horizontally over the middle column, at the top
        // and bottom edges of the box.
        if (drawableTop != null) {
            canvas.save();
            canvas.translate(leftOffset + (maxDrawableWidth - drawableTop.getIntrinsicWidth()) / 2,
                    0);
            drawableTop.draw(canvas);
            canvas.restore();
        }
        if (drawableBottom != null) {
            canvas.save();
            canvas.translate(leftOffset + (maxDrawableWidth - drawableBottom.getIntrinsicWidth()) / 2,
                    contentHeight - drawableBottom.getIntrinsicHeight());
            drawableBottom.draw(canvas);
            canvas.restore();
        }
        // The baseline is the middle row's top plus half the spare height minus ascent. Example:
        // row 28, text height 28, ascent -22 and topOffset 0 put it at 22, and with leftOffset 25
        // and equal widths x is 25.
        if (ellipsizedText != null) {
            canvas.drawText(ellipsizedText,
                    leftOffset + (maxDrawableWidth - textWidth) / 2,
                    topOffset + (maxDrawableHeight - textHeight) / 2 - fontMetrics.ascent,
                    textPaint);
        }
        canvas.restore();
    }

    /**
     * The getters return values parsed at construction; this class has no setters for them.
     */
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

    public String getText() {
        return text;
    }

    public int getGravity() {
        return gravity;
    }

    public int getDrawablePadding() {
        return drawablePadding;
    }

    public ColorStateList getTextColor() {
        return textColor;
    }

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
