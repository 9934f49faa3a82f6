/*
 * Robolectric tests open the points mall screens through PageRouter routes, as the app does, and
 * check both the screens and the replacement server's state. route and openGoods open a path and
 * read the started intent from the application with nextStarted(null). open then checks where that
 * intent resolves and builds the screen. tapExchange and confirmDialogOf drive the exchange
 * confirm dialog, including after the screen is recreated. Each test starts signed in, and
 * teardown resets the screens, the server and the process state, so tests may edit seeded goods
 * and balances.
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
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.business.mine.R;
import com.ss.android.ex.business.mine.motivation.gopoint.ConfirmOrderDialogFragment;
import com.ss.android.ex.business.mine.motivation.gopoint.GoPointBalanceActivity;
import com.ss.android.ex.business.mine.motivation.gopoint.GoPointsMallActivity;
import com.ss.android.ex.business.mine.motivation.gopoint.GoodDetailActivity;
import com.ss.android.ex.business.mine.motivation.gopoint.record.GoRecordActivity;
import com.ss.android.ex.business.mine.motivation.logistics.LogisticsInfoActivity;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The points mall the mine tab's "积分商城" row opens: goods, goods detail and exchange, balance, records, delivery. */
@RunWith(RobolectricTestRunner.class)
public class PointsMallJobsTest {
    private static final String STICKERS = "9900003"; // price 30, stock 50, limit 5 a week, one exchanged 8 days ago
    private static final String CUP = "9900002";      // sold out
    private static final String BOOKS = "9900001";    // limit 2, both exchanged already

    @Before
    public void startApp() {
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
    }

    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    /**
     * Runs the tasks posted to the main looper, so newly built screens start their first loads
     * before the test looks at them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        ProcessState.collectTexts(root, out);
        return out;
    }

    private static String target(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    private static Intent nextStarted(Activity from) {
        // With a null activity only starts made through the application are checked. route and
        // openGoods pass null because they open routes from the application context.
        Intent next = from == null ? null : shadowOf(from).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens a route the way the app does and builds the screen it resolves to. */
    private static <T extends Activity> T open(Intent route, Class<T> screen) {
        // The route is resolved and checked before the screen is built, so a route that leads to
        // another screen fails here.
        assertNotNull("route", route);
        assertEquals(screen.getName(), target(route));
        T activity = Robolectric.buildActivity(screen, route).setup().get();
        idle();
        return activity;
    }

    private static Intent route(String path) {
        // open() only records the start under Robolectric. The intent is picked up right after,
        // and the screen is built from it in a separate step.
        PageRouter.buildRoute(RuntimeEnvironment.getApplication(), path).open();
        return nextStarted(null);
    }

    private static GoodDetailActivity openGoods(String goodsId) {
        // The goods id is passed as the extra_good_id parameter of the good_detail route.
        PageRouter.buildRoute(RuntimeEnvironment.getApplication(), "//mine/good_detail").withParam("extra_good_id", goodsId).open();
        return open(nextStarted(null), GoodDetailActivity.class);
    }

    private static JsonObject go() {
        // The go points part of the server's points object, which holds the balance that exchanges
        // spend.
        return ReplacementServer.state().points().getAsJsonObject("go");
    }

    @Test
    public void theMallShowsTheBalanceAndTheGoods() throws Exception {
        GoPointsMallActivity mall = open(route("//mine/points_mall"), GoPointsMallActivity.class);
        View root = mall.getWindow().getDecorView();
        // 320 is the go point balance, the same value the balance test expects on its own screen.
        ProcessState.waitFor("goods", () -> texts(root).contains("恐龙绘本套装") && texts(root).contains("320"));
        // the first goods is the recommended one; the sold-out cup comes next, in the first pair
        assertTrue(texts(root).toString(), texts(root).contains("已兑完"));
    }

    @Test
    public void soldOutAndLimitReachedGoodsCannotBeExchanged() throws Exception {
        GoodDetailActivity cup = openGoods(CUP);
        TextView soldOut = cup.findViewById(R.id.tvSoldOut);
        // Both blocks use the tvSoldOut label with different text, and each one must leave
        // tvSubmit disabled.
        ProcessState.waitFor("sold out", () -> "该商品已经售罄".contentEquals(soldOut.getText()) && soldOut.isShown());
        assertFalse(((TextView) cup.findViewById(R.id.tvSubmit)).isEnabled());

        GoodDetailActivity books = openGoods(BOOKS);
        TextView limit = books.findViewById(R.id.tvSoldOut);
        ProcessState.waitFor("limit", () -> "兑换数量达到上限".contentEquals(limit.getText()) && limit.isShown());
        assertFalse(((TextView) books.findViewById(R.id.tvSubmit)).isEnabled());
    }

    @Test
    public void exchangingGoodsToTheAddressTakesThePointsAndMakesAnOrder() throws Exception {
        GoodDetailActivity detail = openGoods(STICKERS);
        // The order count is taken before the exchange, so the wait below needs exactly one new
        // order.
        int orders = ReplacementServer.state().exchangeOrders().size();
        View dialogView = tapExchange(detail).getView();
        // The address may be its own text or part of a longer one, so the test accepts an exact
        // entry or a match anywhere in the joined list.
        assertTrue(texts(dialogView).toString(), texts(dialogView).contains("建国路 1 号 2 单元 301")
                || texts(dialogView).toString().contains("建国路 1 号 2 单元 301"));
        dialogView.findViewById(R.id.tvConfirm).performClick();
        ProcessState.waitFor("exchange order", () -> ReplacementServer.state().exchangeOrders().size() == orders + 1);
        // Stickers cost 30, so 320 − 30 = 290 go points remain and the stock drops from 50 to 49.
        assertEquals(320 - 30, go().get("balance").getAsInt());
        assertEquals(49, ReplacementServer.state().goodsItem(STICKERS).get("stock").getAsInt());
        ProcessState.waitFor("result", () -> texts(dialogView).contains("兑换成功"));
    }

    @Test
    public void theConfirmDialogComesBackAfterTheScreenIsRecreated() throws Exception {
        PageRouter.buildRoute(RuntimeEnvironment.getApplication(), "//mine/good_detail").withParam("extra_good_id", STICKERS).open();
        ActivityController<GoodDetailActivity> screen = Robolectric.buildActivity(GoodDetailActivity.class, nextStarted(null)).setup();
        tapExchange(screen.get());

        screen.recreate(); // e.g. a rotation
        // The dialog is looked up on the new instance returned by screen.get(). After recreation
        // it must come back with the price 30 and the same address.
        ProcessState.waitFor("the confirm dialog again", () -> confirmDialogOf(screen.get()) != null);
        View dialogView = confirmDialogOf(screen.get()).getView();
        assertEquals("30", ((TextView) dialogView.findViewById(R.id.tvPrice)).getText().toString());
        assertTrue(texts(dialogView).toString(), texts(dialogView).toString().contains("建国路 1 号 2 单元 301"));
    }

    /** Waits until the stickers can be exchanged, taps 立即兑换 and waits for the confirm dialog. */
    private static Fragment tapExchange(GoodDetailActivity detail) throws InterruptedException {
        TextView submit = detail.findViewById(R.id.tvSubmit);
        View root = detail.getWindow().getDecorView();
        // The tap only happens once the goods name has loaded and the button is enabled and reads
        // 立即兑换.
        ProcessState.waitFor("can exchange", () -> texts(root).contains("贴纸大礼包") && submit.isEnabled()
                && "立即兑换".contentEquals(submit.getText()));
        submit.performClick();
        // Waits until the dialog fragment exists and has its view, so the returned fragment's
        // getView is not null.
        ProcessState.waitFor("confirm dialog", () -> confirmDialogOf(detail) != null);
        return confirmDialogOf(detail);
    }

    /**
     * A ConfirmOrderDialogFragment only counts once its view exists. A fragment that is restored
     * but not yet laid out returns null, so the callers keep waiting.
     */
    private static Fragment confirmDialogOf(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfirmOrderDialogFragment && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void theExchangeLimitNamesItsPeriod() throws Exception {
        GoodDetailActivity detail = openGoods(STICKERS);
        TextView submit = detail.findViewById(R.id.tvSubmit);
        View root = detail.getWindow().getDecorView();
        ProcessState.waitFor("can exchange", () -> texts(root).contains("贴纸大礼包") && submit.isEnabled()
                && "立即兑换".contentEquals(submit.getText()));
        // the exchange of 8 days ago is out of the week: five more can be taken, not a sixth
        for (int i = 0; i < 5; i++) {
            // Five presses of the plus button leave the count at 5. The last toast names the 7-day
            // period and the limit of 5, because the exchange from 8 days ago falls outside the
            // window.
            detail.findViewById(R.id.ivPlus).performClick();
        }
        assertEquals("5", ((TextView) detail.findViewById(R.id.tvCount)).getText().toString());
        assertEquals("商品达到兑换数量限制，每7天仅能兑换5件", ProcessState.latestToastText());
    }

    @Test
    public void aFailedCheckShowsTheServersMessage() throws Exception {
        GoodDetailActivity detail = openGoods(STICKERS);
        TextView submit = detail.findViewById(R.id.tvSubmit);
        View root = detail.getWindow().getDecorView();
        ProcessState.waitFor("can exchange", () -> texts(root).contains("贴纸大礼包") && submit.isEnabled()
                && "立即兑换".contentEquals(submit.getText()));
        // the price changes on the server after the page loaded
        ReplacementServer.state().goodsItem(STICKERS).addProperty("price", 35);
        int orders = ReplacementServer.state().exchangeOrders().size();
        submit.performClick();
        ProcessState.waitFor("check answered", () -> "商品价格已变化，请刷新".equals(ProcessState.latestToastText()));
        assertEquals(orders, ReplacementServer.state().exchangeOrders().size());
        assertEquals(320, go().get("balance").getAsInt());
    }

    @Test
    public void theBalanceShowsIncomeAndExpense() throws Exception {
        GoPointBalanceActivity balance = open(route("//mine/go_point_balance"), GoPointBalanceActivity.class);
        View root = balance.getWindow().getDecorView();
        ProcessState.waitFor("income", () -> texts(root).contains("连续上课奖励"));
        // the go points' own balance, not the magic crystal's
        TextView count = balance.findViewById(R.id.tv_count);
        // tv_count must show the go point balance of 320 and not the crystal balance of 860, and
        // the crystal income must stay off this screen.
        ProcessState.waitFor("go point balance", () -> "320".contentEquals(count.getText()));
        assertFalse("crystal records stay out", texts(root).contains("完成课后作业"));
        ((ViewPager) balance.findViewById(R.id.view_pager)).setCurrentItem(1);
        ProcessState.waitFor("expense", () -> texts(root).contains("暂无支出明细"));
    }

    @Test
    public void exchangeRecordsOpenTheirDeliveryTracking() throws Exception {
        GoRecordActivity records = open(route("//mine/go_point_record_list"), GoRecordActivity.class);
        View root = records.getWindow().getDecorView();
        ProcessState.waitFor("records", () -> texts(root).contains("恐龙绘本套装"));
        List<View> buttons = new ArrayList<>();
        // Only logistics buttons that are shown are collected, and the first one in tree order is
        // clicked. Its record must open tracking number ZT2000000001, which is in transit.
        collect(root, R.id.tv_logistics, buttons);
        assertFalse("logistics button", buttons.isEmpty());
        buttons.get(0).performClick();
        LogisticsInfoActivity info = open(nextStarted(records), LogisticsInfoActivity.class);
        View infoRoot = info.getWindow().getDecorView();
        ProcessState.waitFor("delivery", () -> texts(infoRoot).contains("中通快递"));
        assertTrue(texts(infoRoot).toString(), texts(infoRoot).contains("物流单号：ZT2000000001"));
        assertTrue(texts(infoRoot).toString(), texts(infoRoot).contains("运输中"));
    }

    /**
     * Adds every shown view with the given id, depth first, and keeps searching after each match.
     */
    private static void collect(View view, int id, List<View> out) {
        if (view.getId() == id && view.isShown()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }
}
