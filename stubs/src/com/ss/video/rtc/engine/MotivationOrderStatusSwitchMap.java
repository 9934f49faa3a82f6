// Stand-in for the in-house RTC SDK (not served): the scrambled name under which the engine's
// handler hands a stream (RtcStream) to onStreamAdd/onStreamRemove.
package com.ss.video.rtc.engine;

public class MotivationOrderStatusSwitchMap extends RtcStream {
}
