/*
 * Bundles an SDK error's type, numeric error code and message into one holder with mutable public
 * fields.
 */
package com.ss.video.rtc.oner.event;

public class SdkErrorEvent {
    public int type;
    public int error;
    public String message;

    public SdkErrorEvent(int type, int error, String message) {
        this.type = type;
        this.error = error;
        this.message = message;
    }
}
