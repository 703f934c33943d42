// Stand-in for the native WebRTC engine: org.webrtc.JavaI420Buffer, a plain stand-in that lets
// the project's code run. The planes are blank (zeroed) and made only when first read.
package org.webrtc;

import java.nio.ByteBuffer;

public class JavaI420Buffer implements VideoFrame.I420Buffer {
  private final int width;
  private final int height;
  private ByteBuffer dataY;
  private ByteBuffer dataU;
  private ByteBuffer dataV;
  private int refCount = 1;

  private JavaI420Buffer(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /** A blank buffer of the given size. */
  public static JavaI420Buffer allocate(int width, int height) {
    return new JavaI420Buffer(width, height);
  }

  /**
   * Planes are made on first read, not in allocate as in the real JavaI420Buffer, and a read after
   * the last release makes new blank planes.
   */
  private synchronized void allocatePlanes() {
    if (dataY == null) {
      int chromaHeight = (height + 1) / 2;
      dataY = ByteBuffer.allocateDirect(getStrideY() * height);
      dataU = ByteBuffer.allocateDirect(getStrideU() * chromaHeight);
      dataV = ByteBuffer.allocateDirect(getStrideV() * chromaHeight);
    }
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getHeight() {
    return height;
  }

  @Override
  public ByteBuffer getDataY() {
    allocatePlanes();
    return dataY.slice();
  }

  @Override
  public ByteBuffer getDataU() {
    allocatePlanes();
    return dataU.slice();
  }

  @Override
  public ByteBuffer getDataV() {
    allocatePlanes();
    return dataV.slice();
  }

  private int getStrideY() {
    return width;
  }

  private int getStrideU() {
    return (width + 1) / 2;
  }

  private int getStrideV() {
    return (width + 1) / 2;
  }

  @Override
  public VideoFrame.I420Buffer toI420() {
    retain();
    return this;
  }

  @Override
  public synchronized void retain() {
    ++refCount;
  }

  @Override
  public synchronized void release() {
    if (--refCount == 0) {
      dataY = null;
      dataU = null;
      dataV = null;
    }
  }
}
