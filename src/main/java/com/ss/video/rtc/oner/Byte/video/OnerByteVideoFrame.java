/*
 * Builds an engine ExtVideoFrame from an app-level OnerVideoFrame by assigning fields one by one:
 * format, timestamp, stride, height, texture id, sync mode, transform, both EGL contexts, buffer,
 * crop rectangle and rotation. The buffer is assigned rather than duplicated, so both frames refer
 * to the same data. The input frame must be non-null.
 */
package com.ss.video.rtc.oner.Byte.video;

import com.ss.video.rtc.engine.utils.ExtVideoFrame;
import com.ss.video.rtc.oner.video.OnerVideoFrame;

public class OnerByteVideoFrame {

    public static ExtVideoFrame getExtVideoFrame(OnerVideoFrame frame) {
        ExtVideoFrame extVideoFrame = new ExtVideoFrame();

        extVideoFrame.format = frame.format;
        extVideoFrame.timeStamp = frame.timeStamp;
        extVideoFrame.stride = frame.stride;
        extVideoFrame.height = frame.height;
        extVideoFrame.stride = frame.stride;
        extVideoFrame.textureID = frame.textureID;
        extVideoFrame.syncMode = frame.syncMode;
        extVideoFrame.transform = frame.transform;
        extVideoFrame.eglContext11 = frame.eglContext11;
        extVideoFrame.eglContext14 = frame.eglContext14;
        extVideoFrame.buf = frame.buf;
        extVideoFrame.cropLeft = frame.cropLeft;
        extVideoFrame.cropTop = frame.cropTop;
        extVideoFrame.cropRight = frame.cropRight;
        extVideoFrame.cropBottom = frame.cropBottom;
        extVideoFrame.rotation = frame.rotation;

        return extVideoFrame;
    }
}
