/*
 * Describes one decoded frame: its width, height, stride, slice height, color format and byte
 * size, together with the ByteBuffer that holds its data. All fields are fixed at construction and
 * exposed read-only.
 */
package org.webrtc;

import java.nio.ByteBuffer;

/**
 * 存储一帧数据的相关字节缓冲区和信息
 */
class ACGFrameBuffer {
    private static final String TAG = "JACGFrameBuffer";
    private int width;
    private int height;
    private int stride;
    private int sliceHeight;
    private int colorFormat;
    private int bufferSize;
    private ByteBuffer byteBuffer;

    /**
     * Metadata-only form: stride, sliceHeight and bufferSize stay 0, and getBuffer returns null,
     * so callers must check before reading pixels.
     */
    public ACGFrameBuffer(int width, int height, int colorFormat) {
        this.width = width;
        this.height = height;
        this.colorFormat = colorFormat;
    }

    public ACGFrameBuffer(int width,
                          int height,
                          int stride,
                          int sliceHeight,
                          int colorFormat,
                          int bufferSize,
                          ByteBuffer byteBuffer) {
        this.width = width;
        this.height = height;
        this.stride = stride;
        this.sliceHeight = sliceHeight;
        this.colorFormat = colorFormat;
        this.bufferSize = bufferSize;
        this.byteBuffer = byteBuffer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getStride() {
        return stride;
    }

    public int getSliceHeight() {
        return sliceHeight;
    }

    public int getColorFormat() {
        return colorFormat;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    /**
     * Returns the stored reference itself, so any position or limit changes one reader makes are
     * seen by every other holder of this object.
     */
    public ByteBuffer getBuffer() {
        return byteBuffer;
    }
}
