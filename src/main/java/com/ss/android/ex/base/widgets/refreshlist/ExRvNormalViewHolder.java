package com.ss.android.ex.base.widgets.refreshlist;

import android.content.Context;
import android.view.View;

import com.ss.android.ex.base.holder.ExBaseRecyclerViewHolder;

import java.util.List;

/**
 * The adapter passes both positions. They differ by one when it shows a header, and dataPosition
 * is the index into ts.
 */
@SuppressWarnings({"unused", "all"})
public abstract class ExRvNormalViewHolder<T> extends ExBaseRecyclerViewHolder {
    public ExRvNormalViewHolder(Context context, View itemView) {
        super(context,itemView);
    }

    /**
     * 绑定数据
     *
     * @param position  在RecyclerView里的真实位置
     * @param dataPosition 数据列表里的位置
     * @param t 数据
     * @param ts 整个列表的数据
     */
    public abstract void bindData(int position, int dataPosition, T t, List<T> ts);
}
