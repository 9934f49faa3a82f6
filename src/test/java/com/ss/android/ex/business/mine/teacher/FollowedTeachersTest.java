/*
 * Checks that the mine tab's teacher row leads to the followed-teachers list, and that this list
 * shows only the teacher the server marks as followed. Each test starts a returning app signed in
 * as a fixed user, builds the host activity, switches to the home tab, and drains the activities
 * the host starts on its own. It then clicks the row, builds the screen from the started intent,
 * and polls its texts. The server's hit counter confirms that a single list request was made.
 */
package com.ss.android.ex.business.mine.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ss.android.business.host.HostActivity;
import com.ss.android.ex.business.mine.HomePageFragment;
import com.ss.android.ex.business.mine.R;
import com.ss.android.ex.context.HostFragmentTags;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The mine tab's "我的老师" row opens the followed teachers list, which shows the teacher the server has as followed. */
@RunWith(RobolectricTestRunner.class)
public class FollowedTeachersTest {

    /**
     * Starts the app as a returning user and signs in before every test, so the tab and the list
     * load under that account.
     */
    @Before
    public void startAndSignIn() {
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
    }

    /**
     * Clears screens, then the server's seeded state and counters, then the process state, so hit
     * counts begin at zero in the next test.
     */
    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    @Test
    public void mineTabOpensTheFollowedTeachersFromTheServer() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Selects the home tab and idles so the fragment transaction commits before the fragment
        // is looked up by its tag.
        host.selectTab(HostFragmentTags.TAG_HOME);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = host.getSupportFragmentManager().findFragmentByTag(HostFragmentTags.TAG_HOME.getTagName());
        assertTrue(String.valueOf(tab), tab instanceof HomePageFragment);
        // Empties the queue of started activities, so the next intent read after the click can
        // only come from the teacher row.
        while (shadowOf(host).getNextStartedActivity() != null) {
            // drop what the host started on its own
        }
        tab.requireView().findViewById(R.id.layout_my_teacher).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull("no screen for //teacher/followed_teachers", next);
        assertEquals(TeachersIFollowedActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric does not launch the started intent, so the screen is built from it here.
        TeachersIFollowedActivity page = Robolectric.buildActivity(TeachersIFollowedActivity.class, next).setup().get();
        View root = page.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        // Polls until the followed teacher's name appears; the list is cleared on each pass, so it
        // holds only the latest snapshot for the check below.
        ProcessState.waitFor("the followed teacher", () -> {
            texts.clear();
            ProcessState.collectTexts(root, texts);
            return texts.contains("Emma Clark");
        });
        // only the followed one: James Brown is not followed in the seed
        assertFalse(texts.toString(), texts.contains("James Brown"));
        // Exactly one request to the teacher list endpoint; a second would mean the list was
        // fetched twice.
        assertEquals(1, ReplacementServer.hits("GET /api/parent/teacher/v2/list/"));
    }
}
