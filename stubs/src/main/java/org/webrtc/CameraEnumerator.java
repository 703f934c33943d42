// Stand-in for the native WebRTC engine: org.webrtc.CameraEnumerator, a plain stand-in that lets
// the project's code run.
package org.webrtc;

/** Lists the cameras and makes capturers for them. */
public interface CameraEnumerator {
  String[] getDeviceNames();

  boolean isFrontFacing(String deviceName);

  CameraVideoCapturer createCapturer(
      String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
