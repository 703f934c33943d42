// Stand-in for the native WebRTC engine: org.webrtc.SdpObserver, a plain stand-in that lets the
// project's code run.
package org.webrtc;

/** Results of creating and setting session descriptions. */
public interface SdpObserver {
  void onCreateSuccess(SessionDescription sdp);

  void onSetSuccess();

  void onCreateFailure(String error);

  void onSetFailure(String error);
}
