/*
 * Stand-in for the image-zoom library (not served): an ImageView that keeps how its image should
 * fit the view; FIT_TO_SCREEN and FIT_IF_BIGGER scale it to fit, NONE shows it at its own size.
 */
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageViewTouchBase extends AppCompatImageView {
    public enum DisplayType { NONE, FIT_TO_SCREEN, FIT_IF_BIGGER }

    private DisplayType displayType = DisplayType.FIT_IF_BIGGER;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setDisplayType(DisplayType type) {
        displayType = type;
        setScaleType(type == DisplayType.NONE ? ScaleType.CENTER : ScaleType.FIT_CENTER);
    }

    public DisplayType getDisplayType() {
        return displayType;
    }
}
