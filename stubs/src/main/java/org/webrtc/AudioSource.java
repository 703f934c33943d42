// Stand-in for the native WebRTC engine: org.webrtc.AudioSource, a plain stand-in that lets the
// project's code run.
package org.webrtc;

public class AudioSource extends MediaSource {
  AudioSource() {
  }
}
