package org.bradarex.apprtc;

import com.jalrivio.engine.statistics.AppendStatistics;

import org.webrtc.IceCandidate;
import org.webrtc.LocalFrame;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;

/**
 * Peer connection events.
 */
public interface PeerConnectionEvents {
    /**
     * Error type of PeerConnectionClient.reportError for failures of the audio device module.
     */
    int TYPE_ERROR_AUDIO = 1;

    /**
     * Callback fired once local SDP is created and set.
     */
    void onLocalDescription(final SessionDescription sdp);

    /**
     * Callback fired once local Ice candidate is generated.
     */
    void onIceCandidate(final IceCandidate candidate);

    /**
     * Callback fired once local ICE candidates are removed.
     */
    void onIceCandidatesRemoved(final IceCandidate[] candidates);

    /**
     * Callback fired once ICE connection is established.
     */
    void onIceConnected();

    /**
     * Callback fired once ICE connection is closed.
     */
    void onIceDisconnected();

    /**
     * Callback fired once peer connection is closed.
     */
    void onPeerConnectionClosed();

    void onFrameDecode(final LocalFrame frame);

    /**
     * onConnected and onDisconnected are separate from the ICE callbacks. Implementations should
     * not assume any order between them.
     */
    void onConnected();

    void onDisconnected();

    /**
     * Callback fired once peer connection statistics is ready.
     */
    void onPeerConnectionStatsReady(final StatsReport[] reports, AppendStatistics appendStatistics);

    /**
     * Callback fired once peer connection error happened.
     */
    void onPeerConnectionError(final String description);

    /**
     * Callback fired once remote Ice candidate added
     */
    void onRemoteIceCandidateAdded(IceCandidate candidate);

    /**
     * Callback fired once remote Ice candidate selected
     */
    void onSelectedCandidatePairChanged();

    /**
     * Only a message string is passed. Callers that need the failed description must keep their
     * own reference.
     */
    void onSdpSetFailure(final String error);
}
