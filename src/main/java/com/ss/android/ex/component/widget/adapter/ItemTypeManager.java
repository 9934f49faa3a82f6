package com.ss.android.ex.component.widget.adapter;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the view type of each adapter position and the binders that create holders for them.
 * Binders are asked in the order they were registered; the first holder returned is used.
 */
public class ItemTypeManager {

    private final List<ItemBinder> binders = new ArrayList<>();
    private final SparseIntArray viewTypes = new SparseIntArray();

    public void register(ItemBinder binder) {
        if (binder != null && !binders.contains(binder)) {
            binders.add(binder);
        }
    }

    public void setViewType(int position, int type) {
        viewTypes.put(position, type);
    }

    /**
     * 0 for a position that never got a type.
     */
    public int getViewType(int position) {
        return viewTypes.get(position, 0);
    }

    @SuppressWarnings("unchecked")
    public BaseViewHolder<Object> createViewHolder(ViewGroup parent, int type) {
        for (ItemBinder binder : binders) {
            BaseViewHolder<?> holder = binder.createViewHolder(parent, type);
            if (holder != null) {
                return (BaseViewHolder<Object>) holder;
            }
        }
        throw new IllegalStateException("No ItemBinder creates view type " + type);
    }
}
