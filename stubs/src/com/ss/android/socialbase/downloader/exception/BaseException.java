/*
 * Stand-in for the in-house downloader SDK (not served): a download failure with the SDK's error
 * code (e.g. 1039 = the target file could not be opened) and its cause.
 */
package com.ss.android.socialbase.downloader.exception;

public class BaseException extends Exception {

    public BaseException(int errorCode, Throwable cause) {
        super("download error " + errorCode + (cause != null ? ": " + cause.getMessage() : ""), cause);
    }
}
