// Stand-in for the native WebRTC engine: org.webrtc.VideoFrame, a plain stand-in that lets the
// project's code run. Frames here carry a size and rotation; their pixel buffer is blank.
package org.webrtc;

import java.nio.ByteBuffer;

public class VideoFrame {
  /** Pixel storage of a frame. */
  public interface Buffer {
    int getWidth();

    int getHeight();

    I420Buffer toI420();

    void retain();

    void release();
  }

  /** Buffer with three planes: Y, then U and V at half width and height. */
  public interface I420Buffer extends Buffer {
    ByteBuffer getDataY();

    ByteBuffer getDataU();

    ByteBuffer getDataV();
  }

  private final Buffer buffer;
  private final int rotation;
  private final long timestampNs;
  // Per-frame timing record of the custom build; filled by native code there, null here.
  public ProcessFrame processFrame;

  public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
    if (buffer == null) {
      throw new IllegalArgumentException("buffer not allowed to be null");
    }
    if (rotation % 90 != 0) {
      throw new IllegalArgumentException("rotation must be a multiple of 90");
    }
    this.buffer = buffer;
    this.rotation = rotation;
    this.timestampNs = timestampNs;
  }

  public Buffer getBuffer() {
    return buffer;
  }

  public int getRotation() {
    return rotation;
  }

  public int getRotatedWidth() {
    if (rotation % 180 == 0) {
      return buffer.getWidth();
    }
    return buffer.getHeight();
  }

  public int getRotatedHeight() {
    if (rotation % 180 == 0) {
      return buffer.getHeight();
    }
    return buffer.getWidth();
  }

  public void retain() {
    buffer.retain();
  }

  public void release() {
    buffer.release();
  }
}
