// Stand-in for the native WebRTC engine: org.webrtc.DefaultVideoEncoderFactory (with the custom
// build's disableVp argument), a plain stand-in that lets the project's code run. It only records
// its settings.
package org.webrtc;

/** Hardware encoders with software fallback. */
public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
  private final EglBase.Context eglContext;
  private final boolean enableIntelVp8Encoder;
  private final boolean enableH264HighProfile;
  // Custom build: leave the VP8/VP9 encoders out.
  private final boolean disableVp;

  public DefaultVideoEncoderFactory(
      EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    this(eglContext, enableIntelVp8Encoder, enableH264HighProfile, false);
  }

  public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder,
      boolean enableH264HighProfile, boolean disableVp) {
    this.eglContext = eglContext;
    this.enableIntelVp8Encoder = enableIntelVp8Encoder;
    this.enableH264HighProfile = enableH264HighProfile;
    this.disableVp = disableVp;
  }
}
