/*
 * Forwards each OnerVideoFrame to the current VideoRenderTool, choosing the texture or byte-array
 * path by the frame's format code. The handler reference is passed to a render tool only when that
 * tool is set, so a handler set afterwards does not reach it. Leaving the channel drops the tool
 * without releasing it; release does both.
 */
package com.ss.video.rtc.oner.video.render;

import com.ss.video.rtc.oner.rtcvendor.RtcVendorHandler;
import com.ss.video.rtc.oner.video.OnerVideoFrame;

import java.lang.ref.WeakReference;

/**
 * Shows the frames of an external video source on the local render tool (when one is set):
 * textures as texture frames, buffers as byte-array frames.
 */
public class VideoRenderWrapper {
    private VideoRenderTool mVideoRender;
    private WeakReference<RtcVendorHandler> mOnerHandlerRef;

    public synchronized void setVideoRender(VideoRenderTool videoRender) {
        mVideoRender = videoRender;
        if (videoRender != null && mOnerHandlerRef != null) {
            videoRender.setOnerHandlerRef(mOnerHandlerRef);
        }
    }

    public void setOnerHandlerRef(WeakReference<RtcVendorHandler> handlerRef) {
        mOnerHandlerRef = handlerRef;
    }

    public synchronized void renderVideoFrame(OnerVideoFrame frame) {
        VideoRenderTool render = mVideoRender;
        if (render == null || frame == null) {
            return;
        }
        // 10 and 11 are MediaIO's TEXTURE_2D and TEXTURE_OES codes; any other format needs a
        // buffer, and a frame with neither is dropped.
        if (frame.format == 10 || frame.format == 11) {
            render.consumeTextureFrame(frame.textureID, null, frame.format, frame.stride, frame.height,
                    frame.rotation, frame.timeStamp, frame.transform);
        } else if (frame.buf != null) {
            render.consumeByteArrayFrame(frame.buf, null, frame.format, frame.stride, frame.height,
                    frame.rotation, frame.timeStamp);
        }
    }

    public synchronized void onLeaveChannel() {
        mVideoRender = null;
    }

    public synchronized void release() {
        if (mVideoRender != null) {
            mVideoRender.release();
            mVideoRender = null;
        }
    }
}
