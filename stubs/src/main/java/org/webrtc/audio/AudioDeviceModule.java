// Stand-in for the native WebRTC engine: org.webrtc.audio.AudioDeviceModule, a plain stand-in that
// lets the project's code run.
package org.webrtc.audio;

/** The audio input/output device the engine plays and records with. */
public interface AudioDeviceModule {
  /** Handle of the native module; there is none here. */
  long getNativeAudioDeviceModulePointer();

  /** Releases the module; playout and recording stop. */
  void release();

  /** Control muting/unmuting the speaker. */
  void setSpeakerMute(boolean mute);

  /** Control muting/unmuting the microphone. */
  void setMicrophoneMute(boolean mute);
}
