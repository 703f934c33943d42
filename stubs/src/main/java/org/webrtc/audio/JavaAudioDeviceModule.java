// Stand-in for the native WebRTC engine: org.webrtc.audio.JavaAudioDeviceModule (with the custom
// build's callback shapes), a plain stand-in that lets the project's code run. It is a device
// stand-in: no AudioTrack or AudioRecord is opened; when the engine (here the stand-in
// PeerConnection) starts or stops playout or recording, the state callbacks report it.
package org.webrtc.audio;

import android.content.Context;

import org.webrtc.Logging;

public class JavaAudioDeviceModule implements AudioDeviceModule {
  private static final String TAG = "JavaAudioDeviceModule";

  public static Builder builder(Context context) {
    return new Builder(context);
  }

  public static class Builder {
    private final Context context;
    private AudioTrackErrorCallback audioTrackErrorCallback;
    private AudioRecordErrorCallback audioRecordErrorCallback;
    private AudioTrackStateCallback audioTrackStateCallback;
    private AudioRecordStateCallback audioRecordStateCallback;
    private boolean useHardwareAcousticEchoCanceler = true;
    private boolean useHardwareNoiseSuppressor = true;
    private boolean useStereoOutput;

    private Builder(Context context) {
      this.context = context;
    }

    public Builder setAudioTrackErrorCallback(AudioTrackErrorCallback audioTrackErrorCallback) {
      this.audioTrackErrorCallback = audioTrackErrorCallback;
      return this;
    }

    public Builder setAudioRecordErrorCallback(AudioRecordErrorCallback audioRecordErrorCallback) {
      this.audioRecordErrorCallback = audioRecordErrorCallback;
      return this;
    }

    public Builder setAudioTrackStateCallback(AudioTrackStateCallback audioTrackStateCallback) {
      this.audioTrackStateCallback = audioTrackStateCallback;
      return this;
    }

    public Builder setAudioRecordStateCallback(AudioRecordStateCallback audioRecordStateCallback) {
      this.audioRecordStateCallback = audioRecordStateCallback;
      return this;
    }

    public Builder setUseHardwareAcousticEchoCanceler(boolean useHardwareAcousticEchoCanceler) {
      this.useHardwareAcousticEchoCanceler = useHardwareAcousticEchoCanceler;
      return this;
    }

    public Builder setUseHardwareNoiseSuppressor(boolean useHardwareNoiseSuppressor) {
      this.useHardwareNoiseSuppressor = useHardwareNoiseSuppressor;
      return this;
    }

    public Builder setUseStereoOutput(boolean useStereoOutput) {
      this.useStereoOutput = useStereoOutput;
      return this;
    }

    public AudioDeviceModule createAudioDeviceModule() {
      Logging.d(TAG, "createAudioDeviceModule");
      return new JavaAudioDeviceModule(context, audioTrackErrorCallback, audioRecordErrorCallback,
          audioTrackStateCallback, audioRecordStateCallback, useStereoOutput);
    }
  }

  /* AudioRecord */
  // Audio recording error handler functions.
  public enum AudioRecordStartErrorCode {
    AUDIO_RECORD_START_EXCEPTION,
    AUDIO_RECORD_START_STATE_MISMATCH,
  }

  public static interface AudioRecordErrorCallback {
    void onWebRtcAudioRecordInitError(String errorMessage);

    void onWebRtcAudioRecordStartError(AudioRecordStartErrorCode errorCode, String errorMessage);

    void onWebRtcAudioRecordError(String errorMessage);
  }

  /** Called when audio recording starts and stops. */
  public static interface AudioRecordStateCallback {
    void onWebRtcAudioRecordStart();

    void onWebRtcAudioRecordStop();
  }

  /* AudioTrack */
  // Audio playout/track error handler functions.
  public enum AudioTrackStartErrorCode {
    AUDIO_TRACK_START_EXCEPTION,
    AUDIO_TRACK_START_STATE_MISMATCH,
  }

  public static interface AudioTrackErrorCallback {
    void onWebRtcAudioTrackInitError(String errorMessage);

    void onWebRtcAudioTrackStartError(AudioTrackStartErrorCode errorCode, String errorMessage);

    void onWebRtcAudioTrackError(String errorMessage);

    // Custom build: an exception of the playout thread, with the start error it maps to.
    void onWebRtcAudioTrackException(
        int errorCode, String errorReason, AudioTrackStartErrorCode startErrorCode);
  }

  /** Called when audio playout starts and stops (custom build shape). */
  public static interface AudioTrackStateCallback {
    // Latencies in ms: of the AudioTrack buffer, and as the AudioManager reports it.
    void onWebRtcAudioTrackStart(int trackLatency, int latency);

    void onWebRtcAudioTrackStop();

    // A key event of the playout path, as text.
    void onWebRtcAudioKeyLog(String action);

    // Timing of an audio packet that was played.
    void onWebRtcAudioConsumed(RtpPacketProcess process);
  }

  private final Context context;
  private final AudioTrackErrorCallback audioTrackErrorCallback;
  private final AudioRecordErrorCallback audioRecordErrorCallback;
  private final AudioTrackStateCallback audioTrackStateCallback;
  private final AudioRecordStateCallback audioRecordStateCallback;
  private final boolean useStereoOutput;
  private boolean playing;
  private boolean recording;
  private volatile boolean speakerMute;
  private volatile boolean microphoneMute;

  private JavaAudioDeviceModule(Context context, AudioTrackErrorCallback audioTrackErrorCallback,
      AudioRecordErrorCallback audioRecordErrorCallback,
      AudioTrackStateCallback audioTrackStateCallback,
      AudioRecordStateCallback audioRecordStateCallback, boolean useStereoOutput) {
    this.context = context;
    this.audioTrackErrorCallback = audioTrackErrorCallback;
    this.audioRecordErrorCallback = audioRecordErrorCallback;
    this.audioTrackStateCallback = audioTrackStateCallback;
    this.audioRecordStateCallback = audioRecordStateCallback;
    this.useStereoOutput = useStereoOutput;
  }

  @Override
  public long getNativeAudioDeviceModulePointer() {
    return 0;
  }

  @Override
  public void release() {
    stopPlayout();
    stopRecording();
  }

  @Override
  public void setSpeakerMute(boolean mute) {
    Logging.d(TAG, "setSpeakerMute: " + mute);
    speakerMute = mute;
  }

  @Override
  public void setMicrophoneMute(boolean mute) {
    Logging.d(TAG, "setMicrophoneMute: " + mute);
    microphoneMute = mute;
  }

  /** Engine side: playout starts (no device here, so no latency). */
  public synchronized void startPlayout() {
    if (playing) {
      return;
    }
    playing = true;
    Logging.d(TAG, "startPlayout, stereo: " + useStereoOutput);
    if (audioTrackStateCallback != null) {
      audioTrackStateCallback.onWebRtcAudioTrackStart(0, 0);
    }
  }

  /** Engine side: playout stops. */
  public synchronized void stopPlayout() {
    if (!playing) {
      return;
    }
    playing = false;
    Logging.d(TAG, "stopPlayout");
    if (audioTrackStateCallback != null) {
      audioTrackStateCallback.onWebRtcAudioTrackStop();
    }
  }

  /** Engine side: recording starts. */
  public synchronized void startRecording() {
    if (recording) {
      return;
    }
    recording = true;
    Logging.d(TAG, "startRecording");
    if (audioRecordStateCallback != null) {
      audioRecordStateCallback.onWebRtcAudioRecordStart();
    }
  }

  /** Engine side: recording stops. */
  public synchronized void stopRecording() {
    if (!recording) {
      return;
    }
    recording = false;
    Logging.d(TAG, "stopRecording");
    if (audioRecordStateCallback != null) {
      audioRecordStateCallback.onWebRtcAudioRecordStop();
    }
  }
}
