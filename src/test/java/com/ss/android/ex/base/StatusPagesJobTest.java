package com.ss.android.ex.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ss.android.ex.base.mvp.presenter.BasePresenter;
import com.ss.android.ex.base.mvp.view.ExSuperActivity;
import com.ss.android.ex.component.widget.ExEmptyView;
import com.ss.android.ex.widget.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * The loading, error and empty pages a screen shows over its content: a failed load shows the
 * error page, its retry button loads again behind the loading page, and an empty answer shows
 * the screen's own empty page.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusPagesJobTest {
    /** What the next loads answer: "fail", "empty" or "data". */
    static final Deque<String> ANSWERS = new ArrayDeque<>();

    /** A list screen as the app writes them: status pages on, loads when created and on retry. */
    public static class ListScreen extends ExSuperActivity<BasePresenter<Object>> {
        int loads;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStatusPageLayout(R.layout.list_item_header);
            setCustomEmptyPage(new ExEmptyView.Builder(this).setDescText("暂无收货地址").setBtnText("立即添加").build());
            load();
        }

        @Override
        public void onErrorRetry(View view) {
            super.onErrorRetry(view);
            load();
        }

        /** Asks for the list; the answer comes back later, as from the network. */
        void load() {
            loads++;
            showLoading();
            final String answer = ANSWERS.poll();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if ("fail".equals(answer)) {
                    showError();
                } else if ("empty".equals(answer)) {
                    showEmpty();
                } else {
                    scheduleShowContent();
                }
            }, 400);
        }

        View contentViewForTest() {
            return contentView;
        }
    }

    @After
    public void resetProcessState() throws Exception {
        com.ss.android.ex.parent.ProcessState.finishScreens();
        ANSWERS.clear();
        BaseTestState.reset();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void failedLoadShowsErrorPageAndRetryLoadsAgainUntilContentOrEmptyShows() {
        ANSWERS.addAll(Arrays.asList("fail", "empty"));
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.error_page).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.loading_page).getVisibility());

        screen.findViewById(R.id.error_to_load_button).performClick();
        settle();
        assertEquals(2, screen.loads);
        // this answer was empty: the screen's own empty page replaces the default picture and text
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_page).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.error_page).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.base_empty_text).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_button).getVisibility());

        screen.onErrorRetry(null);
        settle();
        assertEquals(3, screen.loads);
        assertEquals(View.VISIBLE, screen.contentViewForTest().getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.empty_page).getVisibility());
    }
}
