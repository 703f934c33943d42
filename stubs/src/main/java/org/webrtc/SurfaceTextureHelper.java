// Stand-in for the native WebRTC engine: org.webrtc.SurfaceTextureHelper, a plain stand-in that
// lets the project's code run. It runs the capture thread; no GL texture is made.
package org.webrtc;

import android.os.HandlerThread;

public class SurfaceTextureHelper {
  private static final String TAG = "SurfaceTextureHelper";

  private final HandlerThread thread;

  /** Makes the helper's thread; the shared EGL context is not needed here. */
  public static SurfaceTextureHelper create(final String threadName,
      final EglBase.Context sharedContext) {
    HandlerThread thread = new HandlerThread(threadName);
    thread.start();
    return new SurfaceTextureHelper(thread);
  }

  private SurfaceTextureHelper(HandlerThread thread) {
    this.thread = thread;
  }

  /** Stops the helper's thread. */
  public void dispose() {
    Logging.d(TAG, "dispose()");
    thread.quitSafely();
  }
}
