package com.ss.android.ex.business.publicourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.ss.android.ex.base.model.ServiceApiHolder;
import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.base.moduleapis.application.IAppService;
import com.ss.android.ex.framework.storage.DataCache;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.passport.UserSessionStore;
import com.ss.android.ex.passport.app.UserInfoModel;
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
import java.util.function.BooleanSupplier;

/** Public classes: the route opens the latest list from the server, and a row opens the class detail. */
@RunWith(RobolectricTestRunner.class)
public class PublicClassJobsTest {

    @Before
    public void startServerAndSignIn() {
        ReplacementServer.start();
        ReplacementServer.reset();
        ServiceApiHolder.INSTANCE.clearServices();
        DataCache.getInstance().putLong("key_personal_info_guide", 1000L);
        ProcessState.giveNativeLibraryDir();
        ServiceManager.getService(IAppService.class).initApplication(RuntimeEnvironment.getApplication());
        UserInfoModel.UserInfo user = new UserInfoModel.UserInfo();
        user.userId = 6800001L;
        Message message = Message.obtain();
        message.obj = user;
        UserSessionStore.getInstance().updateUserInfo(message);
    }

    @After
    public void resetProcessState() throws Exception {
        ReplacementServer.reset();
        ProcessState.reset();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static RecyclerView firstRecycler(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static PublicCourseListClassifiedActivity openListByRoute() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.buildRoute(from, "//public/public_course_list").open();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen for //public/public_course_list", started);
        assertEquals(PublicCourseListClassifiedActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PublicCourseListClassifiedActivity.class, started).setup().get();
    }

    @Test
    public void routeShowsTheLatestPublicClassesAndARowOpensItsDetail() throws Exception {
        PublicCourseListClassifiedActivity list = openListByRoute();
        View root = list.getWindow().getDecorView();
        waitFor(() -> {
            RecyclerView rv = firstRecycler(root);
            return rv != null && rv.getChildCount() > 1;
        });
        RecyclerView rv = firstRecycler(root);
        assertNotNull(rv);
        List<String> texts = new ArrayList<>();
        collectTexts(rv, texts);
        // the two upcoming classes of the server, with their booked counts
        assertTrue(texts.toString(), texts.contains("12人已预约") && texts.contains("30人已预约"));

        rv.getChildAt(0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(CourseDetailPublicActivity.class.getName(), detail.getComponent().getClassName());
    }
}
