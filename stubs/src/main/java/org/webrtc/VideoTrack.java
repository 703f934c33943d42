// Stand-in for the native WebRTC engine: org.webrtc.VideoTrack, a plain stand-in that lets the
// project's code run. Frames given to the track (by the stand-in PeerConnection for a remote track,
// by its VideoSource for a local one) go to every sink while the track is enabled.
package org.webrtc;

import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack extends MediaStreamTrack {
  private final CopyOnWriteArrayList<VideoSink> sinks = new CopyOnWriteArrayList<>();

  VideoTrack(String id) {
    super(id, VIDEO_TRACK_KIND);
  }

  public void addSink(VideoSink sink) {
    if (sink == null) {
      throw new IllegalArgumentException("The VideoSink is not allowed to be null");
    }
    sinks.addIfAbsent(sink);
  }

  public void removeSink(VideoSink sink) {
    sinks.remove(sink);
  }

  void deliverFrame(VideoFrame frame) {
    if (!enabled() || state() == State.ENDED) {
      return;
    }
    for (VideoSink sink : sinks) {
      sink.onFrame(frame);
    }
  }

  @Override
  public void dispose() {
    sinks.clear();
    super.dispose();
  }
}
