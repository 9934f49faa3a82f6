package com.ss.android.classroom.base.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Holds the Application the classroom module was initialised with (ClassRoomManager.init), for code
 * that has no Context of its own.
 */
public final class AppContextProvider {
    private static volatile Application application;

    private AppContextProvider() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        if (application == null) {
            throw new IllegalStateException("AppContextProvider.init was not called");
        }
        return application;
    }

    public static Context getContext() {
        return getApplication();
    }

    public static Context getAppContext() {
        return getApplication();
    }

    public static Resources getResources() {
        return getApplication().getResources();
    }

    public static String getPackageName() {
        return getApplication().getPackageName();
    }

    public static String getString(int resId) {
        return getApplication().getString(resId);
    }

    /**
     * The language of the app's current locale, as an ISO 639 code ("zh", "en").
     */
    public static String getLanguage() {
        Locale locale = getResources().getConfiguration().locale;
        return locale == null ? Locale.getDefault().getLanguage() : locale.getLanguage();
    }
}
