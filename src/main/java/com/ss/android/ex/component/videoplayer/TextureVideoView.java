/*
 * A TextureView that reads the display's pixel size once at construction and logs it in debug
 * builds; its attach, detach and size overrides only delegate to TextureView.
 */
package com.ss.android.ex.component.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.TextureView;

import com.bytedance.common.utility.Logger;

public class TextureVideoView extends TextureView{
    private Context context;
    /**
     * Taken once from the display metrics at construction and not refreshed afterwards, including
     * in onSizeChanged.
     */
    private int screenHeight;
    private int screenWidth;
    private final String tag = "TextureVideoView";


    /**
     * Delegates to the two-argument constructor, so both paths read the display metrics.
     */
    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initDisplayMetrics(context);
    }

    private void initDisplayMetrics(Context context) {
        this.context = context;
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        if (Logger.debug()) {
            Logger.d(tag, "TextureVideoView Is Showing! Width: "+screenWidth+", height: "+screenHeight);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
