// Stand-in for the native WebRTC engine: org.webrtc.RtpParameters, a plain stand-in that lets the
// project's code run.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/** Send parameters of an RtpSender: one encoding with its bitrate limits. */
public class RtpParameters {
  public static class Encoding {
    public boolean active = true;
    public Integer maxBitrateBps;
    public Integer minBitrateBps;
    public Long ssrc;

    Encoding() {
    }
  }

  public final String transactionId;
  public final List<Encoding> encodings;

  RtpParameters(String transactionId, List<Encoding> encodings) {
    this.transactionId = transactionId;
    this.encodings = encodings;
  }

  RtpParameters copy() {
    List<Encoding> copies = new ArrayList<>();
    for (Encoding encoding : encodings) {
      Encoding copy = new Encoding();
      copy.active = encoding.active;
      copy.maxBitrateBps = encoding.maxBitrateBps;
      copy.minBitrateBps = encoding.minBitrateBps;
      copy.ssrc = encoding.ssrc;
      copies.add(copy);
    }
    return new RtpParameters(transactionId, copies);
  }
}
