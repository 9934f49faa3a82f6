/*
 * Feeds a list of items to a RecyclerView as a looping banner. With two or more items it reports
 * two extra positions, and each adapter position is mapped back to a data index before binding, so
 * the first extra page shows the last item and the second shows the first. Subclasses create and
 * fill view holders through ItemBinder, and an optional click listener gets the item at the mapped
 * index.
 */
package com.ss.android.ex.component.widget.banner.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ex.component.widget.banner.listener.OnItemClickListener;
import com.ss.android.ex.component.widget.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements ItemBinder<T, VH> {

    /**
     * 数据集的条目
     */
    protected List<T> items = new ArrayList<>();

    private OnItemClickListener itemClickListener;

    public BannerAdapter(List<T> items) {
        setItems(items);
    }

    /**
     * 更新数据
     */
    public void setItems(List<T> items) {
        // A null list becomes an empty one, so later size and get calls never see null.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    /**
     * 设置条目点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        // With 3 items the adapter has 5 positions: 0 maps to 2, 4 maps to 0, and 1 to 3 map to 0
        // to 2.
        int realPos = getRealPosition(position);
        bindViewHolder(holder, items.get(realPos), realPos, getRealCount());
        if (itemClickListener != null) {
            // The lambda captures realPos, so the listener gets a data index. Holders bound before
            // a listener was set get none until they are bound again.
            holder.itemView.setOnClickListener(v -> onItemClick(realPos, v));
        }
    }

    private void onItemClick(int position, View v) {
        itemClickListener.onItemClick(items.get(position), position);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // 多于一条时首尾各多出一条，用于循环滚动
        return getRealCount() > 1 ? getRealCount() + 2 : getRealCount();
    }

    /**
     * 获取真实数据集大小
     */
    public int getRealCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * 获取真实位置的方法
     */
    public int getRealPosition(int position) {
        return BannerUtils.getPreviousPosition(position, getRealCount());
    }
}
