package com.ss.android.ex.base.widgets.refreshlist;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * A data row of {@link RefreshListAdapter}: bind gets the adapter position, the data index, the
 * item and the whole list.
 */
public abstract class RefreshListViewHolder<T> extends ExRvNormalViewHolder<T> {
    protected View mView;
    protected Context mContext;

    public RefreshListViewHolder(Context context, View itemView) {
        super(context, itemView);
        this.mView = itemView;
        this.mContext = context;
    }

    public abstract void bind(int position, int dataPosition, T data, List<T> dataList);

    @Override
    public void bindData(int position, int dataPosition, T t, List<T> ts) {
        bind(position, dataPosition, t, ts);
    }
}
