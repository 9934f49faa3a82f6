/*
 * Drives the home tab under Robolectric against the replacement server. The first test finds the
 * first slot of the item of type 102 on screen by its time text, then books and cancels it through
 * the confirmation dialog, checking the server's timetable and the card's label each time. The
 * second follows the type 18 card's button to the plan editor. The third checks that the type 102
 * item's tag changes once a booking is made and the presenter refreshes. Each test runs between
 * startSignedIn and resetProcessState, which finishes screens before resetting server and process
 * state.
 */
package com.ss.android.ex.business.index;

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

import com.ss.android.ex.base.model.bean.index.ClassTypeCardsStruct;
import com.ss.android.ex.base.widgets.ExDialog;
import com.ss.android.ex.business.maincourse.autobook.PlanEditActivity;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A recommended slot on the home tab: book it (the server holds it), then cancel it (the server lets it go); the auto-booking card. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedSlotTest {
    @Before
    public void startSignedIn() {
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
     * Measures the feed at exactly 1080 by 20000 px so far more rows than a phone screen are bound
     * and searchable, then idles the main looper so work posted during layout runs.
     */
    private static View layOut(NewIndexFragment tab) {
        RecyclerView list = tab.requireView().findViewById(R.id.rv_index);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Accepts the most recently created dialog with its right button; it must follow the click
     * that raises the question, since it fails if that dialog is not showing or is not an
     * ExDialog.
     */
    private static void confirm() {
        ExDialog dialog = (ExDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(dialog.getRightButtonId()).performClick();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bookAndCancelTheFirstRecommendedSlot() throws Exception {
        NewIndexFragment tab = IndexJobsTest.openHomeTab();
        ProcessState.waitFor("the recommended classes card", () -> IndexJobsTest.types(tab).contains(102));
        // The loop has no break, so the last type 102 item wins; the wait above ensures one
        // exists, so card is not null here.
        IndexItem card = null;
        for (IndexItem item : tab.getItems()) {
            if (item.getType() == 102) {
                card = item;
            }
        }
        ClassTypeCardsStruct slot = ((List<ClassTypeCardsStruct>) card.getData()).get(0);
        // The slot's string id is parsed so it can be compared with the server's timetable, which
        // must not hold it before booking.
        long classId = Long.parseLong(slot.classId);
        assertFalse(ReplacementServer.state().timetable().contains(classId));

        View list = layOut(tab);
        // A second pass lays out again any rows changed by work that ran during the first pass's
        // idle.
        layOut(tab);
        View time = IndexVideoAndWebTest.withText(list, slot.timeFormat);
        assertNotNull("no slot card " + IndexJobsTest.shownTexts(tab), time);
        View first = time;
        // Climbs from the time text to the slot's clickable background, then one level further to
        // the view holding both the background and its reservation label, so the label can be read
        // while the background is clicked.
        while (first.getId() != R.id.class_type_background) {
            first = (View) first.getParent();
        }
        first = (View) first.getParent();
        TextView button = first.findViewById(R.id.class_type_reservation);
        assertEquals("去预约", button.getText().toString());
        first.findViewById(R.id.class_type_background).performClick();
        confirm();
        // Booking is checked on the server first and then on the same label view; the cancel below
        // reverses both in the same order.
        ProcessState.waitFor("the server holds the slot", () -> ReplacementServer.state().timetable().contains(classId));
        ProcessState.waitFor("the card shows it booked", () -> "已预约".equals(button.getText().toString()));

        first.findViewById(R.id.class_type_background).performClick();
        confirm();
        ProcessState.waitFor("the server lets it go", () -> !ReplacementServer.state().timetable().contains(classId));
        ProcessState.waitFor("the card offers it again", () -> "去预约".equals(button.getText().toString()));
    }

    @Test
    public void theAutoBookingCardOpensThePlanEditor() throws Exception {
        NewIndexFragment tab = IndexJobsTest.openHomeTab();
        ProcessState.waitFor("the auto-booking card", () -> IndexJobsTest.types(tab).contains(18));
        View title = IndexVideoAndWebTest.withText(layOut(tab), "开启自动约课");
        assertNotNull(IndexJobsTest.shownTexts(tab).toString(), title);
        View card = title;
        while (card.getId() != R.id.v_card_course_empty) {
            card = (View) card.getParent();
        }
        // the card has no class to watch, so no watch dot
        View dot = card.findViewById(R.id.iv_blue);
        assertTrue("a watch dot on the auto-booking card", dot == null || !dot.isShown());
        TextView button = card.findViewById(R.id.tvEmptyCourseBook);
        assertEquals("去设置", button.getText().toString());
        button.performClick();
        Intent started = shadowOf(tab.requireActivity()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PlanEditActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Returns the tag's string form, which is "null" for a null tag; it returns null only when no
     * type 102 item is listed.
     */
    private static String tip(NewIndexFragment tab) {
        for (IndexItem item : tab.getItems()) {
            if (item.getType() == 102) {
                return String.valueOf(item.getTag());
            }
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theCardAfterABookingCountsIt() throws Exception {
        NewIndexFragment tab = IndexJobsTest.openHomeTab();
        ProcessState.waitFor("the recommended classes card", () -> IndexJobsTest.types(tab).contains(102));
        String before = tip(tab);
        ClassTypeCardsStruct slot = null;
        for (IndexItem item : tab.getItems()) {
            if (item.getType() == 102) {
                slot = ((List<ClassTypeCardsStruct>) item.getData()).get(0);
            }
        }
        View list = layOut(tab);
        // Here the climb stops at the background, which is clicked directly; the label is not
        // read.
        View first = IndexVideoAndWebTest.withText(list, slot.timeFormat);
        while (first.getId() != R.id.class_type_background) {
            first = (View) first.getParent();
        }
        first.performClick();
        confirm();
        long classId = Long.parseLong(slot.classId);
        ProcessState.waitFor("the server holds the slot", () -> ReplacementServer.state().timetable().contains(classId));
        // the home built again carries the server's answer for the booked slot
        tab.getPresenter().refreshData();
        // Polls until the tag differs from the value read before booking; the message carries the
        // old value so a timeout shows what was expected to change.
        ProcessState.waitFor("the card after the booking (" + before + ")", () -> !before.equals(tip(tab)));
    }
}
