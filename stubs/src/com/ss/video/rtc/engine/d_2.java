// Stand-in for the Byte RTC SDK (not served): d_2 = the metadata (SEI) observer.
package com.ss.video.rtc.engine;

public abstract class d_2 {
    public abstract void onMetadataReceived(byte[] metadata, String channelId, long timestamp);

    public abstract byte[] onReadyToSendMetadata(long timestamp);
}
