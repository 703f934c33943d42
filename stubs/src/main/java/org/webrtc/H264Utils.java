// Stand-in for the native WebRTC engine: org.webrtc.H264Utils, a plain stand-in that lets the
// project's code run.
package org.webrtc;

import java.util.HashMap;
import java.util.Map;

/** H264 SDP format parameters. */
class H264Utils {
  // Keys of the H264 fmtp line (RFC 6184).
  private static final String H264_FMTP_PROFILE_LEVEL_ID = "profile-level-id";
  private static final String H264_FMTP_LEVEL_ASYMMETRY_ALLOWED = "level-asymmetry-allowed";
  private static final String H264_FMTP_PACKETIZATION_MODE = "packetization-mode";

  // Constrained baseline and constrained high profile, both level 3.1.
  private static final String H264_PROFILE_CONSTRAINED_BASELINE = "42e0";
  private static final String H264_PROFILE_CONSTRAINED_HIGH = "640c";
  private static final String H264_LEVEL_3_1 = "1f";

  public static Map<String, String> getDefaultH264Params(boolean isHighProfile) {
    final Map<String, String> params = new HashMap<>();
    params.put(H264_FMTP_LEVEL_ASYMMETRY_ALLOWED, "1");
    params.put(H264_FMTP_PACKETIZATION_MODE, "1");
    params.put(H264_FMTP_PROFILE_LEVEL_ID,
        isHighProfile ? H264_PROFILE_CONSTRAINED_HIGH + H264_LEVEL_3_1
                      : H264_PROFILE_CONSTRAINED_BASELINE + H264_LEVEL_3_1);
    return params;
  }
}
