/*
 * Signaling client that exchanges JSON over a WebSocket and funnels all work through one private
 * looper thread. The public send methods check the socket state and the verify state reported by
 * verifyStateCallback, then post immediate messages, or post delayed retry messages until both
 * states are ready or the connect timeout passes. handleMessage runs the sends in order on that
 * thread, and incoming socket events are decoded into SignalingEvents callbacks. connectToRoom
 * must run before any send, because it creates the socket client and stores the timeout and
 * timestamp the retries compare against. disconnectFromRoom ends the thread, after which the
 * public methods return early.
 */
package org.bradarex.apprtc;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.jalrivio.engine.AcgConfig;
import com.jalrivio.engine.AcgGameErrorCode;
import com.jalrivio.engine.config.CGConfig;
import com.jalrivio.engine.rtcstreaming.OrangeProvider;
import com.jalrivio.engine.rtcstreaming.RtcClient;
import com.jalrivio.engine.utils.DLog;
import com.jalrivio.engine.utils.JSONUtils;
import com.jalrivio.engine.utils.TimeLogTools;
import com.jalrivio.engine.utils.VerifyState;

import de.tavendo.autobahn.WebSocket;

import java.util.ArrayList;
import java.util.Arrays;

import org.bradarex.apprtc.AcgWebSocketChannelClient.AcgWebSocketConnectionState;
import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * WebSocket-based signaling client. Messages are JSON objects.
 */
public class AcgWebSocketRTCClient implements AppRTCClient,
        AcgWebSocketChannelClient.WebSocketChannelEvents, Handler.Callback {
    /**
     * Message codes for sends that may run now: the socket and verification were ready when the
     * message was posted.
     */
    private static final int MSG_CONNECT_TO_ROOM = 1;
    private static final int MSG_SEND_OFFER = 2;
    private static final int MSG_SEND_ANSWER = 3;
    private static final int MSG_SEND_LOCAL_ICE_CANDIDATE = 4;

    /**
     * Retry codes, kept apart from the immediate codes; each one makes handleMessage re-enter the
     * matching public send method, which checks readiness again.
     */
    private static final int MSG_SEND_OFFER_WAIT = 1000;
    private static final int MSG_SEND_ANSWER_WAIT = 1001;
    private static final int MSG_SEND_LOCAL_ICE_CANDIDATE_WAIT = 1002;

    /**
     * Retry interval in milliseconds between readiness checks while the socket or verification is
     * still pending.
     */
    private static final long DELAY_PREPARE = 10;

    private static final String TAG = "AcgWSRTCClient";

    /**
     * Supplies the verify state that gates every send; a null callback yields UNKNOWN, which is
     * neither waiting nor ready, so sends are only logged.
     */
    private final OnSignalingVerifyStateCallback verifyStateCallback;
    /**
     * Taken from the SignalingParameters built in connectToRoomInternal, where it is always true,
     * so after a connect the ICE send path uses sendPostMessage and incoming "offer" messages are
     * rejected.
     */
    private boolean initiator;
    /**
     * Set by connectToRoom and read on the looper for the timeout, the room id and the loopback
     * flag; the retry cases and internal sends dereference it, so it must be set before they run.
     */
    private RoomConnectionParameters connectionParameters;

    // Store screen resolution
    private int screenWith;
    /**
     * Screen size and player index are only written into the offer JSON, so setScreenSize and
     * setPlayerIndex must be called before the offer is built to take effect.
     */
    private int screenHeight;

    // Store player index
    private int playerIndex;

    /**
     * Receives every decoded server message and socket event; each callback site guards against
     * null.
     */
    private final AppRTCClient.SignalingEvents events;
    private final TimeLogTools timeLogTools;

    /**
     * Replaced on every connect attempt after the previous client is disconnected; a null client
     * reads as UNKNOWN state.
     */
    private AcgWebSocketChannelClient wsClient;

    // All alterations of the room state should be done from inside the looper thread.
    private volatile ConnectionState roomState;
    /**
     * Nulled by the disconnect runnable after its looper quits, so callers copy it into a local
     * and treat null as already disconnected.
     */
    private volatile Handler threadHandler;
    /**
     * Wall-clock start of the current connect attempt, used both for the retry timeout and for the
     * connect latency passed to onWebSocketConnected.
     */
    private volatile long connectTimestamps;

    /**
     * Read once from the provider; when true, sendPostMessage drops messages for a socket that is
     * missing or NEW, CLOSED or ERROR and reports the failure instead.
     */
    private boolean isReportSendError;
    /**
     * Limits the "socket not connected" upload to one per client instance; no shown code resets
     * it.
     */
    private volatile boolean socketNotConnectedReported;
    /**
     * Ensures onChannelTimeout fires at most once per connect attempt, even if several _WAIT
     * messages time out.
     */
    private volatile boolean reportTimeout;

    private enum ConnectionState {NEW, CONNECTED, CLOSED, ERROR}

    /**
     * Starts the dedicated looper at once, so messages can be posted before connectToRoom;
     * timeLogTools may be null and is checked before each use.
     */
    public AcgWebSocketRTCClient(final SignalingEvents events,
                                 OnSignalingVerifyStateCallback verifyStateCallback,
                                 @Nullable TimeLogTools timeLogTools, OrangeProvider orangeProvider) {
        this.events = events;
        this.verifyStateCallback = verifyStateCallback;
        this.timeLogTools = timeLogTools;

        socketNotConnectedReported = false;
        reportTimeout = false;

        roomState = ConnectionState.NEW;
        isReportSendError = orangeProvider.isReportSendError();
        // The thread is named by TAG, and the handler's callback is this object, so every posted
        // message lands in handleMessage.
        final HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        threadHandler = new Handler(handlerThread.getLooper(), this);
    }

    /**
     * Returns false in every case; the Handler then falls through to its own handleMessage, which
     * does nothing for a plain Handler.
     */
    @Override
    public boolean handleMessage(Message message) {
        DLog.d(TAG, "#handleMessage: " + message.toString());

        switch (message.what) {
            case MSG_CONNECT_TO_ROOM:
                connectToRoomInternal();
                break;
            // The instanceof checks silently skip a message whose obj is null or of another type.
            case MSG_SEND_OFFER: {
                if (message.obj instanceof SessionDescription) {
                    sendOfferSdpInternal((SessionDescription) message.obj);
                }
                break;
            }
            case MSG_SEND_ANSWER: {
                if (message.obj instanceof SessionDescription) {
                    sendAnswerSdpInternal((SessionDescription) message.obj);
                }
                break;
            }
            case MSG_SEND_LOCAL_ICE_CANDIDATE: {
                if (message.obj instanceof IceCandidate) {
                    sendLocalIceCandidateInternal((IceCandidate) message.obj);
                }
                break;
            }
            // Retry loop: for example, with a 5000 ms connectTimeout and a 10 ms DELAY_PREPARE, a
            // pending offer is re-checked about 500 times before the timeout fires.
            case MSG_SEND_OFFER_WAIT: {
                // If no connect has run, connectTimestamps is still 0, so the elapsed time is huge
                // and the first retry times out at once.
                if ((System.currentTimeMillis() - connectTimestamps) > connectionParameters.connectTimeout) {
                    clearMessage();
                    // Removing all queued messages first also drops the other pending retries, so
                    // the remaining ones cannot fire more timeout callbacks.
                    if (reportTimeout) {
                        return false;
                    }

                    if (events != null) {
                        reportTimeout = true;
                        events.onChannelTimeout("连接游戏服务器失败(ws connect timeout when send offer)");
                    }

                    return false;
                }

                // The re-entry may post another _WAIT message, send immediately, or only log,
                // depending on the states at this moment.
                if (message.obj instanceof SessionDescription) {
                    sendOfferSdp((SessionDescription) message.obj);
                }
                break;
            }
            // Same timeout-and-retry rule as the offer case, applied to a pending answer.
            case MSG_SEND_ANSWER_WAIT: {
                if ((System.currentTimeMillis() - connectTimestamps) > connectionParameters.connectTimeout) {
                    clearMessage();
                    if (reportTimeout) {
                        return false;
                    }

                    if (events != null) {
                        reportTimeout = true;
                        events.onChannelTimeout("连接游戏服务器失败(ws connect timeout when send answer)");
                    }

                    return false;
                }

                if (message.obj instanceof SessionDescription) {
                    sendAnswerSdp((SessionDescription) message.obj);
                }
                break;
            }
            // Same timeout-and-retry rule, applied to a pending local ICE candidate.
            case MSG_SEND_LOCAL_ICE_CANDIDATE_WAIT: {
                if ((System.currentTimeMillis() - connectTimestamps) > connectionParameters.connectTimeout) {
                    clearMessage();
                    if (reportTimeout) {
                        return false;
                    }

                    if (events != null) {
                        reportTimeout = true;
                        events.onChannelTimeout("连接游戏服务器失败(ws connect timeout when send ice)");
                    }

                    return false;
                }

                if (message.obj instanceof IceCandidate) {
                    sendLocalIceCandidate((IceCandidate) message.obj);
                }
                break;
            }
            default:
                return false;
        }

        // Message.what values not listed above fall to the default case and are ignored.
        return false;
    }


    /**
     * Can be called from any thread; the connection work itself runs later on the looper.
     */
    @Override
    public void connectToRoom(RoomConnectionParameters connectionParameters) {
        DLog.d(TAG, "#connectToRoom: " + connectionParameters);

        this.connectionParameters = connectionParameters;

        // Drops queued sends and retries from an earlier attempt so they do not run against the
        // new socket or trip the new timeout.
        clearMessage();

        final Handler handler = threadHandler;
        if (handler == null) {
            DLog.e(TAG, "HANDLER IS NULL!");
            return;
        }

        handler.sendEmptyMessage(MSG_CONNECT_TO_ROOM);

        final TimeLogTools timeLogTools = this.timeLogTools;
        if (timeLogTools == null) {
            DLog.e(TAG, "TIME LOG TOOLS IS NULL!");
            return;
        }

        // The number passed with each stage label here and in the ws() calls below runs 100 to 103
        // as the connection advances.
        timeLogTools.ws(100, "Prepare");
    }

    /**
     * Runs on the looper and reports onConnectedToRoom right after starting the socket connect,
     * without waiting for it to open; sends made meanwhile wait through the _WAIT retries.
     */
    private void connectToRoomInternal() {
        DLog.d(TAG, "#connectToRoomInternal");

        final String roomId = connectionParameters.roomId;

        // Resetting to NEW also re-arms reportError, which only reports once the state is not
        // already ERROR.
        roomState = ConnectionState.NEW;
        reportTimeout = false;

        // The old client is disconnected before being replaced, so two sockets from different
        // attempts never stay open together.
        if (wsClient != null) {
            wsClient.disconnect(true);
        }

        // Passing threadHandler lets the channel client deliver its callbacks on this same looper.
        wsClient = new AcgWebSocketChannelClient(threadHandler, this, AcgConfig.getClient());

        final TimeLogTools timeLogTools = this.timeLogTools;
        if (timeLogTools != null) {
            timeLogTools.ws(101, "Connect");
        }

        // Stamped before connect() so the timeout and the reported latency include the handshake.
        connectTimestamps = System.currentTimeMillis();

        wsClient.connect(roomId);

        if (timeLogTools != null) {
            timeLogTools.ws(102, "Handshake");
        }

        // Initiator is fixed to true here and the ICE server list is empty; the other fields are
        // null.
        final SignalingParameters parameters = new SignalingParameters(new ArrayList<>(),
                true, null, roomId, null, null,null);
        if (events != null) {
            events.onConnectedToRoom(parameters);
        }

        // Set only after onConnectedToRoom returns, so the offer and initiator-ICE paths require
        // CONNECTED before they send.
        roomState = ConnectionState.CONNECTED;
        initiator = parameters.initiator;
    }

    /**
     * Unlike the other sends this skips the looper and the readiness gates, calling
     * sendPostMessage on the caller's thread.
     */
    @Override
    public void sendVerify(CharSequence token, CharSequence mixUserId) {
        try {
            final JSONObject json = new JSONObject();
            json.put("type", "verify");
            json.put("token", token);
            json.put("mixUserId", mixUserId);
            final String message = json.toString();

            // With isReportSendError on and the socket not yet connected, the verify message is
            // dropped rather than queued.
            sendPostMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            reportError("SendVerify Error: " + e.getMessage());
        }
    }

    /**
     * Called by the application and again by the MSG_SEND_OFFER_WAIT case, so it must stay safe to
     * re-enter from the looper.
     */
    @Override
    public void sendOfferSdp(final SessionDescription sdp) {
        DLog.i(TAG, "#sendOfferSdp, wsState: " + getWSState() + ", verifyState: " + getVerifyState() + ", sdp: " + sdp);

        final Handler handler = threadHandler;
        if (handler == null) {
            DLog.e(TAG, "HANDLER IS NULL!");
            return;
        }

        // Still waiting means the socket is NEW or verification is INIT; any other state decides
        // right away between sending and logging.
        if (waitWebSocket() || waitVerify()) {
            DLog.i(TAG, "#sendOfferSdp, wait!");

            final Message message = handler.obtainMessage(MSG_SEND_OFFER_WAIT);
            message.obj = sdp;
            handler.sendMessageDelayed(message, DELAY_PREPARE);
            return;
        }

        // For example, verify FAILED or a CLOSED socket matches neither branch, so the SDP is
        // logged and not sent.
        if (!(isWebSocketOK() && isVerifySuccess())) {
            DLog.e(TAG, "#sendOfferSdp, UNKNOWN SITUATION！ WSState: " + getWSState()
                    + " VerifyState: " + getVerifyState() + " connectTimestamps:" + connectTimestamps);
        } else {
            final Message message = handler.obtainMessage(MSG_SEND_OFFER);
            message.obj = sdp;
            handler.sendMessage(message);
        }
    }

    // Send Offer SDP to the other participant.
    private void sendOfferSdpInternal(final SessionDescription sdp) {
        // Runs on the looper; the JSON carries the SDP plus screen size, player index and optional
        // trace and live_report flags.
        DLog.d(TAG, "#sendOfferSdpInternal, wsState: " + getWSState() + ", verifyState: " + getVerifyState() + ", sdp: " + sdp);

        // Failing this check goes through reportError, which sets roomState to ERROR and calls
        // onChannelError once.
        if (roomState != ConnectionState.CONNECTED) {
            reportError("Sending offer SDP in non connected state. " + "Current state " + roomState);
            return;
        }
        final JSONObject json = new JSONObject();
        JSONUtils.jsonPut(json, "type", "offer");
        JSONUtils.jsonPut(json, "sdp", sdp.description);
        JSONUtils.jsonPut(json, "screenwidth", screenWith);
        JSONUtils.jsonPut(json, "screenheight", screenHeight);
        JSONUtils.jsonPut(json, "playerIndex", playerIndex);
        if (CGConfig.isTrace()) {
            JSONUtils.jsonPut(json, "trace", true);
        }
        if(CGConfig.isArgus())
            JSONUtils.jsonPut(json, "live_report", true);
        sendPostMessage(json.toString());
        // The local offer is reused as the remote answer, so one client can complete negotiation
        // with itself.
        if (connectionParameters.loopback) {
            // In loopback mode rename this offer to answer and route it back.
            final SessionDescription sdpAnswer = new SessionDescription(
                    SessionDescription.Type.fromCanonicalForm("answer"),
                    sdp.description);
            events.onRemoteDescription(sdpAnswer);
        }
    }

    /**
     * Mirrors sendOfferSdp with the answer message codes.
     */
    @Override
    public void sendAnswerSdp(final SessionDescription sdp) {
        DLog.i(TAG, "#sendAnswerSdp, wsState: " + getWSState() + ", verifyState: " + getVerifyState() + ", sdp: " + sdp);

        final Handler handler = threadHandler;
        if (handler == null) {
            DLog.e(TAG, "HANDLER IS NULL!");
            return;
        }

        if (waitWebSocket() || waitVerify()) {
            DLog.i(TAG, "#sendAnswerSdp, wait!");

            final Message message = handler.obtainMessage(MSG_SEND_ANSWER_WAIT);
            message.obj = sdp;
            handler.sendMessageDelayed(message, DELAY_PREPARE);
            return;
        }

        if (!(isWebSocketOK() && isVerifySuccess())) {
            DLog.e(TAG, "#sendAnswerSdp, UNKNOWN SITUATION！ WSState: " + getWSState()
                    + " VerifyState: " + getVerifyState() + " connectTimestamps:" + connectTimestamps);
        } else {
            final Message message = handler.obtainMessage(MSG_SEND_ANSWER);
            message.obj = sdp;
            handler.sendMessage(message);
        }
    }

    // Send Answer SDP to the other participant.
    private void sendAnswerSdpInternal(final SessionDescription sdp) {
        DLog.d(TAG, "#sendAnswerSdpInternal, wsState: " + getWSState() + ", verifyState: " + getVerifyState() + ", sdp: " + sdp);

        // In loopback mode the offer path already supplied the answer, so nothing is sent here.
        if (connectionParameters.loopback) {
            Log.e(TAG, "Sending answer in loopback mode.");
            return;
        }
        final JSONObject json = new JSONObject();
        JSONUtils.jsonPut(json, "type", "answer");
        JSONUtils.jsonPut(json, "sdp", sdp.description);
        // Sent straight to the socket, bypassing both the roomState check and sendPostMessage's
        // state checks.
        wsClient.send(json.toString());
    }

    /**
     * Mirrors sendOfferSdp with the ICE message codes.
     */
    @Override
    public void sendLocalIceCandidate(final IceCandidate candidate) {
        DLog.d(TAG, "#sendLocalIceCandidate, wsState: " + getWSState() + ", verifyState: " + getVerifyState() + ", candidate: " + candidate);

        final Handler handler = threadHandler;
        if (handler == null) {
            DLog.e(TAG, "HANDLER IS NULL!");
            return;
        }

        if (waitWebSocket() || waitVerify()) {
            DLog.i(TAG, "#sendLocalIceCandidate, wait!");

            final Message message = handler.obtainMessage(MSG_SEND_LOCAL_ICE_CANDIDATE_WAIT);
            message.obj = candidate;
            handler.sendMessageDelayed(message, DELAY_PREPARE);
            return;
        }

        if (!(isWebSocketOK() && isVerifySuccess())) {
            DLog.e(TAG, "#sendLocalIceCandidate, UNKNOWN SITUATION！ WSState: " + getWSState()
                    + " VerifyState: " + getVerifyState() + " connectTimestamps:" + connectTimestamps);
        } else {
            final Message message = handler.obtainMessage(MSG_SEND_LOCAL_ICE_CANDIDATE);
            message.obj = candidate;
            handler.sendMessage(message);
        }
    }

    // Send local ICE candidate to the other participant.
    private void sendLocalIceCandidateInternal(final IceCandidate candidate) {
        // The JSON keys label, id and candidate carry the candidate's m-line index, mid and SDP
        // text.
        DLog.d(TAG, "#sendLocalIceCandidateInternal, wsState: " + getWSState() + ", verifyState: " + getVerifyState() + ", candidate: " + candidate);

        final JSONObject json = new JSONObject();
        JSONUtils.jsonPut(json, "type", "candidate");
        JSONUtils.jsonPut(json, "label", candidate.sdpMLineIndex);
        JSONUtils.jsonPut(json, "id", candidate.sdpMid);
        JSONUtils.jsonPut(json, "candidate", candidate.sdp);
        // Initiators must be CONNECTED and go through sendPostMessage; receivers send directly
        // without either check.
        if (initiator) {
            // Call initiator sends ice candidates to the other participant.
            if (roomState != ConnectionState.CONNECTED) {
                reportError("Sending ICE candidate in non connected state.");
                return;
            }

            final TimeLogTools timeLogTools = this.timeLogTools;
            if (timeLogTools != null) {
                timeLogTools.ice(302, "Send candidate");
            }

            // In loopback mode the candidate is also passed straight back as a remote candidate.
            sendPostMessage(json.toString());
            if (connectionParameters.loopback) {
                DLog.d(TAG, "sendLocalIceCandidate  onRemoteIceCandidate");
                events.onRemoteIceCandidate(candidate);
            }
        } else {
            final TimeLogTools timeLogTools = this.timeLogTools;
            if (timeLogTools != null) {
                timeLogTools.ice(302, "Send candidate");
            }

            // Call receiver sends ice candidates to websocket server.
            wsClient.send(json.toString());
        }
    }

    // --------------------------------------------------------------------
    // AppRTCClient interface implementation.
    // Send removed ICE candidates to the other participant.
    @Override
    public void sendLocalIceCandidateRemovals(final IceCandidate[] candidates) {
        // Only logs; removals are not sent to the server.
        DLog.d(TAG, "sendLocalIceCandidateRemovals");
    }

    // Disconnect from room.
    @Override
    public void disconnectFromRoom() {
        // A null handler means a disconnect already ran, so a second call does nothing.
        final Handler handler = threadHandler;
        if (handler == null) {
            return;
        }

        // Clears pending sends and retries so none of them runs before the disconnect.
        handler.removeCallbacksAndMessages(null);

        handler.post(new Runnable() {
            @Override
            public void run() {
                disconnectFromRoomInternal();

                // Anything posted after the runnable was queued is dropped, the looper stops once
                // idle, and nulling the handler makes later calls return early.
                threadHandler.removeCallbacksAndMessages(null);
                threadHandler.getLooper().quitSafely();
                threadHandler = null;
            }
        });
    }

    // --------------------------------------------------------------------
    // AcgWebSocketChannelEvents interface implementation.
    // All events are called by AcgWebSocketChannelClient on a local looper thread
    // (passed to WebSocket client constructor).
    @Override
    public void onWebSocketMessage(final String msg) {
        // Runs on the looper because the channel client was built with threadHandler.
        DLog.i(TAG, "#onWebSocketMessage: " + msg);

        // Messages are only handled once the channel reports REGISTERED; CONNECTED alone is enough
        // for sends but not here.
        if (wsClient.getState() != AcgWebSocketConnectionState.REGISTERED) {
            DLog.e(TAG, "Got WebSocket message in non registered state.");
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            DLog.e(TAG, "Got WebSocket message is EMPTY!");
            return;
        }

        if (events == null) {
            DLog.e(TAG, "SignalingEvents is NULL");
            return;
        }

        try {
            final JSONObject json = new JSONObject(msg);
            final String type = json.optString("type");

            // A missing "type" yields an empty string and falls to the default branch, which
            // reports an error.
            switch (type) {
                case "offer": {
                    // Offer SDP in non initiator.
                    if (initiator) {
                        // After connectToRoomInternal the client is always the initiator, so an
                        // incoming offer ends here.
                        reportError("Received offer for call receiver: " + msg);
                        break;
                    }

                    final String sdp = json.getString("sdp");
                    events.onRemoteDescription(new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), sdp));

                    break;
                }
                case "answer": {
                    // Answer SDP in initiator.
                    if (!initiator) {
                        reportError("Received answer for call initiator: " + msg);
                        break;
                    }

                    {
                        final String sdp = json.getString("sdp");

                        events.onRemoteDescription(new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), sdp));
                    }

                    {
                        // Missing fields get defaults: controls 0, viewMode "center",
                        // stutterFeedback false.
                        final ServerAnswer answer = new ServerAnswer();
                        answer.controls = json.has("ctrls") ? json.getInt("ctrls") : 0; //默认不避让
                        answer.viewMode = json.has("viewMode") ? json.getString("viewMode") : "center"; //默认不裁剪
                        //是否进行卡顿上报 默认是不上报
                        answer.stutterFeedback = json.has("stutterFeedback") ? json.optBoolean("stutterFeedback") : false;

                        events.onWebSocketServerAnswer(answer);
                    }

                    break;
                }
                // Both ICE message types are handled the same way, reading the candidate from the
                // nested "iceCandidate" object.
                case "offer_ice":
                case "answer_ice": {
                    // Candidate SDP.
                    final IceCandidate candidate = JSONUtils.toJavaCandidate(json.optJSONObject("iceCandidate"));

                    events.onRemoteIceCandidate(candidate);

                    break;
                }
                case "remove-candidates": {
                    // Remove candidate.
                    final JSONArray candidateArray = json.getJSONArray("candidates");
                    // Each array entry is converted in order, so the array passed on has the same
                    // length and order as the JSON.
                    final IceCandidate[] candidates = new IceCandidate[candidateArray.length()];

                    for (int i = 0; i < candidateArray.length(); ++i) {
                        candidates[i] = JSONUtils.toJavaCandidate(candidateArray.getJSONObject(i));
                    }

                    DLog.d(TAG, "onWebSocketMessage remove-candidates: " + Arrays.toString(candidates));

                    events.onRemoteIceCandidatesRemoved(candidates);

                    break;
                }
                case "verify": {
                    // A missing code is passed on as an empty string rather than null.
                    events.onWebSocketVerify(json.optString("code", ""));

                    break;
                }
                case "bye": {
                    // Other client sent bye.
                    events.onChannelClose();

                    break;
                }
                default: {
                    reportError("Unexpected WebSocket message: " + msg);

                    break;
                }
            }
        } catch (Exception e) {
            // Also catches a missing required field, such as "sdp" or "candidates", since
            // getString and getJSONArray throw.
            reportError("WebSocket message JSON parsing error: " + e.toString());
        }
    }

    @Override
    public void onWebSocketClose(
            final WebSocket.WebSocketConnectionObserver.WebSocketCloseNotification code,
            final AcgWebSocketConnectionState state, final String reason) {
        DLog.i(TAG, "#onWebSocketClose: " + events);

        // Drops pending retries too, so a closed socket cannot later raise a connect timeout.
        threadHandler.removeCallbacksAndMessages(null); // thread safe

        if (events == null) {
            return;
        }

        events.onWebSocketClose(code, reason);
    }

    @Override
    public void onWebSocketOpened() {
        DLog.i(TAG, "#onWebSocketOpened: " + events);

        final TimeLogTools timeLogTools = this.timeLogTools;
        if (timeLogTools != null) {
            timeLogTools.ws(103, "Connect successfully");
        }

        if (events != null) {
            // Latency in milliseconds: a connect stamped at 1000 and opened at 1250 reports 250.
            events.onWebSocketConnected(System.currentTimeMillis() - connectTimestamps);
        }
    }

    @Override
    public void onWebSocketError(String description) {
        // Errors are forwarded unchanged; this class does not change roomState for them.
        DLog.e(TAG, "#onWebSocketError: " + description + ", events: " + events);

        if (events == null) {
            return;
        }

        events.onWebSocketError(description);
    }

    @Override
    public void onWebSocketErrorMessage(String message) {
        // Connect failures that the channel client does not report as a socket error.
        onWebSocketError(message);
    }

    @Override
    public void onWebSocketTextPost(AcgWebSocketConnectionState state, String msg) {
        // The channel state at the time of the post is forwarded together with the message text.
        DLog.i(TAG, "#onWebSocketTextPost, state: " + state + ", msg: " + msg + ", events: " + events);

        if (events == null) {
            return;
        }

        events.onWebSocketTextPost(state, msg);
    }

    // --------------------------------------------------------------------
    // Helper functions.
    private void disconnectFromRoomInternal() {
        DLog.i(TAG, "Disconnect. obs server state: " + roomState);
        // CLOSED prevents later offer or initiator-ICE sends from passing their CONNECTED checks.
        roomState = ConnectionState.CLOSED;

        if (wsClient != null) {
            wsClient.disconnect(true);
        }
    }

    // Log |error| and report it through onChannelError
    private void reportError(final String errorMessage) {
        DLog.e(TAG, errorMessage);

        // Posting moves the state change onto the looper; once the looper has quit, the error is
        // only logged.
        final Handler handler = threadHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only the first error is reported until connectToRoomInternal resets the state to
                // NEW.
                if (roomState != ConnectionState.ERROR) {
                    roomState = ConnectionState.ERROR;
                    if (events != null) {
                        events.onChannelError(errorMessage);
                    }
                }
            }
        });
    }

    private void sendPostMessage(@Nullable String msg) {
        // When isReportSendError is off, the message goes to wsClient regardless of its state.
        if (isReportSendError && (wsClient == null
                || wsClient.getState() == AcgWebSocketConnectionState.CLOSED
                || wsClient.getState() == AcgWebSocketConnectionState.ERROR
                || wsClient.getState() == AcgWebSocketConnectionState.NEW)) {
            // The first failure is uploaded through the client with the connect-failed code; later
            // ones are only logged, and the message is dropped either way.
            if (!socketNotConnectedReported) {
                socketNotConnectedReported = true;
                AcgConfig.getClient().sendMsg(RtcClient.GAME_STATUS_UPLOAD_ERROR, AcgGameErrorCode.ERROR_CODE_CONNECT_GSERVER_FAILED, "socket not connected");
            } else {
                DLog.w(TAG, "already quit or report");
            }
        } else {
            // The message may carry the verify token, so its content is not logged.
            DLog.d(TAG, "send socket message");
            wsClient.send(msg);
        }
    }

    private boolean waitWebSocket() {
        // Only NEW counts as still connecting; UNKNOWN, for example before any connect, does not
        // wait.
        return getWSState() == AcgWebSocketConnectionState.NEW;
    }

    private boolean isWebSocketOK() {
        // Sends are allowed once the socket is CONNECTED or REGISTERED.
        return getWSState() == AcgWebSocketConnectionState.REGISTERED || getWSState() == AcgWebSocketConnectionState.CONNECTED;
    }

    private AcgWebSocketConnectionState getWSState() {
        return wsClient == null ? AcgWebSocketConnectionState.UNKNOWN : wsClient.getState();
    }

    private boolean waitVerify() {
        // INIT means verification has not answered yet, so sends keep retrying.
        return getVerifyState() == VerifyState.INIT;
    }

    private boolean isVerifySuccess() {
        return getVerifyState() == VerifyState.SUCCESS;
    }

    private VerifyState getVerifyState() {
        return verifyStateCallback == null ? VerifyState.UNKNOWN : verifyStateCallback.getVerifyState();
    }

    /**
     * Removes every queued message and runnable on the looper, not only the retries.
     */
    private void clearMessage() {
        final Handler handler = threadHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Values are read on the looper when the offer is built, so later changes do not affect an
     * offer already sent.
     */
    public void setScreenSize(int screenWith, int screenHeight) {
        this.screenWith = screenWith;
        this.screenHeight = screenHeight;
    }

    /**
     * Only sent as playerIndex in the offer JSON.
     */
    public void setPlayerIndex(int playerIndex) {
        this.playerIndex = playerIndex;
    }
}
