// Stand-in for the native WebRTC engine: org.webrtc.VideoCodecStatus, a plain stand-in that lets
// the project's code run.
package org.webrtc;

/** Status codes of video encoders and decoders; the numbers go to native code. */
public enum VideoCodecStatus {
  NO_OUTPUT(1),
  OK(0),
  ERROR(-1),
  UNINITIALIZED(-7);

  private final int number;

  private VideoCodecStatus(int number) {
    this.number = number;
  }

  @CalledByNative
  public int getNumber() {
    return number;
  }
}
