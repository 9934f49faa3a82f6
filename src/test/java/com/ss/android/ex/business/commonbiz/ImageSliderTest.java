/*
 * Opens the image-slider route from a plain activity and checks both where it leads and the
 * viewer's page counter. The route carries three images and a start index of 1. Robolectric only
 * records the launch, so the test builds ImageSliderActivity itself from the recorded intent. The
 * counter is one-based: index 1 reads "2/3", and moving the pager to index 2 reads "3/3".
 */
package com.ss.android.ex.business.commonbiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ss.android.ex.base.model.bean.ImageInfo;
import com.ss.android.ex.base.moduleapis.PageRouter;

import com.ss.android.ex.parent.ProcessState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The picture viewer behind route //common/image_slider, with its n/m counter. */
@RunWith(RobolectricTestRunner.class)
public class ImageSliderTest {
    /**
     * After every test, screens are finished first and the shared process state is cleared second,
     * so the next test inherits no activity or router setup.
     */
    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ProcessState.reset();
    }

    @Test
    public void routeOpensTheViewerAndTheCounterFollowsThePage() throws Exception {
        // a returning parent: the guide was accepted before, so the start initialises the app (and its router)
        ProcessState.initReturningApp();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ImageInfo> images = new ArrayList<>();
        // The entries are left empty; the assertions check only their count, which is the
        // counter's denominator.
        for (int i = 0; i < 3; i++) {
            images.add(new ImageInfo());
        }
        PageRouter.buildRoute(from, "//common/image_slider")
                .withInt("extra_current_index", 1)
                .withSerializable("extra_images_data", images)
                .open();
        // The started intent is only recorded, not launched, so the test inspects it and builds
        // the viewer from it below.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen for //common/image_slider", started);
        assertEquals(ImageSliderActivity.class.getName(), started.getComponent().getClassName());

        ImageSliderActivity viewer = Robolectric.buildActivity(ImageSliderActivity.class, started).setup().get();
        // Idling the main looper lets the viewer's posted setup run before the counter is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView counter = viewer.findViewById(R.id.number);
        assertEquals("2/3", counter.getText().toString());
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        // The counter should follow the pager: zero-based item 2 of 3 becomes "3/3".
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", counter.getText().toString());
    }
}
