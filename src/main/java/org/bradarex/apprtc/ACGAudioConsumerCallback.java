package org.bradarex.apprtc;

/**
 * Called only after the audio tracer has processed a consumed packet.
 */
public interface ACGAudioConsumerCallback {

    /**
     * Called after webrtc audio has been consumed.
     */
    void onWebRtcAudioConsumed();

}
