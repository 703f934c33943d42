/*
 * Sends commands and data to a server and sets up audio recording and the WebRTC video capturer;
 * each call returns a boolean result.
 */
package com.jalrivio.engine.rtcstreaming;

import org.webrtc.VideoCapturer;

public interface RBusHubSendListener {

    boolean onCmdToServer(byte[] data);

    boolean onDataToServer(byte[] data);

    boolean setAudioRecording(boolean enable);

    boolean setAudioRecording(boolean enable, final int sampleRate, final int channelCount, final int samplesPerChannel, final int mode);

    boolean setVideoCapturer(VideoCapturer capturer);

}
