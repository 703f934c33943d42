// Stand-in for the native WebRTC engine: org.webrtc.VideoCapturer, a plain stand-in that lets the
// project's code run.
package org.webrtc;

import android.content.Context;

/** A source of local video frames (camera, screen). */
public interface VideoCapturer {
  /**
   * This function is used to initialize the camera thread, the android application context, and the
   * capture observer. It will be called only once and before any startCapture() request.
   */
  void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
      CapturerObserver capturerObserver);

  /** Start capturing frames in a format that is as close as possible to the given size and fps. */
  void startCapture(int width, int height, int framerate);

  /** Stop capturing. This function should block until capture is actually stopped. */
  void stopCapture() throws InterruptedException;

  /** Perform any final cleanup here. No more capturing will be done after this call. */
  void dispose();

  /** @return true if-and-only-if this is a screen capturer. */
  boolean isScreencast();
}
