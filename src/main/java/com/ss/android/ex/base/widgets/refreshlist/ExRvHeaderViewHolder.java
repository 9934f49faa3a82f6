/*
 * Holder for the default header row that ExRecyclerViewAdapter inflates; it adds nothing to its
 * base holder.
 */
package com.ss.android.ex.base.widgets.refreshlist;

import android.content.Context;
import android.view.View;

import com.ss.android.ex.base.holder.ExBaseRecyclerViewHolder;

/**
 * <p>
 * 默认的HeaderViewHolder
 * <p>
 */
public class ExRvHeaderViewHolder extends ExBaseRecyclerViewHolder {
    public ExRvHeaderViewHolder(Context context, View itemView) {
        super(context,itemView);
    }
}
