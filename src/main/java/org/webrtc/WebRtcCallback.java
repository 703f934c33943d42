/*
 * Forwards frame-assembled events from native code to a single listener kept in a volatile static
 * field; while no listener is set, events are dropped.
 */
package org.webrtc;

public class WebRtcCallback {
  private static final String TAG = "WebRtcCallback";

  public interface WebRtcCallbackImpl {
    // 组装一帧视频之后
    void onAssembledFrame(int lastSequenceNumber, int delay, long rtpTimestamp);
  }

  private static volatile WebRtcCallbackImpl impl;

  @CalledByNative
  public static void onAssembledFrame(int lastSequenceNumber, int delay, long rtpTimestamp) {
    // Reads the field once into a local, so a concurrent setWebRtcCallbackImpl(null) cannot cause
    // a null call between check and use.
    WebRtcCallbackImpl listener = impl;
    if (listener != null) {
      listener.onAssembledFrame(lastSequenceNumber, delay, rtpTimestamp);
    }
  }

  public static void setWebRtcCallbackImpl(WebRtcCallbackImpl impl) {
    WebRtcCallback.impl = impl;
  }
}
