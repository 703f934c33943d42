/*
 * Receives audio capture errors from the WebRTC Java audio device module and writes start errors,
 * with their error code, and runtime errors to the error log.
 */
package org.bradarex.apprtc;

import com.jalrivio.engine.utils.DLog;

import java.lang.ref.WeakReference;

import org.webrtc.audio.JavaAudioDeviceModule;

public class ACGAudioRecordErrorCallback implements JavaAudioDeviceModule.AudioRecordErrorCallback {

    private final static String TAG = "recordErrorCallback";
    private WeakReference<PeerConnectionClient> mClient;

    public ACGAudioRecordErrorCallback(PeerConnectionClient client) {
        mClient = new WeakReference<>(client);
    }

    @Override
    public void onWebRtcAudioRecordInitError(String message) {
    }

    @Override
    public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String message) {
        // Logged on every call, not only when debug logging is enabled.
        DLog.e(TAG, "onWebRtcAudioRecordStartError: " + errorCode + ". " + message);
    }

    @Override
    public void onWebRtcAudioRecordError(String message) {
        DLog.e(TAG, "onWebRtcAudioRecordError: " + message);
    }
}
