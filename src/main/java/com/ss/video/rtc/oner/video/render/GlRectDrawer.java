package com.ss.video.rtc.oner.video.render;

/**
 * The plain drawer: a frame drawn as a full rectangle.
 */
public class GlRectDrawer implements RendererCommon.GlDrawer {
    @Override
    public void release() {
    }
}
