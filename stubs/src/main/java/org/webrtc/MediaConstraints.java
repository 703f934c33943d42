// Stand-in for the native WebRTC engine: org.webrtc.MediaConstraints, a plain stand-in that lets
// the project's code run.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/** Key/value constraints, such as "OfferToReceiveVideo" = "true" for createOffer. */
public class MediaConstraints {
  public static class KeyValuePair {
    private final String key;
    private final String value;

    public KeyValuePair(String key, String value) {
      this.key = key;
      this.value = value;
    }

    public String getKey() {
      return key;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return key + ": " + value;
    }
  }

  public final List<KeyValuePair> mandatory;
  public final List<KeyValuePair> optional;

  public MediaConstraints() {
    mandatory = new ArrayList<KeyValuePair>();
    optional = new ArrayList<KeyValuePair>();
  }

  // Value of a constraint, mandatory ones first; null when absent.
  String find(String key) {
    for (KeyValuePair pair : mandatory) {
      if (pair.getKey().equals(key)) {
        return pair.getValue();
      }
    }
    for (KeyValuePair pair : optional) {
      if (pair.getKey().equals(key)) {
        return pair.getValue();
      }
    }
    return null;
  }
}
