/*
 * Stand-in for the in-house ad-download SDK (not served): a request header of a download.
 */
package com.ss.android.socialbase.downloader.model;

public class HttpHeader {
}
