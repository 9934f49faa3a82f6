/*
 * A paged list of orders. The activity owns the RecyclerView and its OrderListAdapter, and
 * OrderListPresenter fetches pages and calls back into showOrders and stopLoadMore. A refresh,
 * from the error retry or after a payment, replaces the list and jumps to the top; other pages are
 * appended.
 */
package com.ss.android.ex.parent.module.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.presenter.BindPresenter;
import com.ss.android.ex.parent.base.view.BaseActivity2;
import com.ss.android.ex.parent.model.bean.OrderInfo;

import java.util.List;

@BindPresenter(OrderListPresenter.class)
public class OrderListActivity extends BaseActivity2<OrderListPresenter> {

    private RecyclerView recyclerView;
    private OrderListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnabled(true);
        setContentView(R.layout.mine_activity_order_list);
    }

    @Override
    public void initViews() {
        super.initViews();
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets this activity, and so do both listeners set below.
        adapter = new OrderListAdapter(this);
        recyclerView.setAdapter(adapter);
        // Load-more starts enabled with hasMore true, so the adapter can ask for further pages
        // through OrderListLoadMoreListener before any result has arrived.
        adapter.setLoadMoreEnabled(true);
        adapter.setHasMore(true);
        adapter.setOnLoadMoreListener(new OrderListLoadMoreListener(this));
        adapter.setOnItemClickListener(new OrderItemClickListener(this));
    }

    /**
     * Clearing must come before appendData; otherwise a refreshed first page would land after the
     * old rows.
     */
    void showOrders(List<OrderInfo> list, boolean isRefresh) {
        hideLoading();
        if (isRefresh) {
            adapter.clearData();
        }
        adapter.appendData(list);
        if (isRefresh) {
            recyclerView.scrollToPosition(0);
        }
    }

    void stopLoadMore() {
        adapter.finishLoadMore();
    }

    @Override
    public void onErrorRetry(View retryView) {
        // A retry restarts from page 1 through the presenter rather than repeating the last
        // requested page.
        super.onErrorRetry(retryView);
        getPresenter().refresh();
    }
}
