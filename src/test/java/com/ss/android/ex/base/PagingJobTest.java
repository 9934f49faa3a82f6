/*
 * Drives a RefreshRecyclerView on a real host screen through paging. A load-more listener on the
 * adapter counts requests and answers each one later through a main-looper Handler: the second
 * request fails, and the third is marked as the last. The helpers lay the whole window out at
 * screen size and then idle the looper, because the list only reaches its end and runs the posted
 * answers during layout and idling. The test then checks the retry footer, the no-more footer, a
 * refresh that resets the list to one page, paging after the refresh, and the empty-list footer.
 */
package com.ss.android.ex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ss.android.business.host.HostActivity;
import com.ss.android.ex.component.widget.adapter.AdapterCallback;
import com.ss.android.ex.component.widget.adapter.BaseViewHolder;
import com.ss.android.ex.component.widget.adapter.RecyclerAdapter;
import com.ss.android.ex.component.widget.remain.RefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A paged list on a screen: scrolling to the end asks for the next page, a failed page is asked
 * again from the footer, the last page stops paging, and pulling down reloads from the start.
 */
@RunWith(RobolectricTestRunner.class)
public class PagingJobTest {
    /**
     * Every row is a text view with a fixed height of 150 px, so how many rows fit on screen
     * depends only on the screen height.
     */
    static class Rows extends RecyclerAdapter<String> {
        Rows(HostActivity screen) {
            super(screen);
        }

        @Override
        public BaseViewHolder<String> createItemViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
            return new BaseViewHolder<String>(row) {
                @Override
                public void onBindItem(String item) {
                    ((TextView) itemView).setText(item);
                }
            };
        }
    }

    /**
     * Builds ten labelled rows for the given page number. Each page adds exactly ten, so data
     * sizes of 10, 20 and 30 mean one, two and three pages.
     */
    private static List<String> page(int number) {
        List<String> rows = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            rows.add("第" + number + "页 第" + i + "条");
        }
        return rows;
    }

    @Before
    public void startTheApp() {
        // the screen is the app's host, whose home tab asks the app's services as it resumes
        com.ss.android.ex.parent.ProcessState.startReturningApp();
    }

    @After
    public void resetProcessState() throws Exception {
        com.ss.android.ex.parent.ProcessState.finishScreens();
        BaseTestState.reset();
    }

    /**
     * Measures and lays out with the exact screen width and height, then idles the main looper so
     * that posted callbacks run, including the answers the listener posts.
     */
    private static void layOut(View root, HostActivity screen) {
        DisplayMetrics dm = screen.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void scrollToEnd(RefreshRecyclerView list, HostActivity screen) {
        // Jumping to the last adapter position brings the end of the list into view, and that is
        // what makes the next layout ask for another page.
        list.getRecyclerView().scrollToPosition(list.getAdapter().getItemCount() - 1);
        layOut(screen.getWindow().getDecorView(), screen);
        // the answer has come: lay the list out with it
        layOut(screen.getWindow().getDecorView(), screen);
    }

    private static TextView footerText(RefreshRecyclerView list, String text) {
        List<View> found = new ArrayList<>();
        // findViewsWithText takes an ArrayList<View>; the double cast passes the same list
        // through. The result is null when no view carries the text.
        list.getRecyclerView().findViewsWithText((ArrayList<View>) (ArrayList<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    @Test
    public void scrollingToTheEndPagesRetriesAFailedPageStopsAtTheLastAndPullingDownStartsOver() throws Exception {
        HostActivity screen = Robolectric.buildActivity(HostActivity.class).setup().get();
        RefreshRecyclerView list = new RefreshRecyclerView(screen);
        ((FrameLayout) screen.findViewById(android.R.id.content)).addView(list,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final Rows rows = new Rows(screen);
        rows.setFooterEnabled(true);
        rows.setLoadMoreEnabled(true);
        // The one-element array lets the lambda below raise the counter, because captured locals
        // must be effectively final.
        final int[] asked = {0};
        final List<Integer> refreshed = new ArrayList<>();
        // the "server": page 2 fails the first time, page 3 is the last
        Handler network = new Handler(Looper.getMainLooper());
        rows.setOnLoadMoreListener((AdapterCallback) () -> {
            asked[0]++;
            // Copying the count into a final local fixes which answer this request gets. Call 1
            // gets page 2, call 2 fails, and call 3 (or any later call) gets page 3; only call 3
            // also shows no more.
            final int call = asked[0];
            // the answer comes back later, as from the network
            network.post(() -> {
                if (call == 2) {
                    rows.showLoadMoreFailed();
                } else {
                    rows.addData(page(call == 1 ? 2 : 3));
                    if (call == 3) {
                        rows.showNoMore();
                    }
                }
            });
        });
        list.setRefreshAction(() -> {
            // Records the row count at the moment of the refresh, which proves a refresh ran. It
            // then replaces all rows with page 1 and calls finishRefresh so that isRefreshing
            // turns false.
            refreshed.add(rows.getData().size());
            rows.clear();
            rows.setData(page(1));
            list.finishRefresh();
        });
        list.setAdapter(rows);
        // The data is set after the adapter is attached, and the first layout must not ask for a
        // page, as the next line asserts.
        rows.setData(page(1));
        layOut(screen.getWindow().getDecorView(), screen);
        assertEquals(0, asked[0]);

        scrollToEnd(list, screen);
        // One scroll gives one request and ten more rows: 10 + 10 = 20.
        assertEquals(1, asked[0]);
        assertEquals(20, rows.getData().size());

        scrollToEnd(list, screen);
        assertEquals(2, asked[0]);
        // The second request failed, so the footer shows its failure text. Clicking it sends the
        // request again as call 3, which adds page 3 (20 + 10 = 30) and marks the list as
        // finished.
        TextView retry = footerText(list, "加载失败，点击重试");
        assertTrue(retry.isShown());
        retry.performClick();
        layOut(screen.getWindow().getDecorView(), screen);
        assertEquals(3, asked[0]);
        assertEquals(30, rows.getData().size());

        scrollToEnd(list, screen);
        // After showNoMore, scrolling to the end no longer calls the listener, so the count stays
        // at 3.
        assertEquals("the last page came, no more asking", 3, asked[0]);
        assertTrue(footerText(list, "没有更多了").isShown());

        // pull down: the refresh listener the list put on its swipe layout
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The list puts its refresh listener into SwipeRefreshLayout's private mListener field.
        // Calling it directly starts the same refresh that a pull-down would.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
        layOut(screen.getWindow().getDecorView(), screen);
        assertEquals(1, refreshed.size());
        // The refresh cleared 30 rows and loaded page 1, which leaves 10.
        assertEquals(10, rows.getData().size());
        assertFalse(list.isRefreshing());

        // paging works again after the refresh
        scrollToEnd(list, screen);
        // The refresh made paging work again, so the next scroll to the end makes request 4.
        assertEquals(4, asked[0]);

        // a list with no rows says so
        rows.clear();
        // With no rows, showEmptyView switches the footer to its empty-list text, which is checked
        // after layout.
        rows.showEmptyView();
        layOut(screen.getWindow().getDecorView(), screen);
        assertTrue(footerText(list, "暂无数据").isShown());
    }
}
