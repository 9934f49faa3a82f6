/*
 * Stand-in for the in-house ad-download SDK (not served): where a task joins the download queue.
 */
package com.ss.android.socialbase.downloader.constants;

public enum EnqueueType {
}
