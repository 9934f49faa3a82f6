/*
 * Holder for the default footer row that ExRecyclerViewAdapter inflates; it adds nothing to its
 * base holder.
 */
package com.ss.android.ex.base.widgets.refreshlist;

import android.content.Context;
import android.view.View;

import com.ss.android.ex.base.holder.ExBaseRecyclerViewHolder;

/**
 * <p>
 * 默认的FooterViewHolder
 * <p>
 */

public class ExRvFooterViewHolder extends ExBaseRecyclerViewHolder {
    public ExRvFooterViewHolder(Context context, View itemView) {
        super(context,itemView);
    }
}
