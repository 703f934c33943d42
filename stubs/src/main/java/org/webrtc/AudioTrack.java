// Stand-in for the native WebRTC engine: org.webrtc.AudioTrack, a plain stand-in that lets the
// project's code run. No audio is played.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
  AudioTrack(String id) {
    super(id, AUDIO_TRACK_KIND);
  }
}
