// Stand-in for the native WebRTC engine: org.webrtc.JNILogging, a plain stand-in that lets the
// project's code run. Native code would call logToInjectable; here nothing native calls it.
package org.webrtc;

class JNILogging {
  private final Loggable loggable;

  public JNILogging(Loggable loggable) {
    this.loggable = loggable;
  }

  @CalledByNative
  public void logToInjectable(String message, Integer severity, String tag) {
    loggable.onLogMessage(message, Logging.Severity.values()[severity], tag);
  }
}
