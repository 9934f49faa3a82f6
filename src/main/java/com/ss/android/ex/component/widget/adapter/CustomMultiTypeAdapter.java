/*
 * Multi-type RecyclerView adapter that keeps the added items in a flat list and records each
 * adapter position's view type in an ItemTypeManager. addItem and addItems append data, store the
 * given type for every new position, raise the inherited itemCount and notify the insertion. An
 * optional footer occupies the last position under type 333. Binding sets the item on the holder,
 * then may start an automatic load-more through the inherited listener and views. reset empties
 * the list and leaves only the footer slot.
 */
package com.ss.android.ex.component.widget.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * MultiTypeAdapter
 * <p/>
 * 用于生成RecyclerViewAdapter
 * 组件化、解耦
 * <p/>
 * 使用方式
 * 1. 注册ViewHolder
 * registerItemBinder(binder);
 * 2. 添加数据
 * addItems(list, type);
 */
public class CustomMultiTypeAdapter extends RecyclerAdapter {
    public static ChangeQuickRedirect patchRedirect;

    private List<Object> items;
    private ItemTypeManager typeDelegate;

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createItemViewHolder(parent, type);
    }

    public CustomMultiTypeAdapter(Context context) {
        super(context);
        items = new ArrayList<>();
        typeDelegate = new ItemTypeManager();
    }

    public void registerItemBinder(ItemBinder binder) {
        if (PatchProxy.proxy(new Object[]{binder}, this, patchRedirect, false, 24097).isSupported) {
            return;
        }

        // Null binders are ignored rather than registered.
        if (binder == null) {
            return;
        }

        typeDelegate.register(binder);
    }

    @Override
    public BaseViewHolder<Object> createItemViewHolder(ViewGroup parent, int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(type)}, this, patchRedirect, false, 24098);
        if (result.isSupported) {
            return (BaseViewHolder<Object>) result.result;
        }

        // Type 333 always gets a plain holder around footerView, so no binder is consulted for it.
        if (type == 333) {
            return new BaseViewHolder<Object>(footerView);
        }
        return typeDelegate.createViewHolder(parent, type);
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 24099).isSupported) {
            return;
        }

        // Setting the adapter on every bind lets holders reach it even when recycled from another
        // adapter.
        if (holder == null || position < 0) {
            return;
        }
        holder.setAdapter(this);
        if (position < items.size()) {
            //itemViewTypes自增，可能跟item数量不一致
            holder.setItem(items.get(position));
            holder.onBindItem(items.get(position));
        }
        // The loading flag is raised before the listener runs, so later binds during the same
        // scroll do not fire it again. Only addItem, addItems and reset clear it.
        if (!noMoreData && autoLoadEnabled && !this.loading && shouldLoadMore(position)) {
            this.loading = true;
            setVisible(loadingView, true);
            setVisible(loadingTextView, true);
            setVisible(retryView, false);
            setVisible(noMoreView, false);
            //自动加载更多事件
            if (loadMoreListener != null) {
                log("load more");
                loadMoreListener.onAction();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 24100);
        if (result.isSupported) {
            return (int) result.result;
        }

        // The footer is matched by the last position of itemCount, which counts the items plus the
        // footer slot.
        if (hasFooter() && position == itemCount - 1) {
            //设置结尾的type
            return 333;
        }
        return typeDelegate.getViewType(position);
    }


    public <T> void addItem(T item, int type) {
        if (PatchProxy.proxy(new Object[]{item, new Integer(type)}, this, patchRedirect, false, 24102).isSupported) {
            return;
        }

        // Once noMoreData is set, new items are dropped silently until reset clears it.
        if (noMoreData || item == null) {
            return;
        }
        this.loading = false;
        items.add(item);
        // New rows go in before the footer; for example, with four items plus a footer, itemCount
        // is 5, the item lands at 4, the footer moves to 5 and itemCount becomes 6.
        int startIndex = hasFooter() ? itemCount - 1 : itemCount;
        typeDelegate.setViewType(startIndex, type);
        itemCount++;
        notifyItemRangeInserted(startIndex, 1);
    }

    /**
     * The returned list is the live backing list; changing it directly bypasses the type map,
     * itemCount and change notifications.
     */
    public List<Object> getItems() {
        return items;
    }

    public <T> void addItems(List<T> list, int type) {
        if (PatchProxy.proxy(new Object[]{list, new Integer(type)}, this, patchRedirect, false, 24104).isSupported) {
            return;
        }

        if (noMoreData || list == null || list.size() == 0) {
            return;
        }
        this.loading = false;
        int size = list.size();
        items.addAll(list);
        int startIndex = hasFooter() ? itemCount - 1 : itemCount;
        // Every element of the batch gets the same type at consecutive positions, matching their
        // indexes in items.
        for (int index = 0; index < size; index++) {
            typeDelegate.setViewType(startIndex + index, type);
        }

        itemCount += size;
        notifyItemRangeInserted(startIndex, size);
    }


    /**
     * 整个界面刷新
     */
    @Override
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24105).isSupported) {
            return;
        }

        if (items == null) {
            return;
        }
        items.clear();
        // The footer, when present, keeps its slot as the only remaining position.
        itemCount = hasFooter() ? 1 : 0;
        noMoreData = false;
        loading = false;
        setVisible(loadingView, false);
        setVisible(noMoreView, false);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder<Object> onCreateItemViewHolder(ViewGroup parent, int type) {
        // Holders come from createItemViewHolder through onCreateViewHolder, so this hook returns
        // null.
        return null;
    }
}
