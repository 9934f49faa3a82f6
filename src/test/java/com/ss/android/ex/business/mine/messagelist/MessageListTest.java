/*
 * A Robolectric test opens the message list through its launcher and finds the epoxy list by a
 * depth-first search of the window. It polls the adapter count and row binding, checks the first
 * row's text and the divider at position 1, and checks that the empty-state text is hidden. A
 * scroll far past the end must bring a second request and two more rows. Then position 12, the
 * first row after the first page, is scrolled into view and read. The test starts a returning app
 * signed in as one user, and teardown finishes screens and resets server and process state.
 */
package com.ss.android.ex.business.mine.messagelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyRecyclerView;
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

/** Messages: the newest page, a divider before the first message read before, the next page on scrolling. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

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

    private static EpoxyRecyclerView findList(View root) {
        // Depth-first, returning the first EpoxyRecyclerView found, or null when there is none.
        if (root instanceof EpoxyRecyclerView) {
            return (EpoxyRecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EpoxyRecyclerView found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shownText(View view, String text) {
        // Exact match on the whole text. A matching but hidden TextView returns false, and the
        // search goes on with its siblings.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shownText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void messagesShowNewestFirstWithTheHistoryDividerAndPageOnScrolling() throws Exception {
        // The launcher starts the screen through the application context, which is where the
        // intent is read.
        MessageListActivity.Companion.start(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        MessageListActivity screen = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        EpoxyRecyclerView[] list = new EpoxyRecyclerView[1];
        // ten messages, the divider and the loading row
        ProcessState.waitFor("first page", () -> (list[0] = findList(screen.getWindow().getDecorView())) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == 12);
        // The adapter count can be right before any row is bound, so the test waits for position 1
        // to have a holder before reading rows.
        ProcessState.waitFor("rows laid out", () -> list[0].findViewHolderForAdapterPosition(1) != null);

        List<String> first = new ArrayList<>();
        // Position 0 is the newest message.
        ProcessState.collectTexts(list[0].findViewHolderForAdapterPosition(0).itemView, first);
        assertTrue(first.toString(), first.contains("上课提醒"));
        // the empty-state box stays hidden while there are messages
        assertFalse("empty box shown", shownText(screen.getWindow().getDecorView(), "当前页面内容为空"));
        // the one message newer than the last visit stands above the divider
        assertTrue(list[0].findViewHolderForAdapterPosition(1).itemView instanceof HistoryMessageDividerView);
        // Exactly one page request has been made so far.
        assertEquals(1, ReplacementServer.hits("GET /api/parent/user/v1/message_list/"));

        // The scroll goes far past the end to reach the bottom; the next page must take the count
        // from 12 to 14 and make a second request.
        list[0].scrollBy(0, 100_000);
        ProcessState.waitFor("second page", () -> list[0].getAdapter().getItemCount() == 14);
        assertEquals(2, ReplacementServer.hits("GET /api/parent/user/v1/message_list/"));
        RecyclerView.ViewHolder last = null;
        // Up to five tries: each one scrolls to position 12 and waits once before asking for its
        // holder, and stops as soon as one is bound.
        for (int i = 0; i < 5 && last == null; i++) {
            list[0].scrollToPosition(12);
            ProcessState.waitFor("idle", () -> true);
            last = list[0].findViewHolderForAdapterPosition(12);
        }
        assertNotNull(last);
        List<String> oldest = new ArrayList<>();
        ProcessState.collectTexts(last.itemView, oldest);
        // Row 12, the first one past the first page's 12 items, must carry the older message.
        assertTrue(oldest.toString(), oldest.contains("新课上线"));
    }
}
