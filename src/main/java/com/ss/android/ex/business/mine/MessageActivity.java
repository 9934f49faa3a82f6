/*
 * Shows a vertical list of messages through MessageAdapter in a RecyclerView. The screen sets its
 * page tag, and ActivityAgent traces its lifecycle calls.
 */
package com.ss.android.ex.business.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.ss.android.ex.base.ExPage;
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity;
import com.ss.android.ex.parent.R;

public class MessageActivity extends ExTitleBarActivity {

    private RecyclerView recyclerView;
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.ss.android.ex.business.mine.MessageActivity", "onCreate", true);
        // The page tag is set before super.onCreate, as in the other activities here.
        setPage(ExPage.MessageActivity);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mine_activity_message);
        ActivityAgent.onTrace("com.ss.android.ex.business.mine.MessageActivity", "onCreate", false);
    }

    @Override
    public void initViews() {
        // Base views are set up first; the list is then bound to the recycler_view from the layout
        // set in onCreate.
        super.initViews();
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        // Vertical and not reversed, so the first adapter item is at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is built with this activity as its context and kept in a field.
        recyclerView.setAdapter(adapter = new MessageAdapter(this));
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.ss.android.ex.business.mine.MessageActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.ss.android.ex.business.mine.MessageActivity", "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.ss.android.ex.business.mine.MessageActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
