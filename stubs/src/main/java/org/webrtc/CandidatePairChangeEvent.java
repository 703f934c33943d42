// Stand-in for the native WebRTC engine: org.webrtc.CandidatePairChangeEvent, a plain stand-in
// that lets the project's code run.
package org.webrtc;

/** The ICE candidate pair in use, reported by PeerConnection.Observer.onSelectedCandidatePairChanged. */
public final class CandidatePairChangeEvent {
  public final IceCandidate local;
  public final IceCandidate remote;
  public final int lastDataReceivedMs;
  public final String reason;

  CandidatePairChangeEvent(
      IceCandidate local, IceCandidate remote, int lastDataReceivedMs, String reason) {
    this.local = local;
    this.remote = remote;
    this.lastDataReceivedMs = lastDataReceivedMs;
    this.reason = reason;
  }
}
