/*
 * Robolectric tests walk from the mine tab to the magic crystal screen and check both what it
 * shows and what the replacement server recorded. Each test starts signed in through startApp, and
 * resetProcessState closes the screens and resets the server and process state, so a test may edit
 * the shared server JSON. The tests enter through openFromMineTab, or through openOrders, which
 * also moves to the exchange list and waits for it. They find list rows with orderRow and findRow.
 * Server edits are made inside synchronized blocks on ReplacementServer.state().
 */
package com.ss.android.ex.business.mine.motivation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.mvrx.Async;
import com.airbnb.mvrx.Fail;
import com.airbnb.mvrx.Loading;
import com.airbnb.mvrx.StateContainerKt;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ss.android.business.host.HostActivity;
import com.ss.android.ex.base.widgets.ExDialog;
import com.ss.android.ex.business.mine.HomePageFragment;
import com.ss.android.ex.business.mine.R;
import com.ss.android.ex.business.mine.motivation.crystal.MagicCrystalActivity;
import com.ss.android.ex.business.mine.motivation.crystal.viewmodel.MagicCrystalState;
import com.ss.android.ex.business.mine.motivation.crystal.viewmodel.MagicCrystalViewModel;
import com.ss.android.ex.business.mine.motivation.logistics.LogisticsInfoActivity;
import com.ss.android.ex.component.widget.ExBadgeView;
import com.ss.android.ex.context.HostFragmentTags;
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
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The magic crystal screen the mine tab opens: balance, points history, gift exchange orders. */
@RunWith(RobolectricTestRunner.class)
public class MagicCrystalJobsTest {
    /**
     * Order ids in the seeded server state: the confirm, cancel and badge tests act on
     * UNCONFIRMED_ORDER, and the logistics test uses SHIPPED_ORDER because its row has a logistics
     * button.
     */
    private static final long UNCONFIRMED_ORDER = 9500002L;
    private static final long SHIPPED_ORDER = 9500001L;

    /**
     * Every test starts from a returning app signed in with the same user id, so the seeded
     * balances, orders and history the assertions expect are the same in every test.
     */
    @Before
    public void startApp() {
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
    }

    /**
     * Runs after each test and undoes its changes to open screens, server JSON and process state,
     * so the next test starts from the seed.
     */
    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    /**
     * Runs the tasks posted to the main looper, so that setup, tab changes and clicks take effect
     * before the next view lookup.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The tests check this list with contains, so a match needs a whole string equal to one that
     * collectTexts added, not a substring.
     */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        ProcessState.collectTexts(root, out);
        return out;
    }

    /**
     * Checks starts recorded on the activity first and then on the application, because a route
     * may be started through either context. Each call takes the intent it returns, so a second
     * call gives the next start or null.
     */
    private static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Resolves the intent through the package manager to the class of the activity it would open,
     * so a route built without an explicit component can still be checked.
     */
    private static String target(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    /**
     * Reads the server's record of the order, so assertions check what the app sent and not only
     * what the screen shows.
     */
    private static JsonObject exchangeOrder(long id) {
        return ReplacementServer.state().exchangeOrder(id);
    }

    private static JsonObject points() {
        return ReplacementServer.state().points();
    }

    /** The mine tab's crystal count opens the crystal screen through its route. */
    private static MagicCrystalActivity openFromMineTab() throws Exception {
        // The host is idled after setup and again after selecting the home tab, so the tab
        // fragment is attached and has a view when it is looked up.
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        idle();
        host.selectTab(HostFragmentTags.TAG_HOME);
        idle();
        Fragment tab = host.getSupportFragmentManager().findFragmentByTag(HostFragmentTags.TAG_HOME.getTagName());
        assertTrue(String.valueOf(tab), tab instanceof HomePageFragment);
        // Takes every start queued while the host and tab opened, so the next intent read after
        // the click is the crystal route and not an earlier launch.
        while (nextStarted(host) != null) {
            // drop what opening the tab started
        }
        tab.requireView().findViewById(R.id.magic_crystal_layout).performClick();
        Intent route = nextStarted(host);
        assertNotNull("crystal route", route);
        // The intent is resolved instead of reading its component, so the test accepts whatever
        // intent the click built as long as it leads to MagicCrystalActivity.
        assertEquals(MagicCrystalActivity.class.getName(), target(route));
        // The screen is built from the route intent so its extras reach the activity, and idle
        // lets the first loads start.
        MagicCrystalActivity crystal = Robolectric.buildActivity(MagicCrystalActivity.class, route).setup().get();
        idle();
        return crystal;
    }

    /** The row of the order with this id in the gift exchange list (its order id text). */
    private static View orderRow(View root, long orderId) {
        // Each row shows its order id as 订单编号： followed by the number. The first match is
        // returned, and null means the row is not bound yet, which callers wait for.
        List<View> found = new ArrayList<>();
        findRow(root, "订单编号：" + orderId, found);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Walks the whole tree depth first. On a tv_order_id TextView with exactly this text it climbs
     * to the item view, so that the row's buttons can be found from it. The search continues after
     * a match, so duplicate rows would all be added.
     */
    private static void findRow(View view, String text, List<View> out) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.getId() == R.id.tv_order_id) {
            View row = view;
            // Climbing stops at whichever comes first: a parent with the id recycler_view or any
            // RecyclerView. This leaves the view that sits directly under the list.
            while (row.getParent() instanceof View && ((View) row.getParent()).getId() != R.id.recycler_view
                    && !(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                row = (View) row.getParent();
            }
            out.add(row);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findRow(((ViewGroup) view).getChildAt(i), text, out);
            }
        }
    }

    private static MagicCrystalActivity openOrders() throws Exception {
        MagicCrystalActivity crystal = openFromMineTab();
        ((ViewPager) crystal.findViewById(R.id.view_pager)).setCurrentItem(1);
        View root = crystal.getWindow().getDecorView();
        ProcessState.waitFor("exchange orders", () -> orderRow(root, UNCONFIRMED_ORDER) != null);
        return crystal;
    }

    @Test
    public void balanceAndPointsHistory() throws Exception {
        MagicCrystalActivity crystal = openFromMineTab();
        TextView count = crystal.findViewById(R.id.tv_count);
        // The seed gives a crystal balance of 860, with 60 of it expiring, which the notice's
        // opening words report.
        ProcessState.waitFor("balance", () -> "860".contentEquals(count.getText()));
        TextView notice = crystal.findViewById(R.id.tv_expire_notice);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertTrue(notice.getText().toString(), notice.getText().toString().startsWith("有60魔法羽晶将于"));
        View root = crystal.getWindow().getDecorView();
        ProcessState.waitFor("points history", () -> texts(root).contains("完成课后作业"));
        assertTrue(texts(root).toString(), texts(root).contains("兑换 绘本套装"));
        // 连续上课奖励 is a go point record (the go point balance test waits for it), so finding it here
        // would mean the two point kinds were mixed.
        assertFalse("go points stay out of the crystal history", texts(root).contains("连续上课奖励"));
    }

    @Test
    public void confirmingAnExchangeConfirmsTheOrder() throws Exception {
        MagicCrystalActivity crystal = openOrders();
        View row = orderRow(crystal.getWindow().getDecorView(), UNCONFIRMED_ORDER);
        // The confirm button asks with an ExDialog, and its right button accepts.
        row.findViewById(R.id.tv_confirm).performClick();
        idle();
        ExDialog ask = (ExDialog) ShadowDialog.getLatestDialog();
        assertNotNull("confirm question", ask);
        ask.findViewById(ask.getRightButtonId()).performClick();
        View root = crystal.getWindow().getDecorView();
        // A confirmed order stays in the list but its confirm button is hidden. The server then
        // reports status 3 for it.
        ProcessState.waitFor("order confirmed", () -> orderRow(root, UNCONFIRMED_ORDER) != null
                && !orderRow(root, UNCONFIRMED_ORDER).findViewById(R.id.tv_confirm).isShown());
        assertEquals(3, exchangeOrder(UNCONFIRMED_ORDER).get("status").getAsInt());
    }

    /**
     * Returns the first ExBadgeView in depth-first order that isShown, or null. isShown needs the
     * view and every ancestor to be visible, so a badge hidden through its parent counts as
     * absent.
     */
    private static ExBadgeView shownBadge(View view) {
        if (view instanceof ExBadgeView && view.isShown()) {
            return (ExBadgeView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ExBadgeView found = shownBadge(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theOrderTabsBadgeComesBackWhenAnExchangeAwaitsConfirmationAgain() throws Exception {
        MagicCrystalActivity crystal = openFromMineTab();
        View root = crystal.getWindow().getDecorView();
        ProcessState.waitFor("the badge of the unconfirmed exchange", () -> shownBadge(root) != null);
        // The edit holds the state's monitor, like the other server edits, so it does not
        // interleave with other code that synchronizes on that object.
        synchronized (ReplacementServer.state()) {
            exchangeOrder(UNCONFIRMED_ORDER).addProperty("status", 3);
        }
        // refresh reloads the screen from the server. Status 3 leaves no order waiting for
        // confirmation, so the badge must disappear. Setting status 2 below must bring the badge
        // back.
        crystal.refresh();
        ProcessState.waitFor("no badge once nothing awaits confirmation", () -> shownBadge(root) == null);
        synchronized (ReplacementServer.state()) {
            exchangeOrder(UNCONFIRMED_ORDER).addProperty("status", 2);
        }
        crystal.refresh();
        ProcessState.waitFor("the badge again", () -> shownBadge(root) != null);
    }

    @Test
    public void cancellingAnExchangeGivesTheCrystalsBack() throws Exception {
        MagicCrystalActivity crystal = openOrders();
        View row = orderRow(crystal.getWindow().getDecorView(), UNCONFIRMED_ORDER);
        row.findViewById(R.id.tv_cancel).performClick();
        // Waits until an ExDialog is both the latest dialog and showing, rather than reading it at
        // once, so an older dialog or one not yet shown is not clicked.
        ProcessState.waitFor("cancel question", () -> ShadowDialog.getLatestDialog() instanceof ExDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ExDialog ask = (ExDialog) ShadowDialog.getLatestDialog();
        ask.findViewById(ask.getRightButtonId()).performClick();
        View root = crystal.getWindow().getDecorView();
        TextView count = crystal.findViewById(R.id.tv_count);
        // After cancelling, the row's cancel button is hidden and the order's 120 crystals come
        // back, so 860 + 120 = 980 must show. The server then has status 4 and a crystal balance
        // of 980.
        ProcessState.waitFor("order cancelled", () -> orderRow(root, UNCONFIRMED_ORDER) != null
                && !orderRow(root, UNCONFIRMED_ORDER).findViewById(R.id.tv_cancel).isShown()
                && String.valueOf(860 + 120).contentEquals(count.getText()));
        assertEquals(4, exchangeOrder(UNCONFIRMED_ORDER).get("status").getAsInt());
        assertEquals(860 + 120, points().getAsJsonObject("crystal").get("balance").getAsInt());
    }

    @Test
    public void theAutoConfirmSwitchReachesTheUserConfig() throws Exception {
        MagicCrystalActivity crystal = openOrders();
        // The seed requires confirmation. One click on switch_button must clear
        // virtual_order_need_confirm on the server, and the toast marks that the call finished.
        assertTrue(points().get("virtual_order_need_confirm").getAsBoolean());
        View toggle = crystal.findViewById(R.id.switch_button);
        assertNotNull("auto-confirm switch", toggle);
        toggle.performClick();
        ProcessState.waitFor("the switch on", () -> "已开启，新增兑换将免确认".equals(ProcessState.latestToastText()));
        assertFalse(points().get("virtual_order_need_confirm").getAsBoolean());
    }

    @Test
    public void logisticsOfAShippedExchangeShowsItsDelivery() throws Exception {
        MagicCrystalActivity crystal = openOrders();
        View root = crystal.getWindow().getDecorView();
        androidx.recyclerview.widget.RecyclerView list = ((com.ss.android.ex.component.widget.remain.RefreshRecyclerView)
                crystal.findViewById(R.id.recycler_view)).getRecyclerView();
        // Scrolls to the last adapter item on every check so rows further down get bound, until
        // the shipped order's row exists.
        ProcessState.waitFor("shipped order", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return orderRow(root, SHIPPED_ORDER) != null;
        });
        orderRow(root, SHIPPED_ORDER).findViewById(R.id.tv_logistics).performClick();
        // The logistics click must start a route that resolves to LogisticsInfoActivity. Building
        // the screen from that intent carries over its extras.
        Intent route = nextStarted(crystal);
        assertNotNull("logistics route", route);
        assertEquals(LogisticsInfoActivity.class.getName(), target(route));
        LogisticsInfoActivity info = Robolectric.buildActivity(LogisticsInfoActivity.class, route).setup().get();
        View infoRoot = info.getWindow().getDecorView();
        // The tracking screen must show the shipped order's carrier, tracking number and delivery
        // status.
        ProcessState.waitFor("delivery", () -> texts(infoRoot).contains("顺丰速运"));
        assertTrue(texts(infoRoot).toString(), texts(infoRoot).contains("物流单号：SF1000000001"));
        assertTrue(texts(infoRoot).toString(), texts(infoRoot).contains("快件已签收"));
    }

    @Test
    public void aFailedBalanceLoadEndsInFailNotLoading() throws Exception {
        synchronized (ReplacementServer.state()) {
            points().getAsJsonObject("crystal").remove("balance"); // the statistics answer a server error
        }
        MagicCrystalActivity crystal = openFromMineTab();
        // the screen's viewModel() keeps its view model in the activity's store under the class name
        MagicCrystalViewModel model = new ViewModelProvider(crystal)
                .get(MagicCrystalViewModel.class.getName(), MagicCrystalViewModel.class);
        // The wait ends on any state other than Loading, and the assertion then requires Fail. A
        // Success fails the test, and a load that stays in Loading never gets past the wait.
        ProcessState.waitFor("the statistics load to end", () -> !(StateContainerKt.withState(model,
                MagicCrystalState::getPointStatistics) instanceof Loading));
        Async<?> statistics = StateContainerKt.withState(model, MagicCrystalState::getPointStatistics);
        assertTrue(String.valueOf(statistics), statistics instanceof Fail);
    }

    /** Confirmed crystal exchanges of a cup, made this many days back, beside the seed's. */
    private static void addConfirmedExchanges(int count, int firstDaysAgo) throws Exception {
        // ServerState keeps its JSON in a private field named data. It is read through reflection
        // to reach the exchange_orders array directly.
        Field data = ServerState.class.getDeclaredField("data");
        data.setAccessible(true);
        synchronized (ReplacementServer.state()) {
            JsonArray orders = ((JsonObject) data.get(ReplacementServer.state())).getAsJsonArray("exchange_orders");
            for (int i = 0; i < count; i++) {
                // Each copy starts from the unconfirmed order and then gets its own id counting up
                // from 9600001, the cup's goods id, a fee of 80, status 3, and an age one day
                // larger than the previous copy. With count 20 and firstDaysAgo 10, the ids run
                // from 9600001 to 9600020 and the ages from 10 to 29 days.
                JsonObject order = exchangeOrder(UNCONFIRMED_ORDER).deepCopy();
                order.addProperty("order_id", 9600001L + i);
                order.addProperty("goods_id", "9900002");
                order.addProperty("pay_fee", 80);
                order.addProperty("status", 3);
                order.addProperty("days_ago", firstDaysAgo + i);
                orders.add(order);
            }
        }
    }

    @Test
    public void theExchangeOrdersStayAfterTheLastPage() throws Exception {
        // 22 crystal exchanges: a page of 20, then the last page of 2 (the oldest last)
        addConfirmedExchanges(20, 10);
        MagicCrystalActivity crystal = openOrders();
        View root = crystal.getWindow().getDecorView();
        androidx.recyclerview.widget.RecyclerView list = ((com.ss.android.ex.component.widget.remain.RefreshRecyclerView)
                crystal.findViewById(R.id.recycler_view)).getRecyclerView();
        ProcessState.waitFor("the oldest exchange", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // 9600020 has the largest days_ago of the added orders, so its row appearing means the
            // list was scrolled and paged to the end.
            return orderRow(root, 9600020L) != null;
        });
        // the last page ends paging below the orders, which all stay: the auto-confirm switch, 22 orders, the footer
        List<String> shown = new ArrayList<>();
        ProcessState.collectShownTexts(list, shown);
        assertTrue(shown.toString(), shown.contains("没有更多了"));
        assertEquals(1 + 22 + 1, list.getAdapter().getItemCount());
        // Scrolling back to the top must still find the newest order, so the first page was not
        // dropped when the last page arrived.
        list.scrollToPosition(0);
        ProcessState.waitFor("the newest exchange", () -> orderRow(root, UNCONFIRMED_ORDER) != null);
        // Exactly two order list requests, one for each page, are expected. A third request after
        // the end fails the test.
        assertEquals(2, ReplacementServer.hits("GET /api/parent/motivation/v2/order_list/"));
    }
}
