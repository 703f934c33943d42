// Stand-in for the native WebRTC engine: org.webrtc.CameraVideoCapturer, a plain stand-in that lets
// the project's code run.
package org.webrtc;

/** A camera capturer, which can switch between the cameras of the device. */
public interface CameraVideoCapturer extends VideoCapturer {
  /** Camera events handler - can be used to be notifed about camera events. */
  public interface CameraEventsHandler {
    // Camera error handler - invoked when camera can not be opened
    // or any camera exception happens on camera thread.
    void onCameraError(String errorDescription);

    // Called when camera is disconnected.
    void onCameraDisconnected();

    // Invoked when camera stops receiving frames.
    void onCameraFreezed(String errorDescription);

    // Callback invoked when camera is opening.
    void onCameraOpening(String cameraName);

    // Callback invoked when first camera frame is available after camera is started.
    void onFirstFrameAvailable();

    // Callback invoked when camera is closed.
    void onCameraClosed();
  }

  /** Camera switch handler - one of these functions are invoked with the result of switchCamera(). */
  public interface CameraSwitchHandler {
    // Invoked on success. |isFrontCamera| is true if the new camera is front facing.
    void onCameraSwitchDone(boolean isFrontCamera);

    // Invoked on failure, e.g. camera is stopped or only one camera available.
    void onCameraSwitchError(String errorDescription);
  }

  /** Switch camera to the next valid camera id. */
  void switchCamera(CameraSwitchHandler switchEventsHandler);

  /** Switch camera to the camera with the given name. */
  void switchCamera(CameraSwitchHandler switchEventsHandler, String cameraName);
}
