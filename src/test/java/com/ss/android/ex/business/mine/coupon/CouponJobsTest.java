/*
 * A Robolectric test opens the coupon screen by its route and polls its fragment manager until
 * three coupon-list fragments exist, placing each by its key_type argument. It then polls each
 * tab's texts for that tab's coupons and checks that coupons of other kinds are absent. A second
 * test watches only the unused tab until its shown texts end with the no-more footer and not the
 * retry footer. Each test starts a returning app signed in as one user, and teardown finishes
 * screens and resets server and process state.
 */
package com.ss.android.ex.business.mine.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Coupons: unused, used and expired, each tab with the server's coupons of its kind. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {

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

    private static String texts(Fragment tab) {
        // A tab whose view is not created yet gives an empty string, so the polling conditions
        // stay false instead of throwing.
        View view = tab.getView();
        if (view == null) {
            return "";
        }
        List<String> out = new ArrayList<>();
        ProcessState.collectTexts(view, out);
        // Texts are joined with '|', so a text made only of a number, such as 100, appears as
        // |100| when other texts stand around it.
        return String.join("|", out);
    }

    @Test
    public void threeTabsShowUnusedUsedAndExpiredCoupons() throws Exception {
        PageRouter.buildRoute(RuntimeEnvironment.getApplication(), "//mine/coupon").open();
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(route);
        assertEquals(CouponActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(route, 0).activityInfo.name);
        CouponActivity screen = Robolectric.buildActivity(CouponActivity.class, route).setup().get();
        // Indexed by key_type minus one: type 1 goes in slot 0, type 2 in slot 1 and type 3 in
        // slot 2, matching unused, used and expired in the assertions below.
        Fragment[] tabs = new Fragment[3];
        ProcessState.waitFor("three tabs", () -> {
            // The fragments are scanned again on every poll, since tabs may be added after the
            // first look.
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof CouponListFragment) {
                    tabs[f.requireArguments().getInt("key_type") - 1] = f;
                }
            }
            return tabs[0] != null && tabs[1] != null && tabs[2] != null;
        });
        ProcessState.waitFor("unused coupons", () -> texts(tabs[0]).contains("满1000减100") && texts(tabs[0]).contains("九折券"));
        assertFalse(texts(tabs[0]).contains("满500减50"));
        // ¥100 off and 九折 as the coupon face shows them
        assertTrue(texts(tabs[0]), texts(tabs[0]).contains("|100|") && texts(tabs[0]).contains("|9|"));
        ProcessState.waitFor("used coupons", () -> texts(tabs[1]).contains("新人立减200"));
        assertFalse(texts(tabs[1]).contains("九折券"));
        ProcessState.waitFor("expired coupons", () -> texts(tabs[2]).contains("满500减50"));
        assertFalse(texts(tabs[2]).contains("新人立减200"));
        // At least one list request per tab.
        assertTrue(ReplacementServer.hits("GET /api/market/coupon/v1/user_coupon_list/") >= 3);
    }

    @Test
    public void aListWithNoFurtherPageEndsWithNoMoreInsteadOfARetry() throws Exception {
        PageRouter.buildRoute(RuntimeEnvironment.getApplication(), "//mine/coupon").open();
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(route);
        CouponActivity screen = Robolectric.buildActivity(CouponActivity.class, route).setup().get();
        Fragment[] unused = new Fragment[1];
        List<String> shown = new ArrayList<>();
        // The shown texts are collected again on every poll, and only visible ones count, so a
        // footer that exists but is hidden does not pass.
        ProcessState.waitFor("no-more footer", () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof CouponListFragment && f.requireArguments().getInt("key_type") == 1) {
                    unused[0] = f;
                }
            }
            shown.clear();
            if (unused[0] != null && unused[0].getView() != null) {
                ProcessState.collectShownTexts(unused[0].getView(), shown);
            }
            return String.join("|", shown).contains("满1000减100") && shown.contains("没有更多了");
        });
        // The failure footer must not appear with the no-more footer.
        assertFalse(shown.toString(), shown.contains("加载失败，点击重试"));
    }
}
