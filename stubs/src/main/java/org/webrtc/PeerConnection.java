// Stand-in for the native WebRTC engine: org.webrtc.PeerConnection, a plain stand-in that lets the
// project's code run. No ICE, DTLS, SCTP or RTP here:
// - createOffer/createAnswer write a plausible SDP (audio, video with H264/H265/VP8/VP9, and an
//   application section when there are data channels); descriptions and candidates are checked
//   and stored; every callback runs on the factory's signaling thread, as in the engine.
// - After the local description is set, one local host candidate (127.0.0.1) is reported.
// - Once there is a remote description and a remote candidate, each DataChannel opens a TCP
//   socket to the candidate's address and port (framing in DataChannel). The first socket that
//   connects moves ICE and the connection to CONNECTED; losing them all moves them to
//   DISCONNECTED, failing to connect at all to FAILED.
// - Video frame announcements (width, height) on any socket become VideoFrames for the remote
//   video tracks; getStats reports counters of the traffic that passed.
package org.webrtc;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Work runs through the factory's signaling thread: public calls either post a task or block in
 * invoke until it finishes, and the package-private hooks that DataChannel calls from its own
 * threads post back there too, so the plain fields are read and written inside those tasks.
 * Setting either description goes through checkDescription and nextSignalingState, then
 * maybeStartConnecting, which does nothing until there is a remote description, a parseable remote
 * candidate and at least one channel. An answer is built by parsing the remote offer into
 * MediaSection records and echoing their mids, protocols and the payload types supported here. The
 * change* helpers notify the observer only when a state actually changes.
 */
public class PeerConnection {
  private static final String TAG = "PeerConnection";
  private static final String LOCAL_ADDRESS = "127.0.0.1";

  /** Tracks PeerConnectionInterface::IceGatheringState */
  public enum IceGatheringState { NEW, GATHERING, COMPLETE }

  /** Tracks PeerConnectionInterface::IceConnectionState */
  public enum IceConnectionState {
    NEW,
    CHECKING,
    CONNECTED,
    COMPLETED,
    FAILED,
    DISCONNECTED,
    CLOSED
  }

  /** Tracks PeerConnectionInterface::PeerConnectionState */
  public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

  /** Tracks PeerConnectionInterface::SignalingState */
  public enum SignalingState {
    STABLE,
    HAVE_LOCAL_OFFER,
    HAVE_LOCAL_PRANSWER,
    HAVE_REMOTE_OFFER,
    HAVE_REMOTE_PRANSWER,
    CLOSED
  }

  /** Network adapter kinds. */
  public enum AdapterType { UNKNOWN, ETHERNET, WIFI, CELLULAR, VPN, LOOPBACK }

  /** Java version of PeerConnectionObserver. */
  public interface Observer {
    /** Triggered when the SignalingState changes. */
    void onSignalingChange(SignalingState newState);

    /** Triggered when the IceConnectionState changes. */
    void onIceConnectionChange(IceConnectionState newState);

    /** Triggered when the PeerConnectionState changes. */
    default void onConnectionChange(PeerConnectionState newState) {}

    /** Triggered when the ICE connection receiving status changes. */
    void onIceConnectionReceivingChange(boolean receiving);

    /** Triggered when the IceGatheringState changes. */
    void onIceGatheringChange(IceGatheringState newState);

    /** Triggered when a new ICE candidate has been found. */
    void onIceCandidate(IceCandidate candidate);

    /** Triggered when some ICE candidates have been removed. */
    void onIceCandidatesRemoved(IceCandidate[] candidates);

    /** Triggered when the ICE candidate pair is changed. */
    default void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {}

    /** Triggered when media is received on a new stream from remote peer (Plan B). */
    void onAddStream(MediaStream stream);

    /** Triggered when a remote peer close a stream (Plan B). */
    void onRemoveStream(MediaStream stream);

    /** Triggered when a remote peer opens a DataChannel. */
    void onDataChannel(DataChannel dataChannel);

    /** Triggered when renegotiation is necessary. */
    void onRenegotiationNeeded();

    /** Triggered when a new track is signaled by the remote peer. */
    default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {}
  }

  /** Java version of PeerConnectionInterface.IceServer. */
  public static class IceServer {
    public final String uri;
    public final String username;
    public final String password;

    public IceServer(String uri, String username, String password) {
      if (uri == null) {
        throw new IllegalArgumentException("uri == null");
      }
      this.uri = uri;
      this.username = username == null ? "" : username;
      this.password = password == null ? "" : password;
    }

    @Override
    public String toString() {
      return uri + " [" + username + ":" + password + "]";
    }
  }

  /** Java version of rtc::KeyType */
  public enum KeyType { RSA, ECDSA }

  /** Java version of PeerConnectionInterface.ContinualGatheringPolicy */
  public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

  /** Java version of webrtc::SdpSemantics. */
  public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

  /** Java version of PeerConnectionInterface.RTCConfiguration */
  public static class RTCConfiguration {
    /**
     * Only sdpSemantics is ever read from this configuration in this stub; iceServers, keyType and
     * continualGatheringPolicy are stored and ignored, whereas the engine gathers through the
     * listed STUN/TURN servers and uses the key type for its DTLS certificate.
     */
    public List<IceServer> iceServers;
    public KeyType keyType;
    public ContinualGatheringPolicy continualGatheringPolicy;
    public SdpSemantics sdpSemantics;

    public RTCConfiguration(List<IceServer> iceServers) {
      this.iceServers = iceServers;
      keyType = KeyType.ECDSA;
      continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
      sdpSemantics = SdpSemantics.PLAN_B;
    }
  }

  // One media section of a description.
  private static class MediaSection {
    String media;
    String protocol;
    String mid;
    String direction = "sendrecv";
    final List<String> payloadTypes = new ArrayList<>();
    final Map<String, String> codecNames = new HashMap<>();
  }

  private final PeerConnectionFactory factory;
  private final RTCConfiguration rtcConfig;
  private final Observer observer;
  private final SecureRandom random = new SecureRandom();
  private final String iceUfrag;
  private final String icePwd;
  private final String fingerprint;
  private final long sessionId;
  private final int localPort;
  private int sdpVersion = 2;

  private SessionDescription localDescription;
  private SessionDescription remoteDescription;
  private SignalingState signalingState = SignalingState.STABLE;
  private IceConnectionState iceConnectionState = IceConnectionState.NEW;
  private PeerConnectionState connectionState = PeerConnectionState.NEW;
  private boolean iceReceiving;
  private volatile boolean closed;

  private final List<DataChannel> dataChannels = new CopyOnWriteArrayList<>();
  private int nextDataChannelId = 1;
  private final List<IceCandidate> remoteCandidates = new ArrayList<>();
  private IceCandidate localCandidate;
  private IceCandidate selectedRemoteCandidate;
  private final List<RtpTransceiver> transceivers = new ArrayList<>();
  private final List<VideoTrack> remoteVideoTracks = new CopyOnWriteArrayList<>();
  private MediaStream remoteStream;
  private final List<String> signaledRemoteTracks = new ArrayList<>();
  private boolean audioRecording = true;
  private boolean remoteAudio;

  // Traffic counters for getStats.
  private final AtomicLong totalBytesSent = new AtomicLong();
  private final AtomicLong totalBytesReceived = new AtomicLong();
  private final AtomicLong totalRecordsSent = new AtomicLong();
  private final AtomicLong totalRecordsReceived = new AtomicLong();
  private final AtomicLong videoBytesReceived = new AtomicLong();
  private final AtomicLong videoRecordsReceived = new AtomicLong();
  private final AtomicLong framesReceived = new AtomicLong();
  private final AtomicLong framesDelivered = new AtomicLong();
  private volatile int frameWidth;
  private volatile int frameHeight;
  private volatile long connectRttMs = -1;
  private long lastStatsTimeMs;
  private long lastStatsFrames;
  private long lastStatsBytes;
  private final long videoSsrc;
  private final long audioSsrc;

  PeerConnection(PeerConnectionFactory factory, RTCConfiguration rtcConfig, Observer observer) {
    this.factory = factory;
    this.rtcConfig = rtcConfig;
    this.observer = observer;
    this.iceUfrag = randomToken(4);
    this.icePwd = randomToken(24);
    // The fingerprint is 32 random bytes, not the SHA-256 digest of a DTLS certificate as the
    // engine writes it. Nothing here checks the remote fingerprint either.
    StringBuilder fp = new StringBuilder();
    for (int i = 0; i < 32; i++) {
      fp.append(i == 0 ? "" : ":").append(String.format(Locale.US, "%02X", random.nextInt(256)));
    }
    this.fingerprint = fp.toString();
    this.sessionId = Math.abs(random.nextLong() >> 1);
    this.localPort = 49152 + random.nextInt(16383);
    this.videoSsrc = 1 + (random.nextInt() & 0x7fffffffL);
    this.audioSsrc = 1 + (random.nextInt() & 0x7fffffffL);
    this.lastStatsTimeMs = System.currentTimeMillis();
  }

  private String randomToken(int length) {
    final String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < length; i++) {
      builder.append(chars.charAt(random.nextInt(chars.length())));
    }
    return builder.toString();
  }

  // ---------------------------------------------------------------------------------------------
  // Descriptions

  public SessionDescription getLocalDescription() {
    return factory.invoke(() -> localDescription);
  }

  public SessionDescription getRemoteDescription() {
    return factory.invoke(() -> remoteDescription);
  }

  public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
    factory.post(() -> {
      if (closed) {
        sdpObserver.onCreateFailure("CreateOffer called when PeerConnection is closed.");
        return;
      }
      sdpObserver.onCreateSuccess(
          new SessionDescription(SessionDescription.Type.OFFER, buildOffer(constraints)));
    });
  }

  public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
    factory.post(() -> {
      if (closed) {
        sdpObserver.onCreateFailure("CreateAnswer called when PeerConnection is closed.");
        return;
      }
      if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER
          || signalingState != SignalingState.HAVE_REMOTE_OFFER) {
        sdpObserver.onCreateFailure(
            "CreateAnswer called when PeerConnection is in a wrong state: " + signalingState);
        return;
      }
      sdpObserver.onCreateSuccess(
          new SessionDescription(SessionDescription.Type.ANSWER, buildAnswer()));
    });
  }

  public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
    factory.post(() -> {
      String error = checkDescription(sdp, true);
      if (error != null) {
        sdpObserver.onSetFailure(error);
        return;
      }
      localDescription = sdp;
      assignMids(parseSections(sdp.description));
      changeSignalingState(nextSignalingState(sdp.type, true));
      sdpObserver.onSetSuccess();
      gatherLocalCandidate();
      maybeStartConnecting();
    });
  }

  public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
    factory.post(() -> {
      String error = checkDescription(sdp, false);
      if (error != null) {
        sdpObserver.onSetFailure(error);
        return;
      }
      remoteDescription = sdp;
      List<MediaSection> sections = parseSections(sdp.description);
      changeSignalingState(nextSignalingState(sdp.type, false));
      signalRemoteTracks(sections);
      // Candidates carried in the description itself.
      for (String line : sdp.description.split("\r?\n")) {
        if (line.startsWith("a=candidate:")) {
          IceCandidate candidate = new IceCandidate(
              sections.isEmpty() ? "0" : sections.get(0).mid, 0, line.substring(2));
          if (parseEndpoint(candidate.sdp) != null) {
            remoteCandidates.add(candidate);
          }
        }
      }
      sdpObserver.onSetSuccess();
      maybeStartConnecting();
    });
  }

  // Returns null when sdp may be set now, else the error text.
  private String checkDescription(SessionDescription sdp, boolean local) {
    final String what = local ? "local" : "remote";
    if (closed) {
      return "Failed to set " + what + " description: PeerConnection is closed.";
    }
    // The only structural check is the leading "v=0"; the engine parses the whole SDP and rejects
    // malformed descriptions.
    if (sdp == null || sdp.type == null || sdp.description == null
        || !sdp.description.startsWith("v=0")) {
      return "Failed to set " + what + " description: SessionDescription is NULL or invalid.";
    }
    if (nextSignalingState(sdp.type, local) == null) {
      return "Failed to set " + what + " " + sdp.type.name().toLowerCase(Locale.US)
          + " sdp: Called in wrong state: " + signalingState;
    }
    return null;
  }

  // The state after setting a description of this type, or null when it can't be set now.
  private SignalingState nextSignalingState(SessionDescription.Type type, boolean local) {
    switch (type) {
      case OFFER:
        if (local && (signalingState == SignalingState.STABLE
            || signalingState == SignalingState.HAVE_LOCAL_OFFER)) {
          return SignalingState.HAVE_LOCAL_OFFER;
        }
        if (!local && (signalingState == SignalingState.STABLE
            || signalingState == SignalingState.HAVE_REMOTE_OFFER)) {
          return SignalingState.HAVE_REMOTE_OFFER;
        }
        return null;
      case PRANSWER:
        if (local && (signalingState == SignalingState.HAVE_REMOTE_OFFER
            || signalingState == SignalingState.HAVE_LOCAL_PRANSWER)) {
          return SignalingState.HAVE_LOCAL_PRANSWER;
        }
        if (!local && (signalingState == SignalingState.HAVE_LOCAL_OFFER
            || signalingState == SignalingState.HAVE_REMOTE_PRANSWER)) {
          return SignalingState.HAVE_REMOTE_PRANSWER;
        }
        return null;
      case ANSWER:
        if (local && (signalingState == SignalingState.HAVE_REMOTE_OFFER
            || signalingState == SignalingState.HAVE_LOCAL_PRANSWER)) {
          return SignalingState.STABLE;
        }
        if (!local && (signalingState == SignalingState.HAVE_LOCAL_OFFER
            || signalingState == SignalingState.HAVE_REMOTE_PRANSWER)) {
          return SignalingState.STABLE;
        }
        return null;
      default:
        return null;
    }
  }

  private void changeSignalingState(SignalingState newState) {
    if (signalingState == newState) {
      return;
    }
    signalingState = newState;
    observer.onSignalingChange(newState);
  }

  // ---------------------------------------------------------------------------------------------
  // SDP writing and reading

  private static final String[][] VIDEO_CODECS = {
      {"96", "H264/90000", "level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f"},
      {"98", "H265/90000", null},
      {"100", "VP8/90000", null},
      {"101", "VP9/90000", null},
  };
  private static final String[][] AUDIO_CODECS = {
      {"111", "opus/48000/2", "minptime=10;useinbandfec=1"},
  };

  private boolean hasTransceiver(MediaStreamTrack.MediaType type) {
    for (RtpTransceiver transceiver : transceivers) {
      if (transceiver.getMediaType() == type) {
        return true;
      }
    }
    return false;
  }

  private boolean hasLocalTrack(MediaStreamTrack.MediaType type) {
    for (RtpTransceiver transceiver : transceivers) {
      if (transceiver.getMediaType() == type && transceiver.getSender().track() != null) {
        return true;
      }
    }
    return false;
  }

  private String buildOffer(MediaConstraints constraints) {
    String receiveAudio = constraints == null ? null : constraints.find("OfferToReceiveAudio");
    String receiveVideo = constraints == null ? null : constraints.find("OfferToReceiveVideo");
    boolean audio = !"false".equals(receiveAudio)
        || hasTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO);
    boolean video = !"false".equals(receiveVideo)
        || hasTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO);
    List<String> mids = new ArrayList<>();
    StringBuilder media = new StringBuilder();
    int mid = 0;
    if (audio) {
      boolean send = hasLocalTrack(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO);
      appendRtpSection(media, "audio", String.valueOf(mid), send ? "sendrecv" : "recvonly",
          AUDIO_CODECS, null, "actpass", audioSsrc, send);
      mids.add(String.valueOf(mid++));
    }
    if (video) {
      boolean send = hasLocalTrack(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO);
      appendRtpSection(media, "video", String.valueOf(mid), send ? "sendrecv" : "recvonly",
          VIDEO_CODECS, null, "actpass", videoSsrc, send);
      mids.add(String.valueOf(mid++));
    }
    if (!dataChannels.isEmpty()) {
      appendDataSection(media, String.valueOf(mid), "UDP/DTLS/SCTP", "actpass");
      mids.add(String.valueOf(mid));
    }
    return sessionHeader(mids) + media;
  }

  private String buildAnswer() {
    List<MediaSection> offered = parseSections(remoteDescription.description);
    List<String> mids = new ArrayList<>();
    StringBuilder media = new StringBuilder();
    for (MediaSection section : offered) {
      mids.add(section.mid);
      if ("application".equals(section.media)) {
        appendDataSection(media, section.mid, section.protocol, "active");
        continue;
      }
      boolean isVideo = "video".equals(section.media);
      boolean remoteSends = section.direction.equals("sendrecv")
          || section.direction.equals("sendonly");
      boolean remoteReceives = section.direction.equals("sendrecv")
          || section.direction.equals("recvonly");
      boolean send = remoteReceives && hasLocalTrack(isVideo
          ? MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO : MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO);
      String direction = send ? (remoteSends ? "sendrecv" : "sendonly")
                              : (remoteSends ? "recvonly" : "inactive");
      // Keep the offer's payload types and order, for the codecs supported here.
      List<String[]> codecs = new ArrayList<>();
      for (String pt : section.payloadTypes) {
        String name = section.codecNames.get(pt);
        for (String[] supported : isVideo ? VIDEO_CODECS : AUDIO_CODECS) {
          if (name != null && name.equalsIgnoreCase(supported[1])) {
            codecs.add(new String[] {pt, supported[1], supported[2]});
          }
        }
      }
      appendRtpSection(media, section.media, section.mid, direction,
          codecs.toArray(new String[0][]), section.protocol, "active",
          isVideo ? videoSsrc : audioSsrc, send);
    }
    return sessionHeader(mids) + media;
  }

  private String sessionHeader(List<String> mids) {
    StringBuilder sdp = new StringBuilder();
    sdp.append("v=0\r\n");
    sdp.append("o=- ").append(sessionId).append(' ').append(sdpVersion++)
        .append(" IN IP4 127.0.0.1\r\n");
    sdp.append("s=-\r\n");
    sdp.append("t=0 0\r\n");
    if (!mids.isEmpty()) {
      sdp.append("a=group:BUNDLE");
      for (String mid : mids) {
        sdp.append(' ').append(mid);
      }
      sdp.append("\r\n");
    }
    sdp.append("a=msid-semantic: WMS\r\n");
    return sdp.toString();
  }

  private void appendTransport(StringBuilder sdp, String mid, String setup) {
    sdp.append("c=IN IP4 0.0.0.0\r\n");
    sdp.append("a=ice-ufrag:").append(iceUfrag).append("\r\n");
    sdp.append("a=ice-pwd:").append(icePwd).append("\r\n");
    sdp.append("a=ice-options:trickle\r\n");
    sdp.append("a=fingerprint:sha-256 ").append(fingerprint).append("\r\n");
    sdp.append("a=setup:").append(setup).append("\r\n");
    sdp.append("a=mid:").append(mid).append("\r\n");
  }

  private void appendRtpSection(StringBuilder sdp, String media, String mid, String direction,
      String[][] codecs, String protocol, String setup, long ssrc, boolean send) {
    sdp.append("m=").append(media).append(" 9 ")
        .append(protocol == null ? "UDP/TLS/RTP/SAVPF" : protocol);
    for (String[] codec : codecs) {
      sdp.append(' ').append(codec[0]);
    }
    sdp.append("\r\n");
    appendTransport(sdp, mid, setup);
    sdp.append("a=rtcp:9 IN IP4 0.0.0.0\r\n");
    sdp.append("a=").append(direction).append("\r\n");
    sdp.append("a=rtcp-mux\r\n");
    for (String[] codec : codecs) {
      sdp.append("a=rtpmap:").append(codec[0]).append(' ').append(codec[1]).append("\r\n");
      if ("video".equals(media)) {
        sdp.append("a=rtcp-fb:").append(codec[0]).append(" nack\r\n");
        sdp.append("a=rtcp-fb:").append(codec[0]).append(" nack pli\r\n");
      }
      if (codec[2] != null) {
        sdp.append("a=fmtp:").append(codec[0]).append(' ').append(codec[2]).append("\r\n");
      }
    }
    if (send) {
      sdp.append("a=ssrc:").append(ssrc).append(" cname:").append(iceUfrag).append("\r\n");
    }
  }

  private void appendDataSection(StringBuilder sdp, String mid, String protocol, String setup) {
    if (protocol != null && protocol.endsWith("DTLS/SCTP") && !protocol.startsWith("UDP")) {
      // Older form: "m=application 9 DTLS/SCTP 5000".
      sdp.append("m=application 9 DTLS/SCTP 5000\r\n");
      appendTransport(sdp, mid, setup);
      sdp.append("a=sctpmap:5000 webrtc-datachannel 1024\r\n");
      return;
    }
    sdp.append("m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\n");
    appendTransport(sdp, mid, setup);
    sdp.append("a=sctp-port:5000\r\n");
    sdp.append("a=max-message-size:262144\r\n");
  }

  private static List<MediaSection> parseSections(String sdp) {
    List<MediaSection> sections = new ArrayList<>();
    MediaSection current = null;
    for (String line : sdp.split("\r?\n")) {
      if (line.startsWith("m=")) {
        current = new MediaSection();
        String[] parts = line.substring(2).split(" ");
        current.media = parts[0];
        current.protocol = parts.length > 2 ? parts[2] : null;
        current.mid = String.valueOf(sections.size());
        for (int i = 3; i < parts.length; i++) {
          current.payloadTypes.add(parts[i]);
        }
        sections.add(current);
      } else if (current != null) {
        if (line.startsWith("a=mid:")) {
          current.mid = line.substring(6).trim();
        } else if (line.equals("a=sendrecv") || line.equals("a=sendonly")
            || line.equals("a=recvonly") || line.equals("a=inactive")) {
          current.direction = line.substring(2);
        } else if (line.startsWith("a=rtpmap:")) {
          int space = line.indexOf(' ');
          if (space > 9) {
            current.codecNames.put(line.substring(9, space), line.substring(space + 1).trim());
          }
        }
      }
    }
    return sections;
  }

  private void assignMids(List<MediaSection> sections) {
    for (MediaSection section : sections) {
      MediaStreamTrack.MediaType type = mediaType(section.media);
      if (type == null) {
        continue;
      }
      RtpTransceiver unassigned = null;
      boolean assigned = false;
      for (RtpTransceiver transceiver : transceivers) {
        if (section.mid.equals(transceiver.getMid())) {
          assigned = true;
          break;
        }
        if (unassigned == null && transceiver.getMid() == null
            && transceiver.getMediaType() == type) {
          unassigned = transceiver;
        }
      }
      if (!assigned && unassigned != null) {
        unassigned.setMid(section.mid);
      }
    }
  }

  private static MediaStreamTrack.MediaType mediaType(String media) {
    if ("video".equals(media)) {
      return MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO;
    }
    if ("audio".equals(media)) {
      return MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO;
    }
    return null;
  }

  // Name of the first video codec of the remote description, as in the codec stats.
  private String negotiatedVideoCodec() {
    if (remoteDescription == null) {
      return "";
    }
    for (MediaSection section : parseSections(remoteDescription.description)) {
      if ("video".equals(section.media) && !section.payloadTypes.isEmpty()) {
        String name = section.codecNames.get(section.payloadTypes.get(0));
        if (name != null) {
          int slash = name.indexOf('/');
          return slash > 0 ? name.substring(0, slash) : name;
        }
      }
    }
    return "";
  }

  // ---------------------------------------------------------------------------------------------
  // Remote tracks

  private void signalRemoteTracks(List<MediaSection> sections) {
    assignMids(sections);
    final boolean planB = rtcConfig.sdpSemantics == SdpSemantics.PLAN_B;
    for (MediaSection section : sections) {
      MediaStreamTrack.MediaType type = mediaType(section.media);
      if (type == null) {
        continue;
      }
      if (!section.direction.equals("sendrecv") && !section.direction.equals("sendonly")) {
        continue;
      }
      final String key = section.media + ":" + section.mid;
      if (signaledRemoteTracks.contains(key)) {
        continue;
      }
      signaledRemoteTracks.add(key);
      if (type == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO) {
        remoteAudio = true;
      }
      if (planB) {
        if (remoteStream == null) {
          remoteStream = new MediaStream("remote");
        }
        MediaStreamTrack track = createRemoteTrack(type, section.mid);
        RtpReceiver receiver = new RtpReceiver(track);
        if (track instanceof VideoTrack) {
          remoteStream.addTrack((VideoTrack) track);
        } else {
          remoteStream.addTrack((AudioTrack) track);
        }
        observer.onAddStream(remoteStream);
        observer.onAddTrack(receiver, new MediaStream[] {remoteStream});
      } else {
        RtpTransceiver transceiver = null;
        for (RtpTransceiver candidate : transceivers) {
          if (section.mid.equals(candidate.getMid())) {
            transceiver = candidate;
            break;
          }
        }
        if (transceiver == null) {
          transceiver = newTransceiver(type, null, RtpTransceiver.RtpTransceiverDirection.RECV_ONLY);
          transceiver.setMid(section.mid);
        }
        MediaStream stream = new MediaStream("remote_" + section.mid);
        observer.onAddTrack(transceiver.getReceiver(), new MediaStream[] {stream});
      }
    }
  }

  private MediaStreamTrack createRemoteTrack(MediaStreamTrack.MediaType type, String mid) {
    if (type == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO) {
      VideoTrack track = new VideoTrack("remote_video_" + mid);
      remoteVideoTracks.add(track);
      return track;
    }
    return new AudioTrack("remote_audio_" + mid);
  }

  private RtpTransceiver newTransceiver(MediaStreamTrack.MediaType type, MediaStreamTrack track,
      RtpTransceiver.RtpTransceiverDirection direction) {
    final int index = transceivers.size();
    RtpSender sender = new RtpSender("sender_" + index, track);
    RtpReceiver receiver = new RtpReceiver(createRemoteTrack(type, String.valueOf(index)));
    RtpTransceiver transceiver = new RtpTransceiver(type, sender, receiver, direction);
    transceivers.add(transceiver);
    return transceiver;
  }

  // ---------------------------------------------------------------------------------------------
  // Local media

  public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
    if (track == null || streamIds == null) {
      throw new NullPointerException("No MediaStreamTrack specified in addTrack.");
    }
    return factory.invoke(() -> {
      RtpTransceiver transceiver = newTransceiver(trackType(track), track,
          RtpTransceiver.RtpTransceiverDirection.SEND_RECV);
      observer.onRenegotiationNeeded();
      return transceiver.getSender();
    });
  }

  public RtpTransceiver addTransceiver(
      MediaStreamTrack.MediaType mediaType, RtpTransceiver.RtpTransceiverInit init) {
    if (mediaType == null) {
      throw new NullPointerException("No MediaType specified for addTransceiver.");
    }
    final RtpTransceiver.RtpTransceiverInit transceiverInit =
        init == null ? new RtpTransceiver.RtpTransceiverInit(
            RtpTransceiver.RtpTransceiverDirection.SEND_RECV) : init;
    return factory.invoke(() -> {
      RtpTransceiver transceiver =
          newTransceiver(mediaType, null, transceiverInit.getDirection());
      observer.onRenegotiationNeeded();
      return transceiver;
    });
  }

  private static MediaStreamTrack.MediaType trackType(MediaStreamTrack track) {
    return MediaStreamTrack.VIDEO_TRACK_KIND.equals(track.kind())
        ? MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO
        : MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO;
  }

  public void setAudioRecording(boolean recording) {
    factory.invoke(() -> {
      audioRecording = recording;
      updateAudioDevice();
      return null;
    });
  }

  // The audio device plays while connected with remote audio, and records while connected with a
  // local audio track, each unless turned off.
  private void updateAudioDevice() {
    if (!(factory.audioDeviceModule() instanceof JavaAudioDeviceModule)) {
      return;
    }
    JavaAudioDeviceModule adm = (JavaAudioDeviceModule) factory.audioDeviceModule();
    final boolean connected = !closed && iceConnectionState == IceConnectionState.CONNECTED;
    if (connected && remoteAudio) {
      adm.startPlayout();
    } else {
      adm.stopPlayout();
    }
    if (connected && audioRecording && hasLocalTrack(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO)) {
      adm.startRecording();
    } else {
      adm.stopRecording();
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Data channels

  public DataChannel createDataChannel(String label, DataChannel.Init init) {
    return factory.invoke(() -> {
      if (closed) {
        return null;
      }
      final int id;
      if (init != null && init.id >= 0) {
        id = init.id;
      } else {
        // Automatic ids here are always odd (1, 3, 5, ...). The engine picks even or odd ids from
        // the DTLS role (even for the client, odd for the server).
        id = nextDataChannelId;
        nextDataChannelId += 2;
      }
      DataChannel channel = new DataChannel(this, label, init, id);
      boolean first = dataChannels.isEmpty();
      dataChannels.add(channel);
      if (first) {
        observer.onRenegotiationNeeded();
      }
      // Runs after the caller got the channel and could register its observer.
      factory.post(this::maybeStartConnecting);
      return channel;
    });
  }

  void forgetDataChannel(DataChannel channel) {
    dataChannels.remove(channel);
  }

  // The socket connected and the label went out (channel thread).
  void onChannelConnected(DataChannel channel, long connectMs) {
    totalBytesSent.addAndGet(DataChannel.RECORD_HEADER_SIZE
        + channel.getLabel().getBytes(java.nio.charset.StandardCharsets.UTF_8).length);
    totalRecordsSent.incrementAndGet();
    factory.post(() -> {
      if (closed) {
        return;
      }
      if (connectRttMs < 0) {
        connectRttMs = connectMs;
      }
      if (iceConnectionState != IceConnectionState.CONNECTED) {
        observer.onSelectedCandidatePairChanged(new CandidatePairChangeEvent(
            localCandidate, selectedRemoteCandidate, 0, "selected candidate pair changed"));
        changeIceConnectionState(IceConnectionState.CONNECTED);
        changeIceReceiving(true);
        changeConnectionState(PeerConnectionState.CONNECTED);
        updateAudioDevice();
      }
      channel.setState(DataChannel.State.OPEN);
    });
  }

  void onChannelConnectFailed(DataChannel channel) {
    factory.post(() -> {
      channel.setState(DataChannel.State.CLOSED);
      if (closed || iceConnectionState == IceConnectionState.CONNECTED) {
        return;
      }
      for (DataChannel other : dataChannels) {
        if (other.getState() != DataChannel.State.CLOSED) {
          return;
        }
      }
      changeIceConnectionState(IceConnectionState.FAILED);
      changeConnectionState(PeerConnectionState.FAILED);
    });
  }

  void onChannelClosing(DataChannel channel) {
    factory.post(() -> channel.setState(DataChannel.State.CLOSING));
  }

  // The socket is gone; remoteClosed when the server ended it (channel thread).
  void onChannelClosed(DataChannel channel, boolean remoteClosed) {
    factory.post(() -> {
      if (channel.getState() == DataChannel.State.CLOSED) {
        return;
      }
      if (channel.getState() == DataChannel.State.OPEN) {
        channel.setState(DataChannel.State.CLOSING);
      }
      channel.setState(DataChannel.State.CLOSED);
      if (!remoteClosed || closed || iceConnectionState != IceConnectionState.CONNECTED) {
        return;
      }
      for (DataChannel other : dataChannels) {
        if (other.getState() == DataChannel.State.OPEN) {
          return;
        }
      }
      changeIceReceiving(false);
      changeIceConnectionState(IceConnectionState.DISCONNECTED);
      changeConnectionState(PeerConnectionState.DISCONNECTED);
      updateAudioDevice();
    });
  }

  void onChannelMessage(DataChannel channel, DataChannel.Buffer buffer) {
    factory.post(() -> {
      DataChannel.Observer channelObserver = channel.observer();
      if (channelObserver != null && !closed) {
        channelObserver.onMessage(buffer);
      }
    });
  }

  void onChannelBufferedAmountChange(DataChannel channel, long previousAmount) {
    factory.post(() -> {
      DataChannel.Observer channelObserver = channel.observer();
      if (channelObserver != null && !closed) {
        channelObserver.onBufferedAmountChange(previousAmount);
      }
    });
  }

  void onBytesSent(int recordBytes) {
    totalBytesSent.addAndGet(recordBytes);
    totalRecordsSent.incrementAndGet();
  }

  void onBytesReceived(int recordBytes) {
    totalBytesReceived.addAndGet(recordBytes);
    totalRecordsReceived.incrementAndGet();
  }

  // A frame announcement arrived (channel thread): a blank frame of that size for the remote video.
  void onVideoFrameAnnounced(int width, int height, int recordBytes) {
    if (width <= 0 || height <= 0) {
      Logging.w(TAG, "Ignoring frame of size " + width + "x" + height);
      return;
    }
    videoBytesReceived.addAndGet(recordBytes);
    videoRecordsReceived.incrementAndGet();
    framesReceived.incrementAndGet();
    frameWidth = width;
    frameHeight = height;
    final long timestampNs = System.nanoTime();
    factory.post(() -> {
      if (closed) {
        return;
      }
      VideoFrame frame = new VideoFrame(JavaI420Buffer.allocate(width, height), 0, timestampNs);
      for (VideoTrack track : remoteVideoTracks) {
        track.deliverFrame(frame);
      }
      frame.release();
      framesDelivered.incrementAndGet();
    });
  }

  // ---------------------------------------------------------------------------------------------
  // ICE

  public boolean addIceCandidate(IceCandidate candidate) {
    return factory.invoke(() -> {
      if (closed || remoteDescription == null) {
        Logging.e(TAG, "addIceCandidate: no remote description, or closed.");
        return false;
      }
      if (candidate == null || parseEndpoint(candidate.sdp) == null) {
        Logging.e(TAG, "addIceCandidate: cannot parse candidate " + candidate);
        return false;
      }
      remoteCandidates.add(candidate);
      maybeStartConnecting();
      return true;
    });
  }

  public boolean removeIceCandidates(final IceCandidate[] candidates) {
    return factory.invoke(() -> {
      for (IceCandidate candidate : candidates) {
        remoteCandidates.remove(candidate);
      }
      return true;
    });
  }

  // {ip, port} of "candidate:<foundation> <component> <proto> <priority> <ip> <port> typ ...".
  private static Object[] parseEndpoint(String candidate) {
    if (candidate == null) {
      return null;
    }
    String line = candidate.startsWith("a=") ? candidate.substring(2) : candidate;
    if (!line.startsWith("candidate:")) {
      return null;
    }
    String[] fields = line.trim().split(" ");
    if (fields.length < 6) {
      return null;
    }
    try {
      int port = Integer.parseInt(fields[5]);
      if (port <= 0 || port > 65535) {
        return null;
      }
      return new Object[] {fields[4], port};
    } catch (NumberFormatException e) {
      return null;
    }
  }

  private void gatherLocalCandidate() {
    if (localCandidate != null || closed) {
      return;
    }
    String mid = "0";
    List<MediaSection> sections = parseSections(localDescription.description);
    if (!sections.isEmpty()) {
      mid = sections.get(0).mid;
    }
    observer.onIceGatheringChange(IceGatheringState.GATHERING);
    localCandidate = new IceCandidate(mid, 0,
        "candidate:1 1 udp 2122260223 " + LOCAL_ADDRESS + " " + localPort
            + " typ host generation 0 ufrag " + iceUfrag + " network-id 1",
        "", AdapterType.LOOPBACK);
    observer.onIceCandidate(localCandidate);
    observer.onIceGatheringChange(IceGatheringState.COMPLETE);
  }

  // With a remote description and a remote candidate, every channel not yet started connects.
  private void maybeStartConnecting() {
    if (closed || remoteDescription == null) {
      return;
    }
    Object[] endpoint = null;
    // The first parseable candidate in the order added wins, whatever its priority, type or
    // protocol. The engine instead checks candidate pairs and selects one by priority.
    for (IceCandidate candidate : remoteCandidates) {
      endpoint = parseEndpoint(candidate.sdp);
      if (endpoint != null) {
        selectedRemoteCandidate = candidate;
        break;
      }
    }
    if (endpoint == null || dataChannels.isEmpty()) {
      return;
    }
    if (iceConnectionState == IceConnectionState.NEW) {
      changeIceConnectionState(IceConnectionState.CHECKING);
      changeConnectionState(PeerConnectionState.CONNECTING);
    }
    for (DataChannel channel : dataChannels) {
      channel.connect((String) endpoint[0], (Integer) endpoint[1]);
    }
  }

  private void changeIceConnectionState(IceConnectionState newState) {
    if (iceConnectionState == newState) {
      return;
    }
    iceConnectionState = newState;
    observer.onIceConnectionChange(newState);
  }

  private void changeConnectionState(PeerConnectionState newState) {
    if (connectionState == newState) {
      return;
    }
    connectionState = newState;
    observer.onConnectionChange(newState);
  }

  private void changeIceReceiving(boolean receiving) {
    if (iceReceiving == receiving) {
      return;
    }
    iceReceiving = receiving;
    observer.onIceConnectionReceivingChange(receiving);
  }

  // ---------------------------------------------------------------------------------------------
  // Stats

  /** Stats of the traffic so far; the track filter is ignored. */
  public boolean getStats(StatsObserver statsObserver, MediaStreamTrack track) {
    factory.post(() -> statsObserver.onComplete(legacyStats()));
    return true;
  }

  private StatsReport[] legacyStats() {
    final long nowMs = System.currentTimeMillis();
    final double timestamp = nowMs;
    final long elapsedMs = Math.max(1, nowMs - lastStatsTimeMs);
    final long frames = framesReceived.get();
    final long bytes = totalBytesReceived.get();
    final String frameRate =
        String.valueOf(Math.round((frames - lastStatsFrames) * 1000.0 / elapsedMs));
    final String receiveBandwidth =
        String.valueOf((bytes - lastStatsBytes) * 8 * 1000 / elapsedMs);
    lastStatsTimeMs = nowMs;
    lastStatsFrames = frames;
    lastStatsBytes = bytes;

    List<StatsReport> reports = new ArrayList<>();
    if (!remoteVideoTracks.isEmpty()) {
      // Here packetsReceived counts the received framing records of video announcements rather
      // than RTP packets, and packetsLost is fixed at 0; the engine reports counts from the real
      // RTP stream.
      reports.add(new StatsReport("ssrc_" + videoSsrc + "_recv", "ssrc", timestamp,
          new StatsReport.Value[] {
              new StatsReport.Value("ssrc", String.valueOf(videoSsrc)),
              new StatsReport.Value("mediaType", "video"),
              new StatsReport.Value("googTrackId", remoteVideoTracks.get(0).id()),
              new StatsReport.Value("googCodecName", negotiatedVideoCodec()),
              new StatsReport.Value("bytesReceived", String.valueOf(videoBytesReceived.get())),
              new StatsReport.Value("packetsReceived", String.valueOf(videoRecordsReceived.get())),
              new StatsReport.Value("packetsLost", "0"),
              new StatsReport.Value("framesReceived", String.valueOf(frames)),
              new StatsReport.Value("framesDecoded", String.valueOf(framesDelivered.get())),
              new StatsReport.Value("googFrameWidthReceived", String.valueOf(frameWidth)),
              new StatsReport.Value("googFrameHeightReceived", String.valueOf(frameHeight)),
              new StatsReport.Value("googFrameRateReceived", frameRate),
              new StatsReport.Value("googFrameRateDecoded", frameRate),
              new StatsReport.Value("googFrameRateOutput", frameRate),
          }));
    }
    reports.add(new StatsReport("bweforvideo", "VideoBwe", timestamp, new StatsReport.Value[] {
        new StatsReport.Value("googAvailableReceiveBandwidth", receiveBandwidth),
    }));
    if (selectedRemoteCandidate != null) {
      Object[] remote = parseEndpoint(selectedRemoteCandidate.sdp);
      // The pair id is fixed and googTransportType is always "tcp". googRtt is the connect time of
      // the first socket rather than an RTT measured by STUN checks. The engine reports one entry
      // per candidate pair, with values it measured.
      reports.add(new StatsReport("Conn-0-0", "googCandidatePair", timestamp,
          new StatsReport.Value[] {
              new StatsReport.Value("googActiveConnection",
                  String.valueOf(iceConnectionState == IceConnectionState.CONNECTED)),
              new StatsReport.Value("googLocalAddress", LOCAL_ADDRESS + ":" + localPort),
              new StatsReport.Value("googRemoteAddress", remote[0] + ":" + remote[1]),
              new StatsReport.Value("googTransportType", "tcp"),
              new StatsReport.Value("googRtt", String.valueOf(Math.max(0, connectRttMs))),
              new StatsReport.Value("bytesSent", String.valueOf(totalBytesSent.get())),
              new StatsReport.Value("bytesReceived", String.valueOf(bytes)),
              new StatsReport.Value("packetsSent", String.valueOf(totalRecordsSent.get())),
          }));
    }
    for (DataChannel channel : dataChannels) {
      reports.add(new StatsReport("datachannel_" + channel.getId(), "datachannel", timestamp,
          new StatsReport.Value[] {
              new StatsReport.Value("label", channel.getLabel()),
              new StatsReport.Value("protocol", channel.protocol()),
              new StatsReport.Value("datachannelid", String.valueOf(channel.getId())),
              new StatsReport.Value("state", channel.getState().name().toLowerCase(Locale.US)),
              new StatsReport.Value("messagesSent", String.valueOf(channel.messagesSent.get())),
              new StatsReport.Value("bytesSent", String.valueOf(channel.bytesSent.get())),
              new StatsReport.Value(
                  "messagesReceived", String.valueOf(channel.messagesReceived.get())),
              new StatsReport.Value("bytesReceived", String.valueOf(channel.bytesReceived.get())),
          }));
    }
    return reports.toArray(new StatsReport[0]);
  }

  // ---------------------------------------------------------------------------------------------
  // Teardown

  /** Closes every channel and ends the session; observers get the CLOSED states. */
  public void close() {
    factory.invoke(() -> {
      if (closed) {
        return null;
      }
      for (DataChannel channel : dataChannels) {
        channel.closeInternal();
      }
      changeSignalingState(SignalingState.CLOSED);
      changeIceConnectionState(IceConnectionState.CLOSED);
      changeConnectionState(PeerConnectionState.CLOSED);
      closed = true;
      updateAudioDevice();
      return null;
    });
  }

  /** close(), then frees the tracks and transceivers. */
  public void dispose() {
    close();
    factory.invoke(() -> {
      for (RtpTransceiver transceiver : transceivers) {
        transceiver.dispose();
      }
      transceivers.clear();
      if (remoteStream != null) {
        remoteStream.dispose();
      }
      remoteVideoTracks.clear();
      return null;
    });
  }
}
