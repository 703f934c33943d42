// Stand-in for the native WebRTC engine: org.webrtc.RtpReceiver, a plain stand-in that lets the
// project's code run. It holds the remote track.
package org.webrtc;

public class RtpReceiver {
  private final MediaStreamTrack track;

  RtpReceiver(MediaStreamTrack track) {
    this.track = track;
  }

  public MediaStreamTrack track() {
    return track;
  }
}
