package com.ss.android.article.base.feature.app.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bytedance.sdk.account.local.AccountRecords;
import com.ss.android.business.host.HostActivity;
import com.ss.android.ex.business.account.ExSendMobileCodeActivity;
import com.ss.android.ex.context.HostFragmentTags;

import com.ss.android.ex.parent.ProcessState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The scheme entry: a snssdk1277://main link opens log-in, or the host tab the link names. */
@RunWith(RobolectricTestRunner.class)
public class AdsAppActivityTest {
    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        // The shared account record is logged out so the next test starts logged out.
        AccountRecords.get().logOut();
        ProcessState.reset();
    }

    private static Intent follow(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        AdsAppActivity entry = Robolectric.buildActivity(AdsAppActivity.class, view).setup().get();
        // The entry finishes in every case; it only forwards to another screen.
        assertTrue(entry.isFinishing());
        return shadowOf(entry).getNextStartedActivity();
    }

    @Test
    public void loggedOutLinkOpensLogIn() {
        Intent opened = follow("snssdk1277://main/bookcourse");
        assertEquals(ExSendMobileCodeActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void loggedInLinkOpensTheHostOnTheTabItNames() {
        AccountRecords records = AccountRecords.get();
        // The code is sent, then read back with lastSmsCode from the local records, so log-in
        // needs no network; ok() must be true.
        records.sendCode("13800000001", null);
        assertTrue(records.loginWithCode("13800000001", records.lastSmsCode("13800000001"), null).ok());

        // a returning parent's app has initialised (the guide was confirmed before)
        ProcessState.initReturningApp();

        Intent opened = follow("snssdk1277://main/bookcourse");
        assertEquals(HostActivity.class.getName(), opened.getComponent().getClassName());
        HostActivity host = Robolectric.buildActivity(HostActivity.class, opened).setup().get();
        // The host selects its tab in posted work, so the looper runs before getCurrentTab.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HostFragmentTags.TAG_COURSE_CENTER, host.getCurrentTab());

        // A -1 here would mean the tab_index extra was missing; mycourse maps to the index tab's
        // position.
        assertEquals(HostFragmentTags.TAG_INDEX.getIndex(),
                follow("snssdk1277://main/mycourse").getIntExtra("tab_index", -1));
    }
}
