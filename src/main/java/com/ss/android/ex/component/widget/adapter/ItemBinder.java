package com.ss.android.ex.component.widget.adapter;

import android.view.ViewGroup;

/**
 * Creates the holders of the view types it knows for a CustomMultiTypeAdapter.
 */
public interface ItemBinder {

    /**
     * A holder for viewType, or null when this binder does not know the type.
     */
    <V extends BaseViewHolder<?>> V createViewHolder(ViewGroup group, int viewType);
}
