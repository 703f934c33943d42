// Stand-in for the native WebRTC engine: org.webrtc.Camera2Enumerator, a plain stand-in that lets
// the project's code run. A device stand-in: it reports one back camera ("0") and one front
// camera ("1"), named by their Camera2 ids.
package org.webrtc;

import android.content.Context;
import android.os.Build;

public class Camera2Enumerator implements CameraEnumerator {
  private static final String[] DEVICE_NAMES = {"0", "1"};

  final Context context;

  public Camera2Enumerator(Context context) {
    this.context = context;
  }

  /** Camera2 exists from Lollipop on. */
  public static boolean isSupported(Context context) {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }

  @Override
  public String[] getDeviceNames() {
    return DEVICE_NAMES.clone();
  }

  @Override
  public boolean isFrontFacing(String deviceName) {
    return "1".equals(deviceName);
  }

  @Override
  public CameraVideoCapturer createCapturer(
      String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
    return new CameraCapturer(deviceName, eventsHandler, this);
  }
}
