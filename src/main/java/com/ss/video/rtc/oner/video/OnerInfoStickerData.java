/*
 * A mutable holder for sticker geometry. Its setters accept any value without checks.
 */
package com.ss.video.rtc.oner.video;

/**
 * A sticker's place on the video: position, size, rotation and order.
 */
public class OnerInfoStickerData {
    private float x;
    /**
     * TransformUtils flips the sign of this in place when reading a position back.
     */
    private float y;
    private float width;
    private float height;
    /**
     * In degrees. Its sign is flipped by TransformUtils in each direction.
     */
    private float rotation;
    /**
     * The sticker's stacking order.
     */
    private int zOrder;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public int getZOrder() {
        return zOrder;
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }
}
