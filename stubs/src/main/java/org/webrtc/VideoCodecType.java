// Stand-in for the native WebRTC engine: org.webrtc.VideoCodecType (with the custom build's H265),
// a plain stand-in that lets the project's code run.
package org.webrtc;

/** Video codecs with their MediaCodec MIME types. */
enum VideoCodecType {
  VP8("video/x-vnd.on2.vp8"),
  VP9("video/x-vnd.on2.vp9"),
  H264("video/avc"),
  H265("video/hevc");

  private final String mimeType;

  private VideoCodecType(String mimeType) {
    this.mimeType = mimeType;
  }

  String mimeType() {
    return mimeType;
  }
}
