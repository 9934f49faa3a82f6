package com.ss.android.ex.business.maincourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.BookingServerData;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Teacher search: a keyword shows the first page of matching teachers; reaching its end loads the second page. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Before
    public void startServerAndSignIn() {
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
    }

    @After
    public void resetProcessState() throws Exception {
        ReplacementServer.reset();
        ProcessState.reset();
    }

    private static void layOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
    }

    @Test
    public void searchShowsFirstPageThenTheSecond() throws Exception {
        // 11 teachers named "Emma …" besides the seed's Emma Clark: a page holds 10
        BookingServerData.addTeachersLike(3300001L, "Emma Test", 11);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.Companion.start(from, 8);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();

        ((EditText) search.findViewById(R.id.search_edit)).setText("emma");
        search.findViewById(R.id.right_text).performClick();

        RecyclerView rv = ((com.ss.android.ex.component.widget.remain.RefreshRecyclerView)
                search.findViewById(R.id.recycler_view)).getRecyclerView();
        ProcessState.waitFor("the first page", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 10);
        com.ss.android.ex.component.widget.adapter.RecyclerAdapter<?> adapter =
                (com.ss.android.ex.component.widget.adapter.RecyclerAdapter<?>) rv.getAdapter();
        assertEquals(10, adapter.getData().size());
        layOut(rv);
        List<String> texts = new ArrayList<>();
        ProcessState.collectTexts(rv, texts);
        assertTrue(texts.toString(), texts.contains("Emma Clark"));

        // scrolling to the end binds the last row, which asks for the next page
        rv.scrollToPosition(adapter.getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        ProcessState.waitFor("the second page", () -> adapter.getData().size() == 12);
        rv.scrollToPosition(adapter.getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        layOut(rv);
        texts.clear();
        ProcessState.collectTexts(rv, texts);
        assertTrue(texts.toString(), texts.contains("Emma Test 11"));
    }
}
