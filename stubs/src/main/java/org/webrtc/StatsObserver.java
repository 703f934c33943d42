// Stand-in for the native WebRTC engine: org.webrtc.StatsObserver (legacy stats), a plain
// stand-in that lets the project's code run.
package org.webrtc;

/** Receives the result of PeerConnection.getStats(StatsObserver, MediaStreamTrack). */
public interface StatsObserver {
  void onComplete(StatsReport[] reports);
}
