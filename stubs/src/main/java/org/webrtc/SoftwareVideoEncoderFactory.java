// Stand-in for the native WebRTC engine: org.webrtc.SoftwareVideoEncoderFactory, a plain stand-in
// that lets the project's code run.
package org.webrtc;

/** Software encoders only. */
public class SoftwareVideoEncoderFactory implements VideoEncoderFactory {
  public SoftwareVideoEncoderFactory() {
  }
}
