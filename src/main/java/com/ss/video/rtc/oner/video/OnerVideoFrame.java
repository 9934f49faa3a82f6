package com.ss.video.rtc.oner.video;

import java.nio.ByteBuffer;

/**
 * One external video frame: format (1 I420, 3 NV21, 4 RGBA, 10 texture 2D, 11 texture OES), time
 * stamp (ns), stride and height, the texture with its transform and EGL context, or the buffer;
 * crop, rotation and the extended / supplementary data sent with it.
 */
public class OnerVideoFrame {
    public int format;
    public long timeStamp;
    public int stride;
    public int height;
    public int textureID;
    public boolean syncMode;
    public float[] transform;
    public javax.microedition.khronos.egl.EGLContext eglContext11;
    public android.opengl.EGLContext eglContext14;
    public byte[] buf;
    public int cropLeft;
    public int cropTop;
    public int cropRight;
    public int cropBottom;
    public int rotation;
    public ByteBuffer videoFrameExtendedData;
    public ByteBuffer videoFrameSupplementaryInfo;
}
