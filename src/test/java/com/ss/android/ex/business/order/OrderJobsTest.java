/*
 * Checks the course order list and the Alipay payment of an unpaid order against the replacement
 * server. idleUntil polls with a wall-clock deadline and moves the main looper's clock forward on
 * each round, so both server replies and delayed UI work make progress. One test adds 45 paid
 * orders to the server's private data by reflection, then scrolls to the end and checks that the
 * list keeps every order after its last page. The payment test shows that the pay button needs the
 * agreement ticked, that the order goes to PayTask, and that an unsuccessful result opens the
 * result screen showing the failure.
 */
package com.ss.android.ex.business.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.business.order.bean.OrderResultBean;
import com.ss.android.ex.business.order.neworder.OrderListMultiActivity;
import com.ss.android.ex.business.order.payresult.OrderResultActivity;
import com.ss.android.ex.component.widget.remain.RefreshRecyclerView;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;
import com.ss.android.ex.server.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Course orders: the list from the server, and paying one through Alipay, which the stand-in cancels. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Only the payment test uses this order, as the pay order id extra.
     */
    private static final long UNPAID_ORDER = 8100002L;

    /**
     * No sign-in is done here, unlike the minor-course tests; only the returning-app start is
     * needed.
     */
    @Before
    public void startApp() {
        ProcessState.startReturningApp();
    }

    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    /** Waits for the server's answers, moving the main looper's clock on as it goes. */
    private static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // The 10 s deadline is real time, while each round also moves the looper's virtual clock
        // by 50 ms. The 20 ms sleep lets other threads answer between checks, so there are at most
        // about 140 rounds.
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // The timeout message includes the server's hit summary, which shows which requests were
        // made.
        throw new AssertionError("timed out waiting for " + what + "; server hits: " + ReplacementServer.hitsSummary());
    }

    @Test
    public void orderListShowsTheServersOrders() throws Exception {
        PageRouter.buildRoute(RuntimeEnvironment.getApplication(), "//order/order_list").open();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(OrderListMultiActivity.class.getName(), intent.getComponent().getClassName());
        OrderListMultiActivity activity = Robolectric.buildActivity(OrderListMultiActivity.class, intent).setup().get();
        RecyclerView list = ((RefreshRecyclerView) activity.findViewById(R.id.recycler_view)).getRecyclerView();
        // At least the seed's two orders must reach the adapter.
        idleUntil("orders", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
    }

    /** Paid course orders made this many days back, beside the seed's two. */
    private static void addPaidOrders(int count, int firstDaysAgo) throws Exception {
        // Reads the private data object of the server state by reflection and appends to its
        // orders array while holding the state's lock.
        Field data = ServerState.class.getDeclaredField("data");
        data.setAccessible(true);
        synchronized (ReplacementServer.state()) {
            JsonArray orders = ((JsonObject) data.get(ReplacementServer.state())).getAsJsonArray("orders");
            for (int i = 0; i < count; i++) {
                // Each new order is a deep copy of the first seed order, so the added order and
                // its pay object share nothing with the original. For (45, 41) the ids run from
                // 8200001 to 8200045, the names from period 1 to period 45, and days_ago from 41
                // to 85, so period 45 is the oldest.
                JsonObject order = orders.get(0).getAsJsonObject().deepCopy();
                order.addProperty("order_id", 8200001L + i);
                order.addProperty("name", "主修课 第" + (i + 1) + "期");
                order.addProperty("days_ago", firstDaysAgo + i);
                order.getAsJsonObject("pay").addProperty("pay_order_id", 8210001L + i);
                orders.add(order);
            }
        }
    }

    @Test
    public void theOrderListKeepsItsOrdersAfterTheLastPage() throws Exception {
        // 47 orders: a page of 40, then the last page of 7 (the oldest last)
        addPaidOrders(45, 41);
        PageRouter.buildRoute(RuntimeEnvironment.getApplication(), "//order/order_list").open();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OrderListMultiActivity activity = Robolectric.buildActivity(OrderListMultiActivity.class, intent).setup().get();
        RecyclerView list = ((RefreshRecyclerView) activity.findViewById(R.id.recycler_view)).getRecyclerView();
        List<String> texts = new ArrayList<>();
        idleUntil("the oldest order", () -> {
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                // Scrolling to the last item on each round makes the list load its next page.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
            texts.clear();
            ProcessState.collectShownTexts(list, texts);
            return texts.contains("主修课 第45期");
        });
        // the last page ends paging below the orders, which all stay
        assertTrue(texts.toString(), texts.contains("没有更多了"));
        // The adapter holds the 47 orders plus one more item, which is the row below the orders.
        assertEquals(47 + 1, list.getAdapter().getItemCount());
        // Six seconds of looper time let any delayed refresh or paging run before the list is
        // checked again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        texts.clear();
        ProcessState.collectShownTexts(list, texts);
        assertTrue(texts.toString(), texts.contains("主修课 第45期") && texts.contains("没有更多了"));
        // Two list requests cover the page of 40 and the page of 7; a third would mean paging
        // started again.
        assertEquals(2, ReplacementServer.hits("GET /exkid/parent/v2/order_list/"));
    }

    @Test
    public void alipayIsCancelledByTheStandInAndTheResultShowsUnpaid() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayPlatformOrderActivity.class)
                .putExtra("KEY_PAY_ORDER_ID", UNPAID_ORDER);
        PayPlatformOrderActivity activity = Robolectric.buildActivity(PayPlatformOrderActivity.class, intent).setup().get();
        TextView money = activity.findViewById(R.id.pay_money);
        // The amount text stays empty until the order has loaded from the server.
        idleUntil("order loaded", () -> money.getText().length() > 0);

        // Counts the orders PayTask has recorded before any click, so new requests can be told
        // apart from earlier ones.
        int asked = PayTask.getRequestedOrders().size();
        View pay = activity.findViewById(R.id.pay);
        // the pay button drops clicks within 1.5 s of the last one (and of the clock's start)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Without the agreement ticked, the click only shows the agreement toast and records no
        // order.
        pay.performClick();
        assertEquals(activity.getString(R.string.agree_agreement), ProcessState.latestToastText());
        assertEquals(asked, PayTask.getRequestedOrders().size());

        activity.findViewById(R.id.agreement_layout).performClick();
        // Another 2 s clear the 1.5 s window since the first click, so the second click is not
        // dropped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        pay.performClick();
        idleUntil("Alipay asked", () -> PayTask.getRequestedOrders().size() > asked);
        // The order string at index asked is the first one recorded after this click.
        assertTrue(PayTask.getRequestedOrders().get(asked).contains("out_trade_no=8110002"));

        // A one-element array lets the polling lambda store the intent it found, since a lambda
        // can only change an effectively final holder.
        Intent[] result = new Intent[1];
        idleUntil("result screen", () -> (result[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(OrderResultActivity.class.getName(), result[0].getComponent().getClassName());
        OrderResultBean bean = (OrderResultBean) result[0].getSerializableExtra("KEY_ALL_IN_ALL");
        // The payment did not succeed, and the pay screen stays open instead of finishing.
        assertFalse(bean.getSuccess());
        assertFalse(activity.isFinishing());

        // the result screen shows the failure and offers to pay again
        OrderResultActivity screen = Robolectric.buildActivity(OrderResultActivity.class, result[0]).setup().get();
        java.util.List<String> texts = new java.util.ArrayList<>();
        String failed = screen.getString(R.string.pay_failed);
        // The result screen must show both the failure message and the offer to pay again.
        ProcessState.waitFor("result shown", () -> {
            texts.clear();
            ProcessState.collectTexts(screen.getWindow().getDecorView(), texts);
            return texts.contains(failed) && texts.contains("重新支付");
        });
    }
}
