package com.alibaba.zennorio.remotebus;

import org.webrtc.VideoCapturer;

/**
 * What a stub calls to reach the server, the engine's media devices and the app. RemoteBus
 * implements it and hands each stub to it at construction.
 */
public interface RBusStubSendListener {

    /**
     * Sends a stub's serialized message to the server as a hub command of the given stub type.
     */
    void onSendCmdToServer(byte[] data, RBusEnumOps.RBusStubType type);

    /**
     * Sends a serialized RBusHubData (file header or payload); false when it could not be sent.
     */
    boolean onSendDataToServer(byte[] data);

    /**
     * Hands the engine the capturer whose frames go to the server; null detaches it.
     */
    boolean setVideoCapturer(VideoCapturer videoCapturer);

    boolean setAudioRecording(boolean enableAudio);

    boolean setAudioRecording(boolean enableAudio, int samplesPerSec, int channelCount, int reserved, int bufferBytes);

    /**
     * Tells the app (RBusNotifyListener) about a consent request, an outcome or a status.
     */
    void onNotify(RBusNotifyType type, String message);
}
