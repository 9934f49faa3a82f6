/*
 * itemCount is a cached row count: the data plus one footer row at the end when the footer is on,
 * recomputed through updateItemCount by data changes and footer switches. Binding runs
 * onBindViewHolder, onBindHolder, bindItemViewHolder; binding the last data row or the footer sets
 * loading and calls onLoadMore. The owner later ends that state with addData, showFailedFooter,
 * showNoMoreFooter or hideLoadingFooter. noMoreData, set by the no-more and empty footers, stops
 * further requests until setData or clearData. The footer views are built lazily by ensureFooter,
 * and the footer-state methods only toggle whichever of them exist.
 */
package com.ss.android.ex.component.widget.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ex.base.destructible.Destructible;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * RecyclerView 列表适配器基类，与 BaseViewHolder 配合使用
 * 职责：
 * 1. 持有列表数据，子类只负责创建 ViewHolder（onCreateItemViewHolder）
 * 2. 可选的底部 footer：加载中、加载失败（点击重试）、没有更多、空数据
 * 3. 自动加载更多：绑定到最后一条数据时通知 load-more 回调，直到 showNoMore
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> implements Destructible {

    /**
     * View type of the footer row, always the last position when the footer is on.
     */
    public static final int TYPE_FOOTER = 333;

    protected final Context context;
    /**
     * The adapter's own list: the constructor and setData copy the given list, while getData,
     * getDataList and getItems return this list itself, so edits made through them bypass
     * updateItemCount and the notifications.
     */
    protected final List<T> data = new ArrayList<>();

    /**
     * Rows the list shows: the data plus the footer. Subclasses that keep their own items (see
     * CustomMultiTypeAdapter) maintain it themselves.
     */
    protected int itemCount;

    /**
     * Built by ensureFooter and reused for every footer holder; the loading, text, retry and
     * no-more views below stay null until then, and also with a custom footer layout.
     */
    protected View footerView;
    protected View loadingView;
    protected TextView loadingTextView;
    protected View retryView;
    protected TextView noMoreView;

    /**
     * hasFooter is true when either this or LOADMORE_ENABLE is set.
     */
    protected boolean footerEnabled = false;
    protected boolean headerEnabled = false;
    /**
     * Either this or LOADMORE_WHEN_NEED turns on the request at the last data row.
     */
    protected boolean autoLoadEnabled = false;
    protected boolean showNoMore = true;
    /**
     * Set by showNoMoreFooter and showEmptyFooter; while it is true, binding asks for no page and
     * addData drops what it gets. setData and clearData clear it.
     */
    protected boolean noMoreData = false;
    /**
     * True from a load request until addData or a footer-state method ends it, so binding the last
     * rows again does not send a second request.
     */
    protected boolean loading = false;
    /** Old switch names some lists set directly: a load-more footer, and loading the next page at the end. */
    public boolean LOADMORE_ENABLE = false;
    public boolean LOADMORE_WHEN_NEED = false;

    protected AdapterCallback loadMoreListener;
    protected AdapterCallback retryListener;

    private int footerLayoutRes = 0;
    /**
     * The LOADMORE_ENABLE value last counted into itemCount; the public field can change without
     * any setter, so getItemCount compares against this.
     */
    private boolean countedLoadMore = false;
    private Object logTag;
    private boolean destroyed = false;

    public RecyclerAdapter(Context context) {
        this.context = context;
    }

    public RecyclerAdapter(Context context, List<T> data) {
        this(context);
        if (data != null) {
            this.data.addAll(data);
        }
        // The cached count must follow the copied data; e.g. 3 items with no footer give itemCount
        // 3.
        updateItemCount();
    }

    // ---------------------------------------------------------------- holders

    /**
     * Creates the holder of a data row; subclasses override this or createItemViewHolder.
     */
    public BaseViewHolder<T> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // onCreateHolder returns null by default, so a subclass overrides one of
        // onCreateItemViewHolder, onCreateHolder or createItemViewHolder to create data rows.
        return onCreateHolder(parent, viewType);
    }

    /** The name some lists override to create their rows. */
    public BaseViewHolder<T> onCreateHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /** The name some lists override to bind their rows. */
    public void onBindHolder(BaseViewHolder<T> holder, int position) {
        // Overriding onBindHolder without calling through skips bindItemViewHolder, and with it
        // the automatic load of the next page.
        bindItemViewHolder(holder, position);
    }

    public BaseViewHolder<T> createItemViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            ensureFooter();
            // One footerView serves every footer holder, so it is taken off any earlier parent;
            // adding a view that still has a parent throws.
            if (footerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) footerView.getParent()).removeView(footerView);
            }
            // Replaces any layout params from an inflated custom footer with full width and
            // wrapped height.
            footerView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder<T>(footerView);
        }
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        onBindHolder(holder, position);
    }

    /**
     * Binds the item of a data row; reaching the last data row asks for the next page.
     */
    public void bindItemViewHolder(BaseViewHolder holder, int position) {
        if (holder == null || position < 0) {
            return;
        }
        holder.setAdapter(this);
        // The footer row is bound here too, at position data.size(); it gets no item but still
        // runs the load check below.
        if (position < data.size()) {
            T item = data.get(position);
            holder.setItem(item);
            holder.onBindItem(item);
        }
        // e.g. 20 items with the footer give itemCount 21 and 20 data rows; binding position 19,
        // or the footer at 20, sends one request.
        if (!noMoreData && (autoLoadEnabled || LOADMORE_WHEN_NEED) && !loading && shouldLoadMore(position)) {
            // loading is set before the callback, so a bind triggered during onLoadMore does not
            // request again.
            loading = true;
            showLoadingFooter();
            log("load more");
            onLoadMore();
        }
    }

    /**
     * Called when the list wants its next page; tells the load-more listener.
     */
    public void onLoadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.onAction();
        }
    }

    public boolean shouldLoadMore(int position) {
        // With no data rows nothing is requested, so the first page is never asked for from here.
        int dataRows = dataRows();
        return dataRows > 0 && position >= dataRows - 1;
    }

    /** The rows the list shows besides the footer. */
    private int dataRows() {
        return hasFooter() ? itemCount - 1 : itemCount;
    }

    @Override
    public int getItemCount() {
        // Refreshes the count when LOADMORE_ENABLE was changed directly.
        if (countedLoadMore != LOADMORE_ENABLE) {
            countedLoadMore = LOADMORE_ENABLE;
            updateItemCount();
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row except the footer has type 0; subclasses with several row types override this.
        if (hasFooter() && position == itemCount - 1) {
            return TYPE_FOOTER;
        }
        return 0;
    }

    public boolean hasFooter() {
        return footerEnabled || LOADMORE_ENABLE;
    }

    // ---------------------------------------------------------------- data

    public List<T> getData() {
        return data;
    }

    public List<T> getDataList() {
        return data;
    }

    public List<T> getItems() {
        return data;
    }

    public T getItem(int position) {
        // Positions outside the data, including the footer row, give null.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setData(List<? extends T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Resets paging so the new list can load further pages; the no-more text is hidden, while
        // the loading and retry views are left as they are.
        loading = false;
        noMoreData = false;
        setVisible(noMoreView, false);
        updateItemCount();
        notifyDataSetChanged();
    }

    /**
     * Appends a page; after showNoMore the list takes no more data until it is cleared.
     */
    public void addData(List<? extends T> list) {
        loading = false;
        // An empty or null page only ends loading and does not mark the end, so the next bind of
        // the last row asks again; once the end is marked, pages are dropped.
        if (list == null || list.isEmpty() || noMoreData) {
            hideLoadingFooter();
            return;
        }
        // e.g. 20 items plus a page of 10 notify an insert of 10 at position 20, ahead of the
        // footer, which moves from 20 to 30.
        int start = data.size();
        data.addAll(list);
        updateItemCount();
        notifyItemRangeInserted(start, list.size());
    }

    public void addAll(List<? extends T> list) {
        addData(list);
    }

    public void addItems(List<? extends T> list) {
        addData(list);
    }

    public void addDatas(List<? extends T> list) {
        addData(list);
    }

    public void addItem(T item) {
        if (item != null) {
            addData(Collections.singletonList(item));
        }
    }

    /**
     * Empties the list and starts paging again from the first page.
     */
    public void clearData() {
        data.clear();
        // Unlike setData, this also hides the loading and retry views.
        noMoreData = false;
        loading = false;
        setVisible(loadingView, false);
        setVisible(noMoreView, false);
        setVisible(retryView, false);
        updateItemCount();
        notifyDataSetChanged();
    }

    public void clear() {
        clearData();
    }

    public void clearItems() {
        clearData();
    }

    /**
     * The server has no further page: paging ends and the rows shown stay.
     */
    public void reset() {
        showNoMoreFooter();
    }

    protected void updateItemCount() {
        // e.g. 10 items with the footer on give 11.
        itemCount = data.size() + (hasFooter() ? 1 : 0);
    }

    // ---------------------------------------------------------------- switches

    public void setLoadMoreEnabled(boolean enabled) {
        // Only changes the flag; the count is unaffected, and the next bind of the last row
        // decides whether to load.
        autoLoadEnabled = enabled;
    }

    public void setLoadMore(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }

    public void setFooterEnabled(boolean enabled) {
        if (footerEnabled == enabled) {
            return;
        }
        footerEnabled = enabled;
        // Builds the footer before notifying, so the footer holder created next has a view.
        if (enabled) {
            ensureFooter();
        }
        updateItemCount();
        notifyDataSetChanged();
    }

    public void setShowFooter(boolean show) {
        setFooterEnabled(show);
    }

    /**
     * The list has no header row; the flag is kept for callers that turn it off.
     */
    public void setHeaderEnabled(boolean enabled) {
        headerEnabled = enabled;
    }

    /**
     * Whether the "no more" text shows once the last page has come.
     */
    public void setShowNoMore(boolean show) {
        showNoMore = show;
    }

    public void setNoMoreEnabled(boolean enabled) {
        setShowNoMore(enabled);
    }

    /**
     * Uses this layout as the footer instead of the built-in loading / retry / no-more footer.
     */
    public void setFooterLayout(int layoutRes) {
        // Dropping footerView makes ensureFooter inflate the new layout; the state views then stay
        // null, so the footer-state methods show or hide nothing.
        footerLayoutRes = layoutRes;
        footerView = null;
        loadingView = null;
        loadingTextView = null;
        retryView = null;
        noMoreView = null;
        // With the footer off, the layout is inflated later, when the footer is turned on or a
        // footer holder is created.
        if (footerEnabled) {
            ensureFooter();
            notifyDataSetChanged();
        }
    }

    public void setLog(Object log) {
        logTag = log;
    }

    protected void log(String message) {
        // Logging happens only after setLog has given a tag.
        if (logTag != null) {
            Log.d("RecyclerAdapter", logTag + ": " + message);
        }
    }

    // ---------------------------------------------------------------- listeners

    public void setOnLoadMoreListener(AdapterCallback listener) {
        loadMoreListener = listener;
    }

    public void setOnLoadMoreListener(final OnLoadListener listener) {
        // A null listener clears the callback instead of wrapping null.
        setOnLoadMoreListener(listener == null ? null : new AdapterCallback() {
            @Override
            public void onAction() {
                listener.onLoad();
            }
        });
    }

    public void setLoadMoreListener(AdapterCallback listener) {
        setOnLoadMoreListener(listener);
    }

    public void setLoadMoreAction(AdapterCallback listener) {
        setOnLoadMoreListener(listener);
    }

    public void setOnLoadMoreCallback(AdapterCallback listener) {
        setOnLoadMoreListener(listener);
    }

    public void setLoadMoreCallback(AdapterCallback listener) {
        setOnLoadMoreListener(listener);
    }

    /**
     * Run when the failed footer is tapped; the footer shows loading again first.
     */
    public void setOnRetryListener(AdapterCallback listener) {
        // Without one, a tap on the retry view calls onLoadMore instead.
        retryListener = listener;
    }

    public void setOnRetryListener(final OnLoadListener listener) {
        setOnRetryListener(listener == null ? null : new AdapterCallback() {
            @Override
            public void onAction() {
                listener.onLoad();
            }
        });
    }

    public void setRetryAction(AdapterCallback listener) {
        setOnRetryListener(listener);
    }

    public void setOnRetryCallback(AdapterCallback listener) {
        setOnRetryListener(listener);
    }

    public void setRetryLoadMoreCallback(AdapterCallback listener) {
        setOnRetryListener(listener);
    }

    public void setFooterClickCallback(AdapterCallback listener) {
        setOnRetryListener(listener);
    }

    // ---------------------------------------------------------------- footer states

    public void addLoading() {
        showLoadingFooter();
    }

    public void hideLoading() {
        hideLoadingFooter();
    }

    public void showLoadingFooter() {
        // Only changes visibility; it leaves loading as it is.
        setVisible(loadingView, true);
        setVisible(loadingTextView, true);
        setVisible(retryView, false);
        setVisible(noMoreView, false);
    }

    /**
     * The last page has come: no more load-more requests until the list is cleared.
     */
    public void showNoMoreFooter() {
        noMoreData = true;
        loading = false;
        setVisible(loadingView, false);
        setVisible(loadingTextView, false);
        setVisible(retryView, false);
        // The text is set every time, since showEmptyFooter may have put the empty text there.
        if (noMoreView != null) {
            noMoreView.setText("没有更多了");
        }
        // With showNoMore off, the footer row stays but shows nothing.
        setVisible(noMoreView, showNoMore);
    }

    public void showNoMore() {
        showNoMoreFooter();
    }

    public void showFailedFooter() {
        // noMoreData stays false, so besides the retry tap, binding the last row again also asks
        // for the page.
        loading = false;
        setVisible(loadingView, false);
        setVisible(loadingTextView, false);
        setVisible(noMoreView, false);
        setVisible(retryView, true);
    }

    public void showLoadMoreFailed() {
        showFailedFooter();
    }

    public void hideLoadingFooter() {
        loading = false;
        setVisible(loadingView, false);
        setVisible(loadingTextView, false);
    }

    public void stopLoadMore() {
        hideLoadingFooter();
    }

    public void finishLoadMore() {
        hideLoadingFooter();
    }

    public void clearLoading() {
        hideLoadingFooter();
    }

    /**
     * No page is asked for any more: the footer says the list is empty, or that no more rows come.
     */
    public void showEmptyFooter() {
        // Unlike showNoMoreFooter, the text shows even when showNoMore is off.
        noMoreData = true;
        loading = false;
        setVisible(loadingView, false);
        setVisible(loadingTextView, false);
        setVisible(retryView, false);
        if (noMoreView != null) {
            // The empty text is used only when there are no data rows; e.g. 5 items give the
            // no-more text.
            noMoreView.setText(dataRows() > 0 ? "没有更多了" : "暂无数据");
        }
        setVisible(noMoreView, true);
    }

    public void showEmptyView() {
        showEmptyFooter();
    }

    public void hideFooter() {
        // Hides all four views and ends loading, but leaves noMoreData as it is.
        loading = false;
        setVisible(loadingView, false);
        setVisible(loadingTextView, false);
        setVisible(retryView, false);
        setVisible(noMoreView, false);
    }

    /**
     * Text of the footer that shows "no more" and "empty"; null with a custom footer layout.
     */
    public TextView getFooterTextView() {
        return noMoreView;
    }

    public TextView getEmptyView() {
        return noMoreView;
    }

    protected void ensureFooter() {
        if (footerView != null || context == null) {
            return;
        }
        if (footerLayoutRes != 0) {
            // Inflated with no parent, so the layout's root params are dropped; onCreateViewHolder
            // sets its own.
            footerView = LayoutInflater.from(context).inflate(footerLayoutRes, null, false);
            return;
        }
        int padding = dp(12);
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, padding, 0, padding);

        ProgressBar progressBar = new ProgressBar(context);
        footer.addView(progressBar, new LinearLayout.LayoutParams(dp(20), dp(20)));
        loadingView = progressBar;

        loadingTextView = newFooterText("加载中…");
        footer.addView(loadingTextView);

        TextView retry = newFooterText("加载失败，点击重试");
        retry.setOnClickListener(new View.OnClickListener() {
            // Shows loading and sets the flag before calling out, so a bind during the retry does
            // not send a second request.
            @Override
            public void onClick(View v) {
                showLoadingFooter();
                loading = true;
                if (retryListener != null) {
                    retryListener.onAction();
                } else {
                    onLoadMore();
                }
            }
        });
        footer.addView(retry);
        retryView = retry;

        noMoreView = newFooterText("没有更多了");
        footer.addView(noMoreView);

        footerView = footer;
        // A new footer starts with every part hidden; hideFooter also sets loading to false.
        hideFooter();
    }

    private TextView newFooterText(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setTextColor(0xFF999999);
        view.setPadding(dp(8), 0, dp(8), 0);
        return view;
    }

    private int dp(int value) {
        // e.g. dp(12) at density 2.0 gives 24 px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    protected static void setVisible(View view, boolean visible) {
        if (view != null) {
            // GONE rather than INVISIBLE, so hidden parts take no room in the footer row.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    // ---------------------------------------------------------------- destruction

    /**
     * Ends paging: listeners are dropped so a late page answer reaches no screen.
     */
    @Override
    public void destroy() {
        // Only the listeners are dropped; the data and footer stay, and a later bind still marks
        // loading but reaches no callback.
        destroyed = true;
        loadMoreListener = null;
        retryListener = null;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }
}
