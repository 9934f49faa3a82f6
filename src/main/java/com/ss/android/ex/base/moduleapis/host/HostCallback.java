/*
 * Single callback with no arguments, fired through onHostEvent.
 */
package com.ss.android.ex.base.moduleapis.host;

public interface HostCallback {
    void onHostEvent();
}
