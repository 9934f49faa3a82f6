/*
 * Lists the supported frame pixel formats, each paired with the integer code that getType returns.
 */
package com.ss.video.rtc.render;

public interface IVideoFrameBuffer {
    public static enum PIXEL_FORMAT {
        I420P_YU12_8bit(0),
        NV12_8bit(1),
        NV21_8bit(2),
        RGBA_8bit(3);

        private int type;

        PIXEL_FORMAT(int type) {
            this.type =  type;
        }

        public int getType() {
            return type;
        }
    }
}
