package org.bradarex.apprtc;

import com.jalrivio.engine.utils.VerifyState;

import de.tavendo.autobahn.WebSocket;

import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * AppRTCClient is the interface representing an AppRTC client.
 */
public interface AppRTCClient {

    /**
     * Struct holding the connection parameters of an AppRTC room. roomId carries the ws URL that
     * the signalling client connects to; connectTimeout is in milliseconds.
     */
    class RoomConnectionParameters {
        public final String roomUrl;
        public final String roomId;
        public final boolean loopback;
        public final int connectTimeout;

        public RoomConnectionParameters(
                String roomUrl, String roomId, boolean loopback, String urlParameters, int connectTimeout) {
            this.roomUrl = roomUrl;
            this.roomId = roomId;
            this.loopback = loopback;
            this.connectTimeout = connectTimeout;
        }

        @Override
        public String toString() {
            return "RoomConnectionParameters{roomUrl=" + roomUrl + ", loopback=" + loopback
                    + ", connectTimeout=" + connectTimeout + "}";
        }
    }

    /**
     * Asynchronously connect to an AppRTC room URL using supplied connection
     * parameters. Once connection is established onConnectedToRoom()
     * callback with room parameters is invoked.
     */
    void connectToRoom(RoomConnectionParameters connectionParameters);

    /**
     * Send the client's token and user id to the server; its answer comes back through
     * SignalingEvents.onWebSocketVerify.
     */
    void sendVerify(CharSequence token, CharSequence mixUserId);

    /**
     * Send offer SDP to the other participant.
     */
    void sendOfferSdp(final SessionDescription sdp);

    /**
     * Send answer SDP to the other participant.
     */
    void sendAnswerSdp(final SessionDescription sdp);

    /**
     * Send Ice candidate to the other participant.
     */
    void sendLocalIceCandidate(final IceCandidate candidate);

    /**
     * Send removed ICE candidates to the other participant.
     */
    void sendLocalIceCandidateRemovals(final IceCandidate[] candidates);

    /**
     * Disconnect from room.
     */
    void disconnectFromRoom();

    /**
     * Struct holding the signaling parameters of an AppRTC room.
     */
    class SignalingParameters {
        public final List<PeerConnection.IceServer> iceServers;
        public final boolean initiator;
        public final SessionDescription offerSdp;
        public final List<IceCandidate> iceCandidates;

        public SignalingParameters(List<PeerConnection.IceServer> iceServers, boolean initiator,
                                   String clientId, String wssUrl, String wssPostUrl, SessionDescription offerSdp,
                                   List<IceCandidate> iceCandidates) {
            this.iceServers = iceServers;
            this.initiator = initiator;
            this.offerSdp = offerSdp;
            this.iceCandidates = iceCandidates;
        }

        @Override
        public String toString() {
            return "SignalingParameters{initiator=" + initiator
                    + ", iceServers=" + (iceServers == null ? 0 : iceServers.size())
                    + ", offerSdp=" + (offerSdp != null) + ", iceCandidates=" + iceCandidates + "}";
        }
    }

    /**
     * What the server tells about the session in its answer: the controls it supports, how the
     * picture is fitted ("fill" or "center") and whether the client reports stutter.
     */
    class ServerAnswer {
        public int controls;
        public String viewMode;
        public boolean stutterFeedback;
    }

    /**
     * Lets the signalling client ask whether the server has verified the user yet; offers,
     * answers and candidates wait until it has.
     */
    interface OnSignalingVerifyStateCallback {
        VerifyState getVerifyState();
    }

    /**
     * Callback interface for messages delivered on signaling channel. The signalling client calls
     * them on its own looper thread.
     */
    interface SignalingEvents {
        /**
         * Callback fired once the room's signaling parameters
         * SignalingParameters are extracted.
         */
        void onConnectedToRoom(final SignalingParameters params);

        /**
         * Callback fired once remote SDP is received.
         */
        void onRemoteDescription(final SessionDescription sdp);

        /**
         * Callback fired once remote Ice candidate is received.
         */
        void onRemoteIceCandidate(final IceCandidate candidate);

        /**
         * Callback fired once remote Ice candidate removals are received.
         */
        void onRemoteIceCandidatesRemoved(final IceCandidate[] candidates);

        /**
         * Callback fired once channel is closed.
         */
        void onChannelClose();

        /**
         * Callback fired once channel error happened.
         */
        void onChannelError(final String description);

        /**
         * Callback fired when a message could not be sent before the connect timeout.
         */
        void onChannelTimeout(final String description);

        /**
         * Callback fired once the WebSocket is open; elapsed is the time since connect in ms.
         */
        void onWebSocketConnected(long elapsed);

        void onWebSocketError(String description);

        void onWebSocketClose(WebSocket.WebSocketConnectionObserver.WebSocketCloseNotification code, String description);

        void onWebSocketServerAnswer(ServerAnswer answer);

        void onWebSocketVerify(String code);

        /**
         * Every text handed to the WebSocket, with the socket state it met.
         */
        void onWebSocketTextPost(AcgWebSocketChannelClient.AcgWebSocketConnectionState socketConnectionState, String text);
    }
}
