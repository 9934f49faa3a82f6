/*
 * Stand-in for the in-house ad-download SDK (not served): the handler of an ad's download; none is ever started in this app.
 */
package com.ss.android.downloadlib.addownload;

public class AdDownloadHandler implements DownloadHandler {
    @Override
    public void stop() {
    }
}
