package com.ss.android.ex.parent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.ss.android.ex.base.model.ServiceApiHolder;
import com.ss.android.ex.base.moduleapis.application.IAppService;

import com.ss.android.ex.base.legacy.newmedia.MediaAppData;
import com.ss.android.ex.context.AppEnvironment;
import com.ss.android.ex.context.AppInfo;
import com.ss.android.ex.framework.storage.DataCache;
import com.ss.android.ex.passport.UserSessionStore;
import com.ss.android.ex.passport.app.UserInfoModel;
import com.ss.android.ex.server.ReplacementServer;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ActivityReflector;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Reflector;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Robolectric creates a new application for every test inside one JVM, while the app keeps its
 * one-per-process data in statics: clear what the next application start would refuse to set again.
 */
public final class ProcessState {
    /** What a screen threw while {@link #finishScreens()} left it, until the tear-down reports it. */
    private static Throwable screenFault;

    private ProcessState() {
    }

    public static void reset() throws Exception {
        // the cache writes a screen queued on the AsyncTask pool land in this test's store, not in the next one's
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int tries = 0; tries < 200 && pool.getCompletedTaskCount() < pool.getTaskCount(); tries++) {
            Thread.sleep(25);
        }
        clear(MediaAppData.class, "instance");
        clear(DataCache.class, "instance");
        clear(UserSessionStore.class, "instance");
        // it keeps the first application it was given, whose preferences the session store would load
        clear(AppInfo.class, "instance");
        AppEnvironment.getInstance().setTabIndex(-1);
        // frames run on their own again, as at the start
        ShadowChoreographer.setPaused(false);
        failOnScreenFault();
    }

    /**
     * A test finishes the screens it opened: those still alive are paused, stopped and destroyed as when the
     * user leaves them, and what they still had queued on the main thread runs, so none of them (nor their
     * fragments on the event bus) answers the next test's events. Call first in a test's tear-down: a fault a
     * screen meets on the way fails the test in {@link #reset()}, once the process state is cleared.
     */
    public static void finishScreens() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Activity screen : screensIn(Stage.RESUMED)) {
            leave(() -> instrumentation.callActivityOnPause(screen));
        }
        for (Activity screen : screensIn(Stage.STARTED, Stage.RESUMED, Stage.PAUSED, Stage.RESTARTED)) {
            leave(() -> Reflector.reflector(ActivityReflector.class, screen).performStop(true, "test finished"));
        }
        for (Activity screen : screensIn(Stage.PRE_ON_CREATE, Stage.CREATED, Stage.STARTED, Stage.RESUMED,
                Stage.PAUSED, Stage.STOPPED, Stage.RESTARTED)) {
            if (!screen.isFinishing()) {
                screen.finish();
            }
            leave(() -> {
                instrumentation.callActivityOnDestroy(screen);
                // as the system does after onDestroy: its window goes, so no frame draws it again
                if (Reflector.reflector(ActivityReflector.class, screen).getWindowAdded()) {
                    screen.getWindowManager().removeViewImmediate(screen.getWindow().getDecorView());
                }
            });
        }
        for (int tries = 0; tries < 20; tries++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
                break;
            } catch (Throwable fault) {
                note(fault);
            }
        }
        // a cancelled teacher-list task interrupts the thread that cancels it (the test's): it ends with the test
        Thread.interrupted();
    }

    /** Fails the test with the fault a screen met while {@link #finishScreens()} left it, if any. */
    public static void failOnScreenFault() {
        Throwable fault = screenFault;
        screenFault = null;
        if (fault != null) {
            throw new AssertionError("a screen failed while the test left it", fault);
        }
    }

    private static void leave(Runnable step) {
        try {
            shadowOf(Looper.getMainLooper()).runPaused(step);
        } catch (Throwable fault) {
            note(fault);
        }
    }

    private static void note(Throwable fault) {
        if (screenFault == null) {
            screenFault = fault;
        } else {
            screenFault.addSuppressed(fault);
        }
    }

    private static List<Activity> screensIn(Stage... stages) {
        ActivityLifecycleMonitor monitor = ActivityLifecycleMonitorRegistry.getInstance();
        Set<Activity> screens = new LinkedHashSet<>();
        for (Stage stage : stages) {
            screens.addAll(monitor.getActivitiesInStage(stage));
        }
        return new ArrayList<>(screens);
    }

    private static void clear(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Robolectric's application has no native library folder, which Fresco's loader reads. */
    public static void giveNativeLibraryDir() {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        if (info.nativeLibraryDir == null) {
            info.nativeLibraryDir = RuntimeEnvironment.getApplication().getDir("lib", 0).getPath();
        }
    }

    /**
     * A returning device starting against the replacement server at its seed: the API services are built
     * again for the server's host, the personal-info guide was accepted before, so the start initializes the app.
     */
    public static void startReturningApp() {
        startServer();
        initReturningApp();
    }

    /** The replacement server at its seed, and API services built again for its host. */
    public static void startServer() {
        ReplacementServer.start();
        ReplacementServer.reset();
        ServiceApiHolder.INSTANCE.clearServices();
    }

    /** The personal-info guide was accepted before, so the start initializes the app. */
    public static void initReturningApp() {
        DataCache.getInstance().putLong("key_personal_info_guide", 1000L);
        forgetRemoteSettings();
        giveNativeLibraryDir();
        ServiceManager.getService(IAppService.class).initApplication(RuntimeEnvironment.getApplication());
    }

    /** The remote settings an earlier test's app loaded stay in their static instance: this app loads its own. */
    static void forgetRemoteSettings() {
        try {
            java.lang.reflect.Field instance = com.ss.android.ex.base.model.settings.ExAppSettings.class.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The session store keeps its log-in in these preferences; a test's log-in must not outlive it. */
    public static void forgetStoredSession() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.ss.spipe_setting", 0).edit().clear().commit();
    }

    /** The parent with this id is signed in, as the log-in's answer records it. */
    public static void signIn(long userId) {
        UserInfoModel.UserInfo user = new UserInfoModel.UserInfo();
        user.userId = userId;
        Message message = Message.obtain();
        message.obj = user;
        UserSessionStore.getInstance().updateUserInfo(message);
    }

    /** Runs the main looper until the condition holds (answers come back on the network threads), at most 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            if (ShadowChoreographer.isPaused()) {
                // frames run only as the clock moves: move it a frame at a time
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException byCancel) {
                // a cancelled teacher-list task interrupts the thread that cancels it, here the test's: wait on
            }
        }
        throw new AssertionError("timed out waiting for " + what + "; server hits: " + ReplacementServer.hitsSummary());
    }

    /** The texts of the text views under this view, in layout order. */
    public static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts of the shown text views under this view (hidden ones skipped), in layout order. */
    public static void collectShownTexts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectShownTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The text of the latest toast, whether plain or built on the app's own toast layout (ToastUtils.makeToast). */
    public static String latestToastText() {
        if (ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        Toast toast = ShadowToast.getLatestToast();
        List<String> out = new ArrayList<>();
        if (toast != null && toast.getView() != null) {
            collectTexts(toast.getView(), out);
        }
        return out.isEmpty() ? null : out.get(0);
    }
}
