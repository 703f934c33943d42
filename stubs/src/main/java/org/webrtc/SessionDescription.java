// Stand-in for the native WebRTC engine: org.webrtc.SessionDescription, a plain stand-in that lets
// the project's code run.
package org.webrtc;

import java.util.Locale;

/** An SDP offer or answer with its type. */
public class SessionDescription {
  public enum Type {
    OFFER,
    PRANSWER,
    ANSWER;

    public static Type fromCanonicalForm(String canonical) {
      return Type.valueOf(Type.class, canonical.toUpperCase(Locale.US));
    }
  }

  public final Type type;
  public final String description;

  public SessionDescription(Type type, String description) {
    this.type = type;
    this.description = description;
  }
}
