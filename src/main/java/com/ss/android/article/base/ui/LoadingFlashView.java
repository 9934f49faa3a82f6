/*
 * FrameLayout that wraps an inflated loading layout containing a progress bar. Construction
 * inflates the layout, reads flash_image_gravity and adds the layout as a child; onLayout centers
 * it when that gravity is 2. onFinishInflate finds and tints the progress bar and sets the
 * inflated flag. show requires that flag along with this view being visible, while hide runs
 * whenever the view is detached or set not visible. Showing the bar again after it was hidden
 * needs an explicit show call.
 */
package com.ss.android.article.base.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bytedance.common.utility.ViewUtils;
import com.ss.android.common.util.ProgressBarUtils;
import com.ss.android.ex.parent.R;

public class LoadingFlashView extends FrameLayout {
    private View contentView;

    /**
     * Set only at the end of onFinishInflate, which runs for views inflated from XML; until then
     * show does nothing.
     */
    private boolean inflated;

    /**
     * Stays 0 when constructed without attributes, and only the value 2 changes layout.
     */
    private int imageGravity;
    private ProgressBar progressBar;

    public LoadingFlashView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public LoadingFlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public LoadingFlashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    protected void initView(Context context, AttributeSet attrs, int defStyle) {
        // Not attached during inflation, so the layout's own root is returned and added explicitly
        // below.
        contentView = LayoutInflater.from(context).inflate(R.layout.material_loading_flash_view, this, false);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingFlashView, defStyle, 0);
            // Defaults to 1 when the attribute is absent.
            imageGravity = typedArray.getInt(R.styleable.LoadingFlashView_flash_image_gravity, 1);
            typedArray.recycle();
        }
        addView(contentView);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Gravity value 2 centers the content view
        if (imageGravity == 2) {
            int viewWidth = right - left;
            int viewHeight = bottom - top;
            // Example: a 400 px wide view with a 100 px wide content view gives contentViewLeft =
            // 150.
            int contentViewLeft = (viewWidth - contentView.getMeasuredWidth()) / 2;
            // Vertical placement uses the same formula: a 300 px tall view with 60 px of content
            // gives a top of 120.
            int contentViewTop = (viewHeight - contentView.getMeasuredHeight()) / 2;
            int contentViewRight = contentViewLeft + contentView.getMeasuredWidth();
            int contentViewBottom = contentViewTop + contentView.getMeasuredHeight();
            contentView.layout(contentViewLeft, contentViewTop, contentViewRight, contentViewBottom);
        } else {
            // Any other gravity uses FrameLayout's normal layout of the child.
            super.onLayout(changed, left, top, right, bottom);
        }
    }


    @Override
    @SuppressLint("NewApi")
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content view was added in the constructor, so the progress bar inside it can be
        // found here.
        progressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);

        // Any exception while fetching or tinting the drawable is ignored, so inflated is still
        // set afterward; the tint is applied only when the helper returns a drawable.
        try {
            Drawable d = ProgressBarUtils.getIndeterminateDrawable(getContext(), progressBar);
            if (d != null) {
                DrawableCompat.setTint(d, ContextCompat.getColor(getContext(), R.color.material_black_87));
            }
            progressBar.setIndeterminateDrawable(d);
        } catch (Exception e) {
        }
        inflated = true;
    }

    public void show() {
        // Requires both a visible container and a completed inflate; otherwise the call is
        // ignored.
        if (getVisibility() == VISIBLE && inflated) {
            ViewUtils.setViewVisibility(progressBar, VISIBLE);
        }
    }


    public void hide() {
        ViewUtils.setViewVisibility(progressBar, GONE);
    }


    /**
     * Detaching hides the bar, so after reattaching it stays hidden until show is called.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hide();
    }

    /**
     * INVISIBLE and GONE both hide the bar, while switching back to VISIBLE does not show it
     * again.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE){
            hide();
        }
    }

}
