// Stand-in for the native WebRTC engine: org.webrtc.VideoSource, a plain stand-in that lets the
// project's code run. Its CapturerObserver takes what a capturer reports: start/stop states and
// frames, which go on to the tracks made from this source.
package org.webrtc;

import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSource extends MediaSource {
  private final long nativeSource;
  private final CopyOnWriteArrayList<VideoTrack> tracks = new CopyOnWriteArrayList<>();
  private volatile boolean capturerRunning;

  private final CapturerObserver capturerObserver = new CapturerObserver() {
    @Override
    public void onCapturerStarted(boolean success) {
      capturerRunning = success;
    }

    @Override
    public void onCapturerStopped() {
      capturerRunning = false;
    }

    @Override
    public void onFrameCaptured(VideoFrame frame) {
      for (VideoTrack track : tracks) {
        track.deliverFrame(frame);
      }
    }
  };

  public VideoSource(long nativeSource) {
    this.nativeSource = nativeSource;
  }

  public CapturerObserver getCapturerObserver() {
    return capturerObserver;
  }

  void addTrack(VideoTrack track) {
    tracks.add(track);
  }

  @Override
  public void dispose() {
    tracks.clear();
    super.dispose();
  }
}
