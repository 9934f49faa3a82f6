/*
 * Carries the integer result of a provider update as a single public field.
 */
package com.ss.video.rtc.oner.event;

public class UpdateRtcProviderResultEvent {
    public int result;

    public UpdateRtcProviderResultEvent(int result) {
        this.result = result;
    }
}
