/* Stand-in for the hedgehog star rating bar (not served): a row of five star characters, the
 * first `star` of them filled; while clickable a tap on a star sets the rating and tells the
 * listener. The listener interface keeps the library's scrambled name `a`. */
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RatingBar extends LinearLayout {
    /** Told the new rating after a tap. */
    public interface a {
        void a(float ratingCount);
    }

    private static final int STAR_COUNT = 5;
    private static final int COLOR_FILLED = Color.parseColor("#FFB400");
    private static final int COLOR_EMPTY = Color.parseColor("#DDDDDD");

    private boolean clickable;
    private float star;
    private a listener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int index = i;
            TextView starView = new TextView(context);
            starView.setText("\u2605");
            starView.setGravity(Gravity.CENTER);
            starView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            starView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!clickable) {
                        return;
                    }
                    setStar(index + 1f);
                    if (listener != null) {
                        listener.a(star);
                    }
                }
            });
            addView(starView);
        }
        setStar(0f);
    }

    public void setStar(float starCount) {
        star = Math.max(0f, Math.min(STAR_COUNT, starCount));
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < Math.round(star) ? COLOR_FILLED : COLOR_EMPTY);
        }
    }

    public void setStar(int starCount) {
        setStar((float) starCount);
    }

    public void setmClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setOnRatingChangeListener(a listener) {
        this.listener = listener;
    }
}
