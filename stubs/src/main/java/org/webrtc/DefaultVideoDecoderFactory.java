// Stand-in for the native WebRTC engine: org.webrtc.DefaultVideoDecoderFactory, a plain stand-in
// that lets the project's code run. It only records its EGL context.
package org.webrtc;

/** Hardware decoders with software fallback. */
public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
  private final EglBase.Context eglContext;

  public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    this.eglContext = eglContext;
  }
}
