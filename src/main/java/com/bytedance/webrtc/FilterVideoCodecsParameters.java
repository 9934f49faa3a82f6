/*
 * Keeps a list of codec names and, when asked, passes it to a native method whose long result is
 * returned unchanged.
 */
package com.bytedance.webrtc;

import java.util.List;

public class FilterVideoCodecsParameters implements NativeParameters{
    private List<String > codecNames;

    public FilterVideoCodecsParameters(List<String> codecNames) {
        this.codecNames = codecNames;
    }

    @Override
    public long createNativeParameters(){
        return nativeCreateParameters(codecNames);

    }
    static native long nativeCreateParameters(List<String> codecNames);

}
