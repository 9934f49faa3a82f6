/*
 * Clips a RelativeLayout and everything it draws to a rounded rectangle with one radius for all
 * four corners. The radius comes from the RoundAttrs styleable when inflated from XML, or from
 * setCornerRadius. Both onSizeChanged and setCornerRadius rebuild one cached Path, and draw clips
 * the canvas to that path before drawing.
 */
package com.lanrorio.android.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ss.android.ex.parent.R;

/**
 * 圆角RelativeLayout,四个角使用同一圆角半径
 */

public class RoundRelativeLayout extends RelativeLayout{

    private float cornerRadius;
    private Path clipPath = new Path();
    private RectF bounds = new RectF();

    /**
     * Built from code, no attributes are read, so the radius stays 0 until setCornerRadius is
     * called.
     */
    public RoundRelativeLayout(Context context) {
        super(context);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    @SuppressLint("CustomViewStyleable")
    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundAttrs);
        cornerRadius = array.getDimension(R.styleable.RoundAttrs_corner_radius, 0.0f);
        array.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only right and bottom are set; left and top stay 0 from the new RectF, so bounds covers
        // the whole view.
        bounds.right = w;
        bounds.bottom = h;

        rebuildClipPath();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        rebuildClipPath();
        invalidate();
    }

    private void rebuildClipPath() {
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        clipPath.close();
    }

    @Override
    public void draw(Canvas canvas) {
        // Restoring to the saved count undoes the clip, so it does not affect anything drawn after
        // this view.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

}
