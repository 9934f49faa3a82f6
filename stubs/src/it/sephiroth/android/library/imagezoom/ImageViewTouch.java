/*
 * Stand-in for the image-zoom library (not served): the zoomable image view; plain stand-in that
 * shows the image fitted, without pinch or double-tap zoom.
 */
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.util.AttributeSet;

public class ImageViewTouch extends ImageViewTouchBase {
    public ImageViewTouch(Context context) {
        super(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
