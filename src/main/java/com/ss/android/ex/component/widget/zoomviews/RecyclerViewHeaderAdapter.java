/*
 * Turns a content-only subclass into a list with an optional row 0. getItemCount, getItemViewType
 * and onBindViewHolder shift positions by one while a header is set, and onCreateViewHolder wraps
 * the header view itself as that row's holder. setHeader sends the matching insert, change or
 * remove notice for row 0.
 */
package com.ss.android.ex.component.widget.zoomviews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of a {@link PullToZoomRecyclerViewEx}: row 0 is the zoomable header the list view hands
 * in with setHeader, the content rows follow it. Subclasses deal in content positions only.
 */
public abstract class RecyclerViewHeaderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Integer.MIN_VALUE marks the header row, so content types from getViewType must not use it.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    protected final Context mContext;
    private View header;

    public RecyclerViewHeaderAdapter(Context context) {
        this.mContext = context;
    }

    public abstract int getCount();

    public abstract VH onCreateContentView(ViewGroup parent, int viewType);

    public abstract void onBindView(VH holder, int position);

    /** The view type of the content row at position; one type by default. */
    public int getViewType(int position) {
        return 0;
    }

    public void setHeader(View header) {
        boolean hadHeader = this.header != null;
        this.header = header;
        // If a header was set before and now is not, row 0 is removed. If one was set and still
        // is, row 0 changed. If one is set for the first time, row 0 is inserted. Going from null
        // to null sends no notice.
        if (hadHeader && header == null) {
            notifyItemRemoved(0);
        } else if (hadHeader) {
            notifyItemChanged(0);
        } else if (header != null) {
            notifyItemInserted(0);
        }
    }

    public boolean hasHeader() {
        return header != null;
    }

    @Override
    public int getItemCount() {
        return getCount() + (hasHeader() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        }
        return getViewType(hasHeader() ? position - 1 : position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // A view can have only one parent, so the header is taken out of any earlier parent
            // before the list adds it.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return onCreateContentView(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (hasHeader() && position == 0) {
            return;
        }
        // Example: with a header, list position 3 reaches onBindView as content position 2.
        onBindView((VH) holder, hasHeader() ? position - 1 : position);
    }
}
