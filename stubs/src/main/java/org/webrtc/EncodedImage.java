// Stand-in for the native WebRTC engine: org.webrtc.EncodedImage (with the custom build's fields),
// a plain stand-in that lets the project's code run. An encoded frame as native code hands it to
// the Java decoders.
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

public class EncodedImage {
  // Must be kept in sync with common_types.h FrameType.
  public enum FrameType {
    EmptyFrame(0),
    VideoFrameKey(3),
    VideoFrameDelta(4);

    private final int nativeIndex;

    private FrameType(int nativeIndex) {
      this.nativeIndex = nativeIndex;
    }

    public int getNative() {
      return nativeIndex;
    }
  }

  public final ByteBuffer buffer;
  public final long captureTimeMs;
  public final long captureTimeNs;
  public final FrameType frameType;
  public final int rotation;
  public final Integer qp;
  // Custom build: valid bytes in buffer, frame id, and the frame's timing record.
  public final int bufferSize;
  public final int uniId;
  public final ProcessFrame processFrame;

  @CalledByNative
  private EncodedImage(ByteBuffer buffer, long captureTimeNs, FrameType frameType, int rotation,
      Integer qp, int bufferSize, int uniId, ProcessFrame processFrame) {
    this.buffer = buffer;
    this.captureTimeNs = captureTimeNs;
    this.captureTimeMs = TimeUnit.NANOSECONDS.toMillis(captureTimeNs);
    this.frameType = frameType;
    this.rotation = rotation;
    this.qp = qp;
    this.bufferSize = bufferSize;
    this.uniId = uniId;
    this.processFrame = processFrame;
  }
}
