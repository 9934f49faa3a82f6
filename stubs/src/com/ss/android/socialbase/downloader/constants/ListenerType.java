/*
 * Stand-in for the in-house ad-download SDK (not served): the kinds of listener a download task keeps.
 */
package com.ss.android.socialbase.downloader.constants;

public enum ListenerType {
    MAIN,
    SUB,
    NOTIFICATION
}
