// Stand-in for the native WebRTC engine: org.webrtc.RtpSender, a plain stand-in that lets the
// project's code run. It holds the local track and its send parameters; no media is sent.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class RtpSender {
  private final MediaStreamTrack track;
  private RtpParameters parameters;

  RtpSender(String id, MediaStreamTrack track) {
    this.track = track;
    List<RtpParameters.Encoding> encodings = new ArrayList<>();
    encodings.add(new RtpParameters.Encoding());
    this.parameters = new RtpParameters(id, encodings);
  }

  public synchronized MediaStreamTrack track() {
    return track;
  }

  public synchronized boolean setParameters(RtpParameters parameters) {
    this.parameters = parameters.copy();
    return true;
  }

  public synchronized RtpParameters getParameters() {
    return parameters.copy();
  }

}
