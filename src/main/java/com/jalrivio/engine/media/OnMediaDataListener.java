package com.jalrivio.engine.media;

/**
 * Capture data call back.
 */
public interface OnMediaDataListener {

  /**
   * Result of the recorder.
   *
   * @param mediaData media data.
   */
  void onMediaData(byte[] mediaData);
}
