// Stand-in for the native WebRTC engine: org.webrtc.Logging, a plain stand-in that lets the
// project's code run. Messages go to an injected Loggable if there is one, else to android.util.Log.
package org.webrtc;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logging {
  // Keep this order: the ordinal goes to native code.
  public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

  private static volatile Loggable loggable;
  private static volatile Severity loggableSeverity = Severity.LS_NONE;

  public static synchronized void injectLoggable(Loggable injectedLoggable, Severity severity) {
    if (injectedLoggable != null) {
      loggable = injectedLoggable;
      loggableSeverity = severity;
    }
  }

  public static synchronized void deleteInjectedLoggable() {
    loggable = null;
  }

  private static void log(Severity severity, String tag, String message) {
    if (tag == null || message == null) {
      throw new IllegalArgumentException("Logging tag or message may not be null.");
    }
    Loggable injected = loggable;
    if (injected != null) {
      if (severity.ordinal() >= loggableSeverity.ordinal()) {
        injected.onLogMessage(message, severity, tag);
      }
      return;
    }
    // Without an injected Loggable, messages go to android.util.Log; the real Logging sends them
    // to native logging or to java.util.logging.
    switch (severity) {
      case LS_ERROR:
        Log.e(tag, message);
        break;
      case LS_WARNING:
        Log.w(tag, message);
        break;
      case LS_INFO:
        Log.i(tag, message);
        break;
      default:
        Log.d(tag, message);
        break;
    }
  }

  public static void d(String tag, String message) {
    log(Severity.LS_INFO, tag, message);
  }

  public static void e(String tag, String message) {
    log(Severity.LS_ERROR, tag, message);
  }

  public static void w(String tag, String message) {
    log(Severity.LS_WARNING, tag, message);
  }

  public static void e(String tag, String message, Throwable e) {
    log(Severity.LS_ERROR, tag, message);
    log(Severity.LS_ERROR, tag, e.toString());
    log(Severity.LS_ERROR, tag, getStackTraceString(e));
  }

  private static String getStackTraceString(Throwable e) {
    if (e == null) {
      return "";
    }
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    e.printStackTrace(pw);
    return sw.toString();
  }
}
