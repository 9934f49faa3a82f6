// Stand-in for the Byte RTC SDK (not served): d.b = the loader the SDK asks for its native library.
package com.ss.video.rtc.engine.d;

public interface b {
    boolean load(String libName);
}
