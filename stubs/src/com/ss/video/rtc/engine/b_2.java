// Stand-in for the Byte RTC SDK (not served): b_2 = a published stream as the engine hands it to
// onStreamAdd/onStreamRemove/onLoginCompletion: a = stream id, b = user id, c = screen, d = has
// video, e = has audio, f = the video descriptions it is published in.
package com.ss.video.rtc.engine;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    public String a;
    public String b;
    public boolean c;
    public boolean d;
    public boolean e;
    public List<VideoStreamDescription> f = new ArrayList<>();
}
