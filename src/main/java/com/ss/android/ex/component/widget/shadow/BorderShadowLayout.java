package com.ss.android.ex.component.widget.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that draws a soft shadow around its rounded outline: the children sit inside the shadow
 * margin that setShadow sets as padding.
 */
public class BorderShadowLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF outline = new RectF();
    private int verticalRadius;
    private int horizontalRadius;

    public BorderShadowLayout(Context context) {
        this(context, null);
    }

    public BorderShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        // shadow layers on shapes are drawn in software only
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint.setColor(Color.WHITE);
    }

    /**
     * verticalRadius is the shadow's reach above and below, horizontalRadius its reach to the
     * sides; alpha (0..1) is how dark it is.
     */
    public void setShadow(int verticalRadius, int horizontalRadius, float alpha) {
        this.verticalRadius = verticalRadius;
        this.horizontalRadius = horizontalRadius;
        int shadowAlpha = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        paint.setShadowLayer(Math.max(1, Math.max(verticalRadius, horizontalRadius) / 2f), 0, 0,
                Color.argb(shadowAlpha, 0, 0, 0));
        setPadding(horizontalRadius, verticalRadius, horizontalRadius, verticalRadius);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (verticalRadius > 0 || horizontalRadius > 0) {
            outline.set(horizontalRadius, verticalRadius, getWidth() - horizontalRadius, getHeight() - verticalRadius);
            float corner = outline.height() / 2;
            canvas.drawRoundRect(outline, corner, corner, paint);
        }
        super.onDraw(canvas);
    }
}
