package com.ss.android.ex.base.legacy.common.app;

/**
 * The application as the splash screen sees it: told once the phone-state permission is held.
 */
public interface AppLifecycleHost {
    void onPhoneStateGranted();
}
