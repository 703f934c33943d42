/*
 * Receives WebRTC audio-record start and stop notifications from JavaAudioDeviceModule and only
 * logs each one at info level.
 */
package org.bradarex.apprtc;

import android.util.Log;

import org.webrtc.audio.JavaAudioDeviceModule;

public class ACGAudioRecordStateCallback implements JavaAudioDeviceModule.AudioRecordStateCallback {

    private static final String TAG = "recordStateCallback";

    @Override
    public void onWebRtcAudioRecordStart() {
        Log.i(TAG, "Audio recording starts");
    }

    @Override
    public void onWebRtcAudioRecordStop() {
        Log.i(TAG, "Audio recording stops");
    }
}
