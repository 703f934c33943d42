// Stand-in for the native WebRTC engine: org.webrtc.ThreadUtils, a plain stand-in that lets the
// project's code run.
package org.webrtc;

import android.os.Looper;

public class ThreadUtils {
  /** Throws exception if called from other than main thread. */
  public static void checkIsOnMainThread() {
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new IllegalStateException("Not on main thread!");
    }
  }
}
