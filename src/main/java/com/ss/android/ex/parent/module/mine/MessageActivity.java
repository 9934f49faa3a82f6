/*
 * Lists the user's messages in a vertical RecyclerView filled by MessageAdapter. The list is set
 * up in initView, after onCreate has inflated the layout.
 */
package com.ss.android.ex.parent.module.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.view.BaseActivity2;

/**
 * <p/>
 * 页面描述：我的消息
 */
public class MessageActivity extends BaseActivity2 {

    private RecyclerView recyclerView;
    private MessageAdapter messageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_message);
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        // Vertical and not reversed, so the adapter's first item sits at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(messageAdapter = new MessageAdapter(this));
    }
}
