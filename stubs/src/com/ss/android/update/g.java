/*
 * Stand-in for the in-house update SDK (not served): listener for update-check and download
 * status.
 */
package com.ss.android.update;

public interface g {
    void a(int from);

    void a(boolean z, boolean z2);

    void a(boolean z);

    void a(int from, String message, boolean removeCallback);

    void a(int from, int current, boolean removeCallback);
}
