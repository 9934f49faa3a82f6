package com.ss.android.common.ui.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that tells the adapter position of its first visible item.
 */
public class PositionAwareRecyclerView extends RecyclerView {

    public PositionAwareRecyclerView(Context context) {
        super(context);
    }

    public PositionAwareRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PositionAwareRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The adapter position of the first child on screen, or NO_POSITION when there is none. */
    public int getFirstVisiblePosition() {
        int count = getChildCount();
        int first = NO_POSITION;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int position = getChildAdapterPosition(child);
            if (position != NO_POSITION && (first == NO_POSITION || position < first)) {
                first = position;
            }
        }
        return first;
    }
}
