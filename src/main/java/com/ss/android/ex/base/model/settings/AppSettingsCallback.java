/*
 * Receives a parsed ExAppSettings object through a single callback method.
 */
package com.ss.android.ex.base.model.settings;

public interface AppSettingsCallback {
    void onSettingsReceived(ExAppSettings settings);
}
