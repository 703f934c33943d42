// Stand-in for the native WebRTC engine: org.webrtc.MediaStream, a plain stand-in that lets the
// project's code run.
package org.webrtc;

import java.util.LinkedList;
import java.util.List;

/** A labelled group of audio and video tracks. */
public class MediaStream {
  public final List<AudioTrack> audioTracks = new LinkedList<>();
  public final List<VideoTrack> videoTracks = new LinkedList<>();
  private final String id;

  MediaStream(String id) {
    this.id = id;
  }

  public boolean addTrack(AudioTrack track) {
    return audioTracks.add(track);
  }

  public boolean addTrack(VideoTrack track) {
    return videoTracks.add(track);
  }

  void dispose() {
    for (AudioTrack track : audioTracks) {
      track.dispose();
    }
    audioTracks.clear();
    for (VideoTrack track : videoTracks) {
      track.dispose();
    }
    videoTracks.clear();
  }

  @Override
  public String toString() {
    return "[" + id + ":A=" + audioTracks.size() + ":V=" + videoTracks.size() + "]";
  }
}
