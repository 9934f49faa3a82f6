/*
 * Draws a bitmap inside an optional border, with a white ring around it and a bright strip blended
 * over it in SCREEN mode. The strip is rotated 27 degrees about the view centre, scaled by 1.4 and
 * placed horizontally by shiningOffset. Attributes or the setters supply the background and border
 * width. updateSize derives the destination and strip rectangles from the view size, and nothing
 * is drawn until a positive size and both bitmaps are known. startShining rebuilds and starts a
 * 1500 ms sweep followed by a 2000 ms pause. It runs when the size changes, when the view becomes
 * visible and when shining is enabled; stopShining runs when the view is hidden, detached or
 * disabled.
 */
package com.ss.android.account.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.common.utility.j;
import com.ss.android.ex.parent.R;

public class ShiningView extends View
{
  private final PorterDuffXfermode screenXfermode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
  private final PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
  private Resources resources;
  private Drawable backgroundDrawable;
  private Drawable shiningDrawable;
  private int viewWidth;
  private int viewHeight;
  private int shiningWidth;
  private int innerWidth;
  private int bitmapHeight;
  private int innerHeight;
  private Bitmap backgroundBitmap;
  private Bitmap shiningBitmap;
  private Paint bitmapPaint;
  private Paint circlePaint;
  /**
   * The strip's x position: updateSize resets it to -viewWidth, and drawShining moves shiningRect
   * to it on every draw.
   */
  float shiningOffset = 0.0F;
  private Matrix matrix;
  private int offsetPx;
  private Rect shiningRect;
  private Rect destRect;
  private final int shiningDuration = 1500;
  private final int fadeDuration = 2000;
  private final float shiningWidthRatio = 0.3F;
  private final float shiningAngle = 27.0F;
  private final float shiningScale = 1.4F;
  /**
   * Set by startShining and cleared by stopShining, so the animator set is only ended when it was
   * started.
   */
  boolean isShining = false;
  boolean shiningEnabled = true;
  private int borderWidth = 0;

  AnimatorSet shiningAnimatorSet;

  public ShiningView(Context context)
  {
    super(context);
    init(context, null);
  }

  public ShiningView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public ShiningView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  public void init(Context context, AttributeSet attrs)
  {
    this.resources = getResources();

    if (attrs != null)
    {
      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShiningView);
      this.shiningEnabled = ta.getBoolean(R.styleable.ShiningView_shiningEnabled, true);
      this.backgroundDrawable = ta.getDrawable(R.styleable.ShiningView_backgroundImg);
      this.borderWidth = ta.getDimensionPixelSize(R.styleable.ShiningView_border, 0);
      // A negative border dimension is clamped to 0.
      if (this.borderWidth < 0)
        this.borderWidth = 0;
      ta.recycle();

      // Only a BitmapDrawable gives a background bitmap; otherwise backgroundBitmap stays as it
      // was and, if null, drawShining draws nothing.
      if ((this.backgroundDrawable instanceof BitmapDrawable)) {
        this.backgroundBitmap = ((BitmapDrawable)this.backgroundDrawable).getBitmap();
      }
    }

    this.shiningDrawable = this.resources.getDrawable(R.drawable.hwpush_ic_toolbar_collect);
    if ((this.shiningDrawable instanceof BitmapDrawable)) {
      this.shiningBitmap = ((BitmapDrawable)this.shiningDrawable).getBitmap();
    }

    // Extra inset taken off the inner circle's radius in drawMask, on top of the border width.
    this.offsetPx = ((int)j.a(context, 1.5F));

    this.bitmapPaint = new Paint();
    this.bitmapPaint.setAntiAlias(true);
    this.bitmapPaint.setDither(true);
    this.bitmapPaint.setFilterBitmap(true);

    this.circlePaint = new Paint();
    this.circlePaint.setAntiAlias(true);
    this.circlePaint.setDither(true);

    this.matrix = new Matrix();
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
  }

  public void setBackgroundImg(int resId)
  {
    this.backgroundDrawable = this.resources.getDrawable(resId);
    if ((this.backgroundDrawable instanceof BitmapDrawable)) {
      this.backgroundBitmap = ((BitmapDrawable)this.backgroundDrawable).getBitmap();
    }
    // updateSize ignores non-positive sizes, so before the first layout this only swaps the
    // drawable, and the rectangles are built later in onSizeChanged.
    updateSize(this.viewWidth, this.viewHeight);
    invalidate();
  }

  public void setBorderWidth(int width)
  {
    this.borderWidth = (width < 0 ? 0 : width);
    updateSize(this.viewWidth, this.viewHeight);
    invalidate();
  }

  public void setShiningEnabled(boolean enabled)
  {
    // Acts only on a real change; enabling still does nothing until the view has a positive size,
    // because of the guard in startShining.
    if (this.shiningEnabled != enabled) {
      this.shiningEnabled = enabled;
      if (!this.shiningEnabled)
        stopShining();
      else
        startShining();
    }
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    drawMask(canvas);
    drawShining(canvas);
  }

  private void drawMask(Canvas canvas)
  {
    if ((this.viewWidth <= 0) || (this.viewHeight <= 0)) {
      return;
    }
    // -1 is opaque white; this disc is as wide as the view, with its radius taken from the width
    // even when the height differs.
    this.circlePaint.setColor(-1);
    this.circlePaint.setXfermode(null);
    canvas.drawCircle(this.viewWidth / 2, this.viewHeight / 2, this.viewWidth / 2, this.circlePaint);

    // A fully transparent colour in SRC_IN mode yields zero alpha where it lands, which blanks the
    // middle of the white disc and leaves a ring. For example, width 100, border 4 and offsetPx 3
    // give an inner radius of 50 - 4 - 3 = 43.
    this.circlePaint.setAlpha(0);
    this.circlePaint.setXfermode(this.srcInXfermode);
    // A border of half the width or more would leave no inner circle, so it is dropped to 0; for
    // example, width 40 with border 20.
    if (this.viewWidth / 2 - this.borderWidth <= 0) {
      this.borderWidth = 0;
    }
    canvas.drawCircle(this.viewWidth / 2, this.viewHeight / 2, this.viewWidth / 2 - this.borderWidth - this.offsetPx, this.circlePaint);
  }

  private void drawShining(Canvas canvas)
  {
    if ((this.backgroundBitmap == null) || (this.shiningBitmap == null) || (this.backgroundBitmap.isRecycled()) || (this.shiningBitmap.isRecycled()) || (this.destRect == null) || (this.shiningRect == null))
    {
      return;
    }

    this.bitmapPaint.setXfermode(null);
    // The background is drawn unrotated into destRect, the area inside the border.
    canvas.drawBitmap(this.backgroundBitmap, null, this.destRect, this.bitmapPaint);
    this.bitmapPaint.setXfermode(this.screenXfermode);
    canvas.save();
    // The matrix rotates about the view centre and then scales about the origin, so the strip's
    // coordinates are in this rotated and scaled space.
    canvas.concat(this.matrix);
    // The float offset is truncated to whole pixels.
    this.shiningRect.offsetTo((int)this.shiningOffset, 0);
    canvas.drawBitmap(this.shiningBitmap, null, this.shiningRect, this.bitmapPaint);
    canvas.restore();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    updateSize(w, h);

    // Each size change rebuilds the animator, so the sweep spans the new width.
    startShining();
  }

  private void updateSize(int w, int h)
  {
    if ((w <= 0) || (h <= 0)) {
      return;
    }
    this.viewWidth = w;
    this.viewHeight = h;

    // For example, a 100 x 80 view with border 10 gives an inner area of 80 x 60 and a destRect of
    // (10, 10, 90, 70).
    this.innerWidth = (this.viewWidth - this.borderWidth * 2);
    if (this.innerWidth <= 0) {
      this.borderWidth = 0;
      this.innerWidth = this.viewWidth;
    }
    this.innerHeight = (this.viewHeight - this.borderWidth * 2);
    // innerWidth is reset as well, because the border has just become 0 and the width computed
    // above used the old border.
    if (this.innerHeight <= 0) {
      this.borderWidth = 0;
      this.innerWidth = this.viewWidth;
      this.innerHeight = this.viewHeight;
    }

    // The strip is 30% of the view width and as tall as the view; a width of 100 gives a 30 px
    // strip.
    this.shiningWidth = ((int)(this.viewWidth * 0.3F));
    this.bitmapHeight = this.viewHeight;

    // The strip starts one full view width to the left, outside the view.
    this.shiningOffset = (-this.viewWidth);

    this.destRect = new Rect(this.borderWidth, this.borderWidth, this.borderWidth + this.innerWidth, this.borderWidth + this.innerHeight);

    this.shiningRect = new Rect(0, 0, this.shiningWidth, this.bitmapHeight);
    this.shiningRect.offsetTo((int)this.shiningOffset, 0);

    this.matrix.setRotate(27.0F, this.viewWidth / 2, this.viewHeight / 2);
    this.matrix.postScale(1.4F, 1.4F);
  }

  private AnimatorSet getShiningAnimator() {
    // The set is cached; startShining clears the cache so that a new set captures the current
    // viewWidth.
    if (this.shiningAnimatorSet != null) {
      return this.shiningAnimatorSet;
    }

    this.shiningAnimatorSet = new AnimatorSet();
    // The sweep runs from -viewWidth to +viewWidth, values fixed when the set is built.
    ValueAnimator shiningAnimator = ValueAnimator.ofInt(new int[] { -this.viewWidth, this.viewWidth });
    shiningAnimator.setDuration(1500L);
    shiningAnimator.addUpdateListener(new ShiningUpdateListener(this));

    // Idle period played after the sweep
    ValueAnimator fadeAnimator = ValueAnimator.ofFloat(new float[] { 0.0F, 1.0F });
    fadeAnimator.setDuration(2000L);

    this.shiningAnimatorSet.addListener(new ShiningAnimatorListener(this));

    // The two animators run one after the other, so one pass of the set lasts 3500 ms.
    this.shiningAnimatorSet.play(shiningAnimator).before(fadeAnimator);

    return this.shiningAnimatorSet;
  }

  @Override
  public void setVisibility(int visibility)
  {
    super.setVisibility(visibility);

    // 0 is VISIBLE; INVISIBLE or GONE stops the shine.
    if (getVisibility() != 0)
      stopShining();
    else
      startShining();
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    stopShining();
  }

  public void stopShining()
  {
    if (this.isShining)
    {
      getShiningAnimator().end();
      this.isShining = false;
    }
    // The view is redrawn even when nothing was running.
    invalidate();
  }

  public void startShining()
  {
    if ((!this.shiningEnabled) || (this.viewWidth <= 0) || (this.viewHeight <= 0))
      return;

    // Any running set is ended and dropped, so getShiningAnimator builds a new one.
    if (this.shiningAnimatorSet != null)
    {
      this.shiningAnimatorSet.end();
      this.shiningAnimatorSet = null;
    }
    this.isShining = true;
    getShiningAnimator().start();
  }
}
