package com.ss.android.ex.business.maincourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ex.base.model.bean.TeacherInfo;
import com.ss.android.ex.component.widget.adapter.RecyclerAdapter;
import com.ss.android.ex.component.widget.remain.RefreshRecyclerView;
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
import java.util.Arrays;
import java.util.List;

/**
 * Teacher search: a keyword shows the first page of matching teachers and reaching its end loads the second; a
 * keyword nobody matches says so; the next search shows its own rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    @Before
    public void startServerAndSignIn() {
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
    }

    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    private static void search(Activity search, String keyword) {
        ((EditText) search.findViewById(R.id.search_edit)).setText(keyword);
        search.findViewById(R.id.right_text).performClick();
    }

    private static List<String> names(RecyclerAdapter<TeacherInfo> adapter) {
        List<String> names = new ArrayList<>();
        for (TeacherInfo t : adapter.getData()) {
            names.add(t.mName);
        }
        return names;
    }

    /** The texts the user sees under this view once it is laid out tall. */
    private static List<String> shownTexts(View root) {
        layOut(root);
        List<String> texts = new ArrayList<>();
        ProcessState.collectShownTexts(root, texts);
        return texts;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchPagesThroughMatchesSaysWhenNobodyMatchesAndShowsTheNextSearch() throws Exception {
        // 11 teachers named "Emma …" besides the seed's Emma Clark: a page holds 10
        BookingServerData.addTeachersLike(3300001L, "Emma Test", 11);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.Companion.start(from, 8);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        View screen = search.getWindow().getDecorView();

        search(search, "emma");
        RecyclerView rv = ((RefreshRecyclerView) search.findViewById(R.id.recycler_view)).getRecyclerView();
        ProcessState.waitFor("the first page", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 10);
        RecyclerAdapter<TeacherInfo> adapter = (RecyclerAdapter<TeacherInfo>) rv.getAdapter();
        assertEquals(10, adapter.getData().size());
        assertTrue(shownTexts(screen).toString(), shownTexts(screen).contains("Emma Clark"));

        // scrolling to the end binds the last row, which asks for the next page
        rv.scrollToPosition(adapter.getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        ProcessState.waitFor("the second page", () -> adapter.getData().size() == 12);
        rv.scrollToPosition(adapter.getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        assertTrue(shownTexts(screen).toString(), shownTexts(screen).contains("Emma Test 11"));

        search(search, "nobody");
        ProcessState.waitFor("the no-match page", () -> shownTexts(screen).contains("没有找到相关的老师"));
        // a second search with no match leaves the loading page for the no-match page again
        search(search, "nobody2");
        ProcessState.waitFor("the second no-match page", () -> shownTexts(screen).contains("没有找到相关的老师")
                && !shownTexts(screen).contains("加载中…"));

        // a new first page replaces the rows of the last search
        search(search, "james");
        ProcessState.waitFor("the rows of the next search", () -> names(adapter).equals(Arrays.asList("James Brown")));
        List<String> texts = shownTexts(screen);
        assertTrue(texts.toString(), texts.contains("James Brown"));
        assertFalse(texts.toString(), texts.contains("Emma Clark") || texts.contains("没有找到相关的老师"));
    }
}
