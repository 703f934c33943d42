// Stand-in for the native WebRTC engine: org.webrtc.SoftwareVideoDecoderFactory, a plain stand-in
// that lets the project's code run.
package org.webrtc;

/** Software decoders only. */
public class SoftwareVideoDecoderFactory implements VideoDecoderFactory {
  public SoftwareVideoDecoderFactory() {
  }
}
