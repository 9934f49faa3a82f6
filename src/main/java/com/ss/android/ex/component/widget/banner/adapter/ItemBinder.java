/*
 * Callbacks a banner adapter subclass supplies to create holders and bind each item.
 */
package com.ss.android.ex.component.widget.banner.adapter;

import android.view.ViewGroup;

/**
 * Page: 填充View
 */
public interface ItemBinder<T, VH> {

    void bindViewHolder(VH holder, T t, int position, int realCount);

    VH createItemViewHolder(ViewGroup parent, int viewType);
}
