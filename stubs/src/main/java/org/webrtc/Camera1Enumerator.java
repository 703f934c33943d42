// Stand-in for the native WebRTC engine: org.webrtc.Camera1Enumerator, a plain stand-in that lets
// the project's code run. A device stand-in: it reports one back and one front camera, named as
// the Camera1 API names them.
package org.webrtc;

public class Camera1Enumerator implements CameraEnumerator {
  private static final String[] DEVICE_NAMES = {
      "Camera 0, Facing back, Orientation 90", "Camera 1, Facing front, Orientation 270"};

  private final boolean captureToTexture;

  public Camera1Enumerator(boolean captureToTexture) {
    this.captureToTexture = captureToTexture;
  }

  @Override
  public String[] getDeviceNames() {
    return DEVICE_NAMES.clone();
  }

  @Override
  public boolean isFrontFacing(String deviceName) {
    return deviceName != null && deviceName.contains("Facing front");
  }

  @Override
  public CameraVideoCapturer createCapturer(
      String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
    return new CameraCapturer(deviceName, eventsHandler, this);
  }
}
