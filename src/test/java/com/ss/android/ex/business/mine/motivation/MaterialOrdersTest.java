/*
 * A Robolectric test follows the mine tab's logistics row to the material orders screen and then
 * to delivery tracking, using the replacement server's seeded orders. Setup signs in a returning
 * app, and teardown closes the screens and resets the server and process state. The test reads the
 * not-shipped tab first, switches the pager to the shipped tab, and taps a shipped row. It then
 * builds the tracking screen from the intent that the tap started. withText finds the row text
 * that is tapped.
 */
package com.ss.android.ex.business.mine.motivation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ss.android.business.host.HostActivity;
import com.ss.android.ex.business.mine.HomePageFragment;
import com.ss.android.ex.business.mine.R;
import com.ss.android.ex.business.mine.logistics.LogisticsMaterialOrderActivity;
import com.ss.android.ex.business.mine.motivation.logistics.LogisticsInfoActivity;
import com.ss.android.ex.context.HostFragmentTags;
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

/** The mine tab's "物流进度" row: the material orders not yet shipped and those shipped, in two tabs. */
@RunWith(RobolectricTestRunner.class)
public class MaterialOrdersTest {

    /**
     * Each test starts signed in with the same user id, which the seeded orders depend on.
     */
    @Before
    public void startApp() {
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
    }

    /**
     * Closes open screens and then resets the server and process state, so the next test sees the
     * seed again.
     */
    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    /**
     * contains on this list needs a whole string equal to one that collectTexts added.
     */
    private static List<String> texts(android.view.View root) {
        List<String> out = new ArrayList<>();
        ProcessState.collectTexts(root, out);
        return out;
    }

    @Test
    public void theLogisticsRowShowsNotShippedThenShippedOrders() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        host.selectTab(HostFragmentTags.TAG_HOME);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = host.getSupportFragmentManager().findFragmentByTag(HostFragmentTags.TAG_HOME.getTagName());
        assertTrue(String.valueOf(tab), tab instanceof HomePageFragment);
        // Takes the starts queued while the host and tab opened, so the next start read is the one
        // caused by the logistics row.
        while (shadowOf(host).getNextStartedActivity() != null) {
            // drop what opening the tab started
        }

        tab.requireView().findViewById(R.id.layout_logistics).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull("material orders", next);
        // The component's class name is read directly here, so this assertion needs the row to
        // start an explicit intent.
        assertEquals(LogisticsMaterialOrderActivity.class.getName(), next.getComponent().getClassName());

        LogisticsMaterialOrderActivity orders = Robolectric.buildActivity(LogisticsMaterialOrderActivity.class, next).setup().get();
        android.view.View root = orders.getWindow().getDecorView();
        // The not-shipped tab loads first. Its order must show Level 2 教材 with the quantity x1.
        ProcessState.waitFor("not shipped", () -> texts(root).contains("Level 2 教材"));
        assertTrue(texts(root).toString(), texts(root).contains("x1"));

        ((ViewPager) orders.findViewById(R.id.view_pager)).setCurrentItem(LogisticsMaterialOrderActivity.SHIPPED_INDEX);
        ProcessState.waitFor("shipped", () -> texts(root).contains("Level 3 教材"));
        assertTrue(texts(root).toString(), texts(root).contains("运输中，预计两天内送达"));

        // a tap on the shipped order tracks its delivery
        android.view.View row = withText(root, "Level 3 教材");
        // Climbs from the matched text to the item view directly under the RecyclerView, so the
        // click lands on the whole row as a user tap would.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        // The tracking start is read from the application and not from the host or orders
        // activity.
        Intent tracking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("delivery tracking", tracking);
        LogisticsInfoActivity info = Robolectric.buildActivity(LogisticsInfoActivity.class, tracking).setup().get();
        android.view.View infoRoot = info.getWindow().getDecorView();
        // The tracking screen must show the shipped order's carrier and its tracking number.
        ProcessState.waitFor("delivery", () -> texts(infoRoot).contains("中通快递"));
        assertTrue(texts(infoRoot).toString(), texts(infoRoot).contains("物流单号：ZT3000000002"));
    }

    /**
     * Depth-first search for the first TextView that isShown and whose text equals the given
     * string, or null. A copy of the text in a hidden view is skipped.
     */
    private static android.view.View withText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())
                && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
