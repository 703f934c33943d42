/*
 * Declares callbacks for codec messages, end-of-stream handling, decoded frames and bitrate.
 */
package org.webrtc;

public interface VideoCodecCallback {
  void onVideoCodecMsg(String name, int code, int value);

  boolean requireCodecEOS();

  void onCodecEOS(boolean result);

  void onFrameDecode(LocalFrame lf);

  int getBitrate();

}
