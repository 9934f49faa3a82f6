/*
 * Describes one frame given to the provider engine, either as a texture with its EGL context or as
 * a byte buffer.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.video;

/**
 * An external video frame in the Zego engine's form.
 */
public class ZegoLiveRoomVideoFrame {
    public int format;
    public int width;
    public int height;
    /**
     * Four entries, one per plane.
     */
    public int[] strides = new int[4];
    public int textureID;
    public byte[] buf;
    public int rotation;
    /**
     * There are two context fields, one for each EGL API, and the frame's API decides which one is
     * filled.
     */
    public javax.microedition.khronos.egl.EGLContext eglContext11;
    public android.opengl.EGLContext eglContext14;
    public float[] transform;
    public long timeStamp;
}
