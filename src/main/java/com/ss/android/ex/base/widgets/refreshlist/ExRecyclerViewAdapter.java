/*
 * Base RecyclerView adapter that places an optional header row before a subclass-supplied data
 * list and an optional footer row after it. When a header exists, each adapter position maps to a
 * data index one lower. getItemViewType tags the header and footer rows with reserved view types,
 * and onCreateViewHolder routes on that tag. All other rows go to the subclass's
 * createNormalViewHolder and are filled through ExRvNormalViewHolder.bindData. Subclasses supply
 * the data, the per-item view types, and whether a header and a footer are shown.
 */
package com.ss.android.ex.base.widgets.refreshlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.R;
import com.ss.android.ex.base.log.ExLog;

import java.util.List;

@SuppressWarnings({"unused", "all"})
public abstract class ExRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Used to inflate the built-in header and footer layouts, and passed on to their holders.
    protected Context context;

    public ExRecyclerViewAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // When the patch proxy reports support, its result is returned instead of running the
        // body; each PatchProxy call in this class follows that pattern.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 14996);
        if (proxy.isSupported) {
            return (RecyclerView.ViewHolder) proxy.result;
        }
        RecyclerView.ViewHolder viewHolder;
        // 3000: footer, 3001: header
        if (viewType == 3000) {
            viewHolder = createFooterViewHolder(parent, viewType);
        } else if (viewType == 3001) {
            viewHolder = createHeaderViewHolder(parent, viewType);
        } else {
            // Any other view type goes to the subclass, so subclass types must not reuse the two
            // reserved values, or those rows would get a header or footer holder.
            viewHolder = createNormalViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 14997).isSupported) {
            return;
        }
        // Only normal rows receive data. With a header, adapter position 3 binds data index 2, and
        // bindData gets both numbers plus the whole list.
        if (holder instanceof ExRvNormalViewHolder) {
            int targetPosition;
            if (hasHeader()) {
                targetPosition = position - 1;
            } else {
                targetPosition = position;
            }
            @SuppressWarnings("all") ExRvNormalViewHolder<T> normalHolder = (ExRvNormalViewHolder<T>)holder;
            normalHolder.bindData(position, targetPosition, getData().get(targetPosition), getData());
        } else if (holder instanceof ExRvFooterViewHolder) {
            ExRvFooterViewHolder exFooterViewHolder = (ExRvFooterViewHolder) holder;
        } else if (holder instanceof ExRvHeaderViewHolder) {
            ExRvHeaderViewHolder exHeaderViewHolder = (ExRvHeaderViewHolder) holder;
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14998);
        if (proxy.isSupported) {
            return (Integer)proxy.result;
        }
        int dataSize = getDataSize();
        int itemCount;
        // An empty or null list gives zero rows, so the header and footer disappear together with
        // the data.
        if(dataSize == 0){
            itemCount = 0;
        }else{
            // Example: 5 items with both a header and a footer give 7 rows.
            itemCount = dataSize + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
        }
        return itemCount;
    }

    public int getDataSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14999);
        if (proxy.isSupported) {
            return (Integer)proxy.result;
        }
        return getData() != null ? getData().size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 15000);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        int viewType;
        // The header test comes first, so when a header exists, row 0 is never passed to the
        // subclass. With a header, a footer and 5 items, position 6 is the footer and position 3
        // asks the subclass for data index 2.
        if (position == 0 && hasHeader()) {
            viewType = 3001;
        } else if (hasFooter() && position == getItemCount() - 1) {
            viewType = 3000;
        } else {
            ExLog.logRecycleView("getItemViewType position:" + position);
            viewType = getDataViewType(position - (hasHeader() ? 1 : 0), getData());
        }
        return viewType;
    }

    public ExRvHeaderViewHolder createHeaderViewHolder(final ViewGroup parent, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 15001);
        if (proxy.isSupported) {
            return (ExRvHeaderViewHolder) proxy.result;
        }
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; override
        // this method to supply a different header.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_header, parent, false);
        ExRvHeaderViewHolder viewHolder = new ExRvHeaderViewHolder(context, view);
        return viewHolder;
    }

    public ExRvFooterViewHolder createFooterViewHolder(final ViewGroup parent, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 15002);
        if (proxy.isSupported) {
            return (ExRvFooterViewHolder) proxy.result;
        }
        // Works the same way as the header, using the footer layout.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_footer, parent, false);
        ExRvFooterViewHolder viewHolder = new ExRvFooterViewHolder(context, view);
        return viewHolder;
    }

    public abstract RecyclerView.ViewHolder createNormalViewHolder(ViewGroup parent, int viewType);

    // Receives the data index, already shifted past the header, not the adapter position.
    public abstract int getDataViewType(int position, List<T> list);

    public abstract boolean hasFooter();

    public abstract boolean hasHeader();

    // A null return is treated as an empty list.
    public abstract List<T> getData();
}
