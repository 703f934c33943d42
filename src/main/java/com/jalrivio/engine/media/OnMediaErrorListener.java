package com.jalrivio.engine.media;

/**
 * Capture error listener.
 */
public interface OnMediaErrorListener {

  /**
   * The error of the recorder.
   *
   * @param errorCode the error code.
   * @param message error detail.
   */
  void onMediaError(int errorCode, String message);
}
