// Stand-in for the native WebRTC engine: org.webrtc.CapturerObserver, a plain stand-in that lets
// the project's code run.
package org.webrtc;

/** What a VideoCapturer reports to its video source. */
public interface CapturerObserver {
  void onCapturerStarted(boolean success);

  void onCapturerStopped();

  void onFrameCaptured(VideoFrame frame);
}
