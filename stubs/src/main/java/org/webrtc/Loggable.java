// Stand-in for the native WebRTC engine: org.webrtc.Loggable, a plain stand-in that lets the
// project's code run.
package org.webrtc;

/** Receives the log messages that Logging hands on once it is injected. */
public interface Loggable {
  void onLogMessage(String message, Logging.Severity severity, String tag);
}
