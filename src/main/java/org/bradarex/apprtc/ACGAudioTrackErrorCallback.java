/*
 * Receives audio playout errors from the WebRTC Java audio device module, logs them when debug
 * logging is on, and passes each one on to the peer connection client it was built with. The
 * client is held through a weak reference, so once it has been collected an error is only logged
 * and then dropped. Init, start and runtime errors all go to reportError as audio errors carrying
 * the message text. Exceptions go to reportAudioException with their code, reason and start code.
 */
package org.bradarex.apprtc;

import com.jalrivio.engine.utils.DLog;

import java.lang.ref.WeakReference;

import org.webrtc.audio.JavaAudioDeviceModule;

public class ACGAudioTrackErrorCallback implements JavaAudioDeviceModule.AudioTrackErrorCallback {

    private final static String TAG = "TrackErrorCallback";
    /**
     * A weak reference does not keep the client reachable, and get() returns null once the client
     * has been collected.
     */
    private WeakReference<PeerConnectionClient> mClient;

    public ACGAudioTrackErrorCallback(PeerConnectionClient client) {
        mClient = new WeakReference<>(client);
    }

    @Override
    public void onWebRtcAudioTrackInitError(String s) {
        if (DLog.isDebug()){
            DLog.e(TAG, "onWebRtcAudioTrackInitError: " + s);
        }
        if (mClient == null){
            return;
        }
        PeerConnectionClient client = this.mClient.get();
        if (client == null){
            return;
        }
        client.reportError(PeerConnectionEvents.TYPE_ERROR_AUDIO, s);
    }

    @Override
    public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode audioTrackStartErrorCode, String s) {
        if (DLog.isDebug()){
            DLog.e(TAG, "onWebRtcAudioTrackStartError: " + audioTrackStartErrorCode + ". " + s);
        }
        if (mClient == null){
            return;
        }
        PeerConnectionClient client = this.mClient.get();
        if (client == null){
            return;
        }
        client.reportError(PeerConnectionEvents.TYPE_ERROR_AUDIO, s);
    }

    @Override
    public void onWebRtcAudioTrackError(String s) {
        if (DLog.isDebug()){
            DLog.e(TAG, "onWebRtcAudioTrackError: " + s);
        }
        if (mClient == null){
            return;
        }
        PeerConnectionClient client = this.mClient.get();
        if (client == null){
            return;
        }
        client.reportError(PeerConnectionEvents.TYPE_ERROR_AUDIO, s);
    }

    @Override
    public void onWebRtcAudioTrackException(int errorCode, String errorReason, JavaAudioDeviceModule.AudioTrackStartErrorCode startErrorCode) {
        if (DLog.isDebug()){
            DLog.e(TAG, "onWebRtcAudioTrackException(" + errorCode + ", " + errorReason  + ", " + startErrorCode + ")");
        }
        if (mClient == null){
            return;
        }
        PeerConnectionClient client = this.mClient.get();
        if (client == null){
            return;
        }
        client.reportAudioException(errorCode, errorReason, startErrorCode);
    }
}
