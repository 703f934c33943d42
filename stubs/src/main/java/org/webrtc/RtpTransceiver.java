// Stand-in for the native WebRTC engine: org.webrtc.RtpTransceiver, a plain stand-in that lets the
// project's code run. A sender and a receiver of one media type with their direction.
package org.webrtc;

public class RtpTransceiver {
  public enum RtpTransceiverDirection {
    SEND_RECV,
    SEND_ONLY,
    RECV_ONLY,
    INACTIVE
  }

  public static final class RtpTransceiverInit {
    private final RtpTransceiverDirection direction;

    public RtpTransceiverInit(RtpTransceiverDirection direction) {
      this.direction = direction;
    }

    RtpTransceiverDirection getDirection() {
      return direction;
    }
  }

  private final MediaStreamTrack.MediaType mediaType;
  private final RtpSender sender;
  private final RtpReceiver receiver;
  private final RtpTransceiverDirection direction;
  private volatile String mid;

  RtpTransceiver(MediaStreamTrack.MediaType mediaType, RtpSender sender, RtpReceiver receiver,
      RtpTransceiverDirection direction) {
    this.mediaType = mediaType;
    this.sender = sender;
    this.receiver = receiver;
    this.direction = direction;
  }

  public MediaStreamTrack.MediaType getMediaType() {
    return mediaType;
  }

  String getMid() {
    return mid;
  }

  void setMid(String mid) {
    this.mid = mid;
  }

  public RtpSender getSender() {
    return sender;
  }

  public RtpReceiver getReceiver() {
    return receiver;
  }

  void dispose() {
    receiver.track().dispose();
  }
}
