// Stand-in for the native WebRTC engine: org.webrtc.ContextUtils, a plain stand-in that lets the
// project's code run. Holds the application context.
package org.webrtc;

import android.content.Context;

public class ContextUtils {
  private static final String TAG = "ContextUtils";
  private static Context applicationContext;

  public static void initialize(Context applicationContext) {
    if (applicationContext == null) {
      throw new IllegalArgumentException(
          "Application context cannot be null for ContextUtils.initialize.");
    }
    ContextUtils.applicationContext = applicationContext;
  }

  public static Context getApplicationContext() {
    return applicationContext;
  }
}
