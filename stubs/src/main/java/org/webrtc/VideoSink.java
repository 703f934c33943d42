// Stand-in for the native WebRTC engine: org.webrtc.VideoSink, a plain stand-in that lets the
// project's code run.
package org.webrtc;

/** Receives video frames, here from the stand-in PeerConnection's remote video track. */
public interface VideoSink {
  void onFrame(VideoFrame frame);
}
