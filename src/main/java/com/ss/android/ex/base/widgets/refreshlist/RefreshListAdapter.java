/*
 * Lets a screen's adapter plug into ExRecyclerViewAdapter<Object> by implementing three abstract
 * methods; each overridden base hook does nothing but forward to its counterpart, passing
 * arguments and results through unchanged.
 */
package com.ss.android.ex.base.widgets.refreshlist;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The header/data/footer list adapter under the names the screens write: getDataList,
 * getViewType and onCreateItemViewHolder stand for getData, getDataViewType and
 * createNormalViewHolder.
 */
public abstract class RefreshListAdapter extends ExRecyclerViewAdapter<Object> {
    protected Context mContext;

    public RefreshListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    public abstract List<?> getDataList();

    public abstract int getViewType(int position, List<?> list);

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    @Override
    @SuppressWarnings("unchecked")
    public List<Object> getData() {
        // The cast changes only the static type: the subclass's own list object is handed to the
        // base, so later changes to that list are visible to it, and no element check is made.
        return (List<Object>) getDataList();
    }

    @Override
    public int getDataViewType(int position, List<Object> list) {
        return getViewType(position, list);
    }

    @Override
    public RecyclerView.ViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }
}
