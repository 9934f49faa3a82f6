/* Stand-in for the MagicIndicator tab-strip library (not served): a rounded line at the bottom, under
 * the selected title of the CommonNavigator it lies over; mode 2 gives the line its fixed width, the
 * other modes the title's width. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    private static final int MODE_EXACTLY = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private int mode;
    private float lineWidth;
    private float lineHeight;
    private float roundRadius;
    private Interpolator startInterpolator;
    private Interpolator endInterpolator;
    private List<Integer> colors;
    private int selected;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public int getMode() { return mode; }

    public void setMode(int mode) { this.mode = mode; }

    public float getLineWidth() { return lineWidth; }

    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }

    public float getLineHeight() { return lineHeight; }

    public void setLineHeight(float lineHeight) { this.lineHeight = lineHeight; }

    public float getRoundRadius() { return roundRadius; }

    public void setRoundRadius(float roundRadius) { this.roundRadius = roundRadius; }

    public Interpolator getStartInterpolator() { return startInterpolator; }

    public void setStartInterpolator(Interpolator startInterpolator) { this.startInterpolator = startInterpolator; }

    public Interpolator getEndInterpolator() { return endInterpolator; }

    public void setEndInterpolator(Interpolator endInterpolator) { this.endInterpolator = endInterpolator; }

    public List<Integer> getColors() { return colors; }

    public void setColors(Integer... colors) { this.colors = Arrays.asList(colors); }

    public int getSelectedIndex() { return selected; }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!(getParent() instanceof CommonNavigator) || colors == null || colors.isEmpty()) {
            return;
        }
        Object title = ((CommonNavigator) getParent()).getPagerTitleView(selected);
        if (!(title instanceof View)) {
            return;
        }
        View titleView = (View) title;
        // Every mode but 2 takes the full title width here, while the library's mode 1 fits the
        // title's content width.
        float width = mode == MODE_EXACTLY ? lineWidth : titleView.getWidth();
        float centre = titleView.getLeft() + titleView.getWidth() / 2f;
        line.set(centre - width / 2, getHeight() - lineHeight, centre + width / 2, getHeight());
        // Only the first colour is drawn and the interpolators go unused, unlike the library,
        // which blends colours and eases the line's ends during a scroll.
        paint.setColor(colors.get(0));
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
