package com.ss.android.ex.parent;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.ss.android.ex.base.model.ServiceApiHolder;
import com.ss.android.ex.base.moduleapis.application.IAppService;

import com.ss.android.ex.base.legacy.newmedia.MediaAppData;
import com.ss.android.ex.context.AppEnvironment;
import com.ss.android.ex.framework.storage.DataCache;
import com.ss.android.ex.passport.UserSessionStore;
import com.ss.android.ex.passport.app.UserInfoModel;
import com.ss.android.ex.server.ReplacementServer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Robolectric creates a new application for every test inside one JVM, while the app keeps its
 * one-per-process data in statics: clear what the next application start would refuse to set again.
 */
public final class ProcessState {
    private ProcessState() {
    }

    public static void reset() throws Exception {
        clear(MediaAppData.class, "instance");
        clear(DataCache.class, "instance");
        clear(UserSessionStore.class, "instance");
        AppEnvironment.getInstance().setTabIndex(-1);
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
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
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
}
