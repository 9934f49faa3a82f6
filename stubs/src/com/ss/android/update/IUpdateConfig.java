/*
 * Stand-in for the in-house update SDK (not served): the app-side service that supplies the update
 * configuration.
 */
package com.ss.android.update;

public interface IUpdateConfig {
    UpdateConfig getUpdateConfig();
}
