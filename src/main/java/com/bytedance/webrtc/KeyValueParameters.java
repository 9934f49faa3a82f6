/*
 * Passes a stored flags int and string map to a native method and returns its long result.
 */
package com.bytedance.webrtc;

import java.util.Map;

public class KeyValueParameters implements NativeParameters{
    private Map<String, String> mParams;
    private  int flags;

    /**
     * The map is kept by reference, so caller changes reach later calls.
     */
    public KeyValueParameters(int flags, Map<String, String> params) {
        this.flags = flags;
        this.mParams = params;
    }

    @Override
    public long createNativeParameters(){
        return nativeCreateParameters(flags, mParams);

    }
    static native long nativeCreateParameters(int flags, Map<String, String> params);

}
