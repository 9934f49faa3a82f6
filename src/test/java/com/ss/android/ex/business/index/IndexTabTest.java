package com.ss.android.ex.business.index;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.business.host.HostActivity;
import com.ss.android.ex.business.account.VideoPassportActivity;
import com.ss.android.ex.context.HostFragmentTags;

import com.ss.android.ex.parent.ProcessState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The home tab: the host asks the index service for it; logged out it builds the feed without the server. */
@RunWith(RobolectricTestRunner.class)
public class IndexTabTest {
    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ProcessState.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A first start as a user makes it: confirm the personal-info guide (the app initialises), then the host opens. */
    private static HostActivity startAppAndOpenHost() throws Exception {
        Robolectric.buildActivity(VideoPassportActivity.class).setup();
        idle();
        ProcessState.giveNativeLibraryDir();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        idle();
        return Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @Test
    public void loggedOutHomeTabShowsTheTopIconsAndTheFeedEnd() throws Exception {
        HostActivity host = startAppAndOpenHost();
        Fragment tab = host.getSupportFragmentManager().findFragmentByTag(HostFragmentTags.TAG_INDEX.getTagName());
        assertTrue(tab instanceof NewIndexFragment);
        RecyclerView list = tab.requireView().findViewById(R.id.rv_index);
        // The feed is built on background threads and handed to the main thread.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        ProcessState.collectTexts(list, texts);
        assertTrue(texts.toString(), texts.contains("预约老师") && texts.contains("儿歌FM"));
        assertTrue(texts.toString(), texts.contains("已经到底啦"));
    }
}
