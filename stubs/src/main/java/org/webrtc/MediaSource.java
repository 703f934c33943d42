// Stand-in for the native WebRTC engine: org.webrtc.MediaSource, a plain stand-in that lets the
// project's code run.
package org.webrtc;

/** Source of a local track. */
public class MediaSource {
  public enum State { INITIALIZING, LIVE, ENDED, MUTED }

  private volatile State state = State.LIVE;

  public void dispose() {
    state = State.ENDED;
  }
}
