/*
 * Exercises the signed-in home tab against the replacement server. Each test opens the host
 * activity and takes its NewIndexFragment. It waits until the fragment's items include the card
 * types it needs, then lays out the list to read texts or click views. Cards are told apart by the
 * integer type each IndexItem reports. Tests change the server's data before the tab opens, so the
 * feed is built from the changed data. openHomeTab, types and shownTexts are static helpers that
 * the other home-tab test classes call too.
 */
package com.ss.android.ex.business.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.business.host.HostActivity;
import com.ss.android.ex.context.HostFragmentTags;
import com.ss.android.ex.business.index.vh.IndexCourseOnViewHolder;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The signed-in parent's home tab, built from the replacement server's answers. */
@RunWith(RobolectricTestRunner.class)
public class IndexJobsTest {
    /**
     * Before each test the app is started as returning and the fixed parent id is signed in, so
     * the home is built from that parent's seed.
     */
    @Before
    public void startSignedIn() {
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
    }

    /**
     * Screens are finished first, then the server's data and the process state are reset, so edits
     * such as the share card do not carry over.
     */
    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    /**
     * setup runs the host activity through its start. Idling lets the fragment it adds under the
     * index tag be committed.
     */
    static NewIndexFragment openHomeTab() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = host.getSupportFragmentManager().findFragmentByTag(HostFragmentTags.TAG_INDEX.getTagName());
        // The message is the fragment's string form, or "null" when the tag found nothing.
        assertTrue(String.valueOf(tab), tab instanceof NewIndexFragment);
        return (NewIndexFragment) tab;
    }

    /**
     * The server runs a monthly share campaign, whose card the home shows. The seed runs none: the card's icon
     * pulses for as long as it shows, so frames run only as the test moves the clock (the tear-down undoes it).
     */
    static void offerShareCard() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Puts the campaign under home_share_card in the seeded server data. Its image and page
        // URLs are paths relative to the replacement server.
        com.ss.android.ex.business.course.CourseJobsTest.serverData().add("home_share_card", com.google.gson.JsonParser.parseString(
                "{\"activity_id_str\": \"act_2024_05\", \"img_url\": \"/static/share_card.png\", \"url\": \"/static/share.html\"}"));
    }

    /**
     * Lists each item's type in feed order, with duplicates kept.
     */
    public static List<Integer> types(NewIndexFragment tab) {
        List<Integer> types = new ArrayList<>();
        for (IndexItem item : tab.getItems()) {
            types.add(item.getType());
        }
        return types;
    }

    /**
     * Measures and lays out exactly 1080 by 20000 pixels, so the RecyclerView binds rows for the
     * whole feed at once. A screen-sized height would bind only the first cards and their texts
     * would be missing.
     */
    static List<String> shownTexts(NewIndexFragment tab) {
        RecyclerView list = tab.requireView().findViewById(R.id.rv_index);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        ProcessState.collectTexts(list, texts);
        return texts;
    }

    /**
     * Checks every dialog shown so far and reads texts only from those still showing. Returns the
     * first whose texts include the string exactly, or null.
     */
    private static Dialog showingDialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            List<String> texts = new ArrayList<>();
            if (dialog.isShowing()) {
                ProcessState.collectTexts(dialog.getWindow().getDecorView(), texts);
            }
            if (texts.contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void signedInHomeTabShowsTheServersCards() throws Exception {
        // the address tip is for a parent with no delivery address yet
        while (com.ss.android.ex.business.course.CourseJobsTest.serverData().getAsJsonArray("addresses").size() > 0) {
            com.ss.android.ex.business.course.CourseJobsTest.serverData().getAsJsonArray("addresses").remove(0);
        }
        offerShareCard();
        NewIndexFragment tab = openHomeTab();
        // the full build: banners(4), share card(16), address tip(17), minor courses(12), classes(5), world tour(13)
        ProcessState.waitFor("the full home feed", () -> types(tab).contains(16) && types(tab).contains(17));
        List<Integer> types = types(tab);
        List<String> texts = shownTexts(tab);
        assertTrue(types.toString(), types.contains(4) && types.contains(17) && types.contains(12) && types.contains(5));
        // The world-tour card is checked by its title text, not by its type.
        assertTrue(texts.toString(), texts.contains("请填写收货地址") && texts.contains("Emma 带你逛纽约"));
    }

    @Test
    public void theClassCardsMoreLinkOpensTheTimetableTab() throws Exception {
        NewIndexFragment tab = openHomeTab();
        // Type 9 is the next-classes card that holds the more link.
        ProcessState.waitFor("the next-classes card", () -> types(tab).contains(9));
        RecyclerView list = tab.requireView().findViewById(R.id.rv_index);
        // Called only for its layout, so the list has child views to scan.
        shownTexts(tab);
        View more = null;
        // Scans the laid-out children and stops at the first whose view holder is the next-classes
        // card, taking its more link.
        for (int i = 0; i < list.getChildCount() && more == null; i++) {
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof IndexCourseOnViewHolder) {
                more = list.getChildAt(i).findViewById(R.id.ll_more);
            }
        }
        assertNotNull("no next-classes card on screen", more);
        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        HostActivity host = (HostActivity) tab.requireActivity();
        // Clicking more must switch the host to the course tab and show the timetable fragment.
        assertEquals(HostFragmentTags.TAG_COURSE_CENTER, host.getCurrentTab());
        Fragment timetable = host.getSupportFragmentManager().findFragmentByTag(HostFragmentTags.TAG_COURSE_CENTER.getTagName());
        assertTrue(String.valueOf(timetable), timetable != null && timetable.isVisible());
    }

    @Test
    public void anOpenClassIsWatchedFromTheHomeCard() throws Exception {
        // The class room is opened on the replacement server before the home loads, so the
        // next-classes card offers watching.
        com.ss.android.ex.server.RoomRoutes.openRoom(9100003L);
        NewIndexFragment tab = openHomeTab();
        ProcessState.waitFor("the next-classes card", () -> types(tab).contains(9));
        RecyclerView list = tab.requireView().findViewById(R.id.rv_index);
        shownTexts(tab);
        View watch = null;
        for (int i = 0; i < list.getChildCount() && watch == null; i++) {
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof IndexCourseOnViewHolder) {
                watch = list.getChildAt(i).findViewById(R.id.ll_patrol);
            }
        }
        assertNotNull("no next-classes card on screen", watch);
        assertTrue("the watch button is not shown", watch.isShown());
        watch.performClick();
        // the home may show its own pop-ups meanwhile: the prompt is the dialog that says so
        Dialog[] prompt = new Dialog[1];
        ProcessState.waitFor("the mobile-data prompt",
                () -> (prompt[0] = showingDialogWith("正在使用非WiFi网络，观看将产生流量")) != null);
        // Confirms the prompt with its right-hand button, which lets the watch proceed.
        prompt[0].findViewById(com.ss.android.ex.parent.R.id.right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent next = shadowOf(tab.requireActivity()).getNextStartedActivity();
        // Pops started intents until one targets the watch screen, because other screens may have
        // been started first. The loop ends on null when none does.
        while (next != null && !next.getComponent().getClassName().endsWith("ClassRoomPatrolActivity")) {
            next = shadowOf(tab.requireActivity()).getNextStartedActivity();
        }
        assertNotNull("the watch-class screen did not open", next);
    }

    @Test
    public void theKidsVideoCardPlaysAVideoFromTheSettings() throws Exception {
        NewIndexFragment tab = openHomeTab();
        // Type 6 is the kids-video card.
        ProcessState.waitFor("the kids-video card", () -> types(tab).contains(6));
        shownTexts(tab);
        View title = IndexVideoAndWebTest.withText(tab.requireView().findViewById(R.id.rv_index), "Tommy 的英文儿歌");
        assertNotNull(shownTexts(tab).toString(), title);
        // Climbs from the title text to the nearest ancestor with a click listener, which is the
        // card item that handles the tap.
        while (!title.hasOnClickListeners()) {
            title = (View) title.getParent();
        }
        title.performClick();
        android.content.Intent started = shadowOf(tab.requireActivity()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(IndexKidsVideoActivity.class.getName(), started.getComponent().getClassName());
        // The started intent carries the serialized video info. Its id must be the one the seeded
        // settings name.
        assertEquals("7300001", ((com.ss.android.ex.base.model.bean.ExVideoInfo) started.getSerializableExtra("key_video_info")).mId);
    }
}
