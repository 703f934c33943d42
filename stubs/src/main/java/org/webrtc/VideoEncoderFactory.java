// Stand-in for the native WebRTC engine: org.webrtc.VideoEncoderFactory, a plain stand-in that
// lets the project's code run. Nothing is encoded here, so it has no members the project calls.
package org.webrtc;

/** Factory for video encoders, handed to the engine. */
public interface VideoEncoderFactory {
}
