package com.jalrivio.engine.media;

/**
 * Media Recorder.
 */
public interface IMediaRecorder {

  /**
   * Start recording.
   */
  void start();

  /**
   * Stop recording.
   */
  void stop();

  /**
   * Whether if it is running.
   *
   * @return true/false.
   */
  boolean isRunning();

  /**
   * Set on media data listener.
   *
   * @param listener listener.
   */
  void setOnMediaDataListener(OnMediaDataListener listener);

  /**
   * Set on media error listener.
   *
   * @param listener listener.
   */
  void setOnMediaErrorListener(OnMediaErrorListener listener);
}
