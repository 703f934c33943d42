// Stand-in for the native WebRTC engine: org.webrtc.VideoDecoderFactory, a plain stand-in that
// lets the project's code run. Nothing is decoded here, so it has no members the project calls.
package org.webrtc;

/** Factory for video decoders, handed to the engine. */
public interface VideoDecoderFactory {
}
