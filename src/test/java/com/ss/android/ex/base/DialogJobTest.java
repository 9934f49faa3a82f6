/*
 * Tests ExDialog and ActionSheet shown over a HostActivity that startScreen builds and idles. The
 * dialog test checks the content and separator, then shows loading and a right button. A right
 * click reaches the listener and leaves the dialog open, while the left button, set to dismiss,
 * closes it. The sheet test checks the title and that the given view sits in the content layout.
 * It then expects cancel to keep the sheet showing until the slide-out time has passed. Screens
 * and the static singletons BaseTestState clears are reset after each test.
 */
package com.ss.android.ex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ss.android.business.host.HostActivity;
import com.ss.android.ex.base.widgets.ExDialog;
import com.ss.android.ex.component.widget.actionsheet.ActionSheet;
import com.ss.android.ex.widget.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The two-button dialog and the bottom action sheet, opened on a screen as screens open them. */
@RunWith(RobolectricTestRunner.class)
public class DialogJobTest {
    @After
    public void resetProcessState() throws Exception {
        com.ss.android.ex.parent.ProcessState.finishScreens();
        // Clears the MediaAppData, DataCache and AppInfo instances, so the next test's application
        // can set them again.
        BaseTestState.reset();
    }

    private static HostActivity startScreen() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Idling lets the host's posted start-up work finish before dialogs attach to it.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void twoButtonDialogReportsTheRightChoiceAndTheLeftButtonCloses() {
        HostActivity screen = startScreen();
        // A one-element array lets the lambda record the click; a local boolean could not be
        // assigned inside it.
        final boolean[] confirmed = {false};
        ExDialog dialog = ExDialog.create(screen)
                .setTitleText("删除地址")
                .setContent("确定删除这个地址吗？")
                .setLeftText("取消")
                .dismissOnLeftClick()
                .setRightText("删除")
                .setRightClickListener(v -> confirmed[0] = true);
        // With both buttons set and dismissOnLeftClick, only the left button closes the dialog.
        dialog.show();

        assertEquals("确定删除这个地址吗？", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // both buttons shown, so the line between them is shown too
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.v_button_separator).getVisibility());

        // while the request runs the right button can't be pressed again
        dialog.showLoading();
        // While loading, the right button is disabled so it cannot be pressed again.
        assertFalse(dialog.findViewById(R.id.right_button).isEnabled());
        dialog.showRightButton();
        dialog.findViewById(R.id.right_button).performClick();
        assertTrue(confirmed[0]);
        // The right click only runs its listener; nothing dismisses the dialog.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.left_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void actionSheetShowsItsContentAndCancelClosesItAfterSlidingOut() {
        HostActivity screen = startScreen();
        TextView content = new TextView(screen);
        content.setText("分享到微信");
        ActionSheet sheet = new ActionSheet(screen, content,
                new ActionSheet.ActionSheetOptions("分享", true, false, com.ss.android.ex.component.widget.actionsheet.ActionSheetTheme.WHITE));
        sheet.show();
        // Idling completes the posted show work before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = sheet.findViewById(R.id.actionSheetTitle);
        assertEquals("分享", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        // Identity check: the given TextView was placed directly into the sheet's content layout.
        assertTrue(content.getParent() == sheet.findViewById(R.id.actionSheetContentLayout));

        sheet.findViewById(R.id.actionSheetCancelBtn).performClick();
        // the sheet slides out first and closes when the slide ends
        assertTrue(sheet.isShowing());
        // 500 ms covers the slide-out, after which the sheet is dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(sheet.isShowing());
    }
}
