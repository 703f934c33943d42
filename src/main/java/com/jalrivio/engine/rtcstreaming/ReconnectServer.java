/*
 * Tracks connection and decoder state and schedules recovery actions on an Android Handler,
 * handing each actual reconnect or error report to RtcClient. Events from the websocket, server
 * verification, peer connection, data channel, SDP, surface, native buffer and decoder each either
 * post a runnable or give up. They give up once a per-cause counter reaches a limit passed in or
 * read from OrangeProvider. The codec and softwareDecode fields are shared with FunctionProvider;
 * the switch runnables change them just before calling reconnect. connectToServer arms a timeout
 * that webSocketConnected must cancel; disconnectFromServer drops all pending runnables, and
 * clearNumber resets the counters separately.
 */
package com.jalrivio.engine.rtcstreaming;

import android.os.Handler;
import android.text.TextUtils;

import com.jalrivio.engine.AcgGameErrorCode;
import com.jalrivio.engine.config.BaseGamingConfig;
import com.jalrivio.engine.entity.GameStatisticsConst;
import com.jalrivio.engine.utils.DLog;

import de.tavendo.autobahn.WebSocket;

public class ReconnectServer {
    private static final String TAG = "ReconnectServer";

    /**
     * { @link ReconnectServer#connectToServer()}
     */
    public static final int CONNECT_GAME_SERVER_TIMEOUT = 5000;

    /**
     * Default delay for posted runnables.
     */
    private static final long RECONNECT_DELAY = 50;

    /**
     * All delays and cancellations go through this handler; when it is null, post and cancel only
     * log, so no scheduled recovery ever runs.
     */
    private Handler handler;
    private RtcClient rtcClient;
    private OrangeProvider orangeProvider;

    /**
     * Set when the websocket opens or the decoder reports a codec name, and cleared when a connect
     * starts, on close and on disconnect. webSocketClose reads it to tell a failed connect attempt
     * from a close after success.
     */
    private volatile boolean isWebSocketConnected;

    /**
     * Counts reconnects made by wsFail for timeouts and exceptions alike. It is also passed to
     * OrangeProvider.getTimeout, so the first connect waits 10 s and later ones use the configured
     * timeout. Only clearNumber resets it.
     */
    private int numberOfReconnectOnWsTimeout = 0;

    /**
     * Per-cause counters compared with limits the caller passes in; they only grow until
     * clearNumber.
     */
    private int numberOfReconnectOnPeerConnectionError = 0;
    private int numberOfReconnectOnChannelError = 0;
    private int numberOfReconnectOnSdpFail = 0;

    /**
     * Consecutive 1112 or 1113 verify replies; a success reply or clearNumber resets it.
     */
    private int numberOfReconnectOnVerifyError = 0;
    // error : 解码失败时是否连续多次解码失败, 如果是, 则每隔一段时间上报一次
    private long lastDecodeFailedTime;
    /**
     * In milliseconds and 0 until setDecodeFailedInterval is called; at 0 the delta check ignores
     * nothing unless the clock goes backwards.
     */
    private long decodeFailedReportInterval;

    /**
     * { @link ReconnectServer#decodeError(int, String)}
     */
    int codec = Codec._265;
    /**
     * Makes codecStatistic act only on the first usable codec name per connection; reconnect and
     * disconnectFromServer clear it.
     */
    private boolean isRecordStatisticCodecName;

    /**
     * 是否因为 WS 而上报了 6043
     */
    volatile boolean isWSTimeoutThrow6043;

    /**
     * Software Or GPU
     */
    boolean softwareDecode;

    /**
     * Plain int constants rather than an enum, so codec is compared with == and may be set to
     * these two values only.
     */
    interface Codec {
        int _264 = 0;
        int _265 = 1;
    }

    /**
     * A null orangeProvider falls back to the built-in timeout and reconnect limit. A null
     * rtcClient or handler turns reconnects, reports and posts into logged no-ops.
     */
    public ReconnectServer(RtcClient rtcClient, OrangeProvider orangeProvider, Handler handler) {
        this.rtcClient = rtcClient;
        this.orangeProvider = orangeProvider;
        this.handler = handler;
    }

    /**
     * Maps the engine's configured codec type onto codec; any other value is logged and leaves the
     * current codec unchanged.
     */
    public void codecMethod(int codecType) {
        if (codecType == BaseGamingConfig.CGVideoCodecType.CG_VIDEO_CODEC_TYPE_H265.codecType) {
            codec = Codec._265;
        } else if (codecType == BaseGamingConfig.CGVideoCodecType.CG_VIDEO_CODEC_TYPE_H264.codecType) {
            codec = Codec._264;
        } else {
            DLog.e(TAG, "unknown codec type: " + codecType);
        }
    }

    /**
     * Treats a decoder-reported name as proof the stream is live, so it also sets
     * isWebSocketConnected and a later close is not handled as a failed connect. The match is by
     * substring, with "265" checked before "264".
     */
    public void codecStatistic(String codecName) {
        if (isRecordStatisticCodecName
                || TextUtils.isEmpty(codecName)
                || TextUtils.equals(codecName, "unknown")) {
            return;
        }
        isWebSocketConnected = true;
        isRecordStatisticCodecName = true;
        if (codecName.contains("265")) {
            codec = Codec._265;
        } else if (codecName.contains("264")) {
            codec = Codec._264;
        } else {
            DLog.e(TAG, "UNKNOWN CODEC: " + codecName);
        }
    }

    /**
     * Arms the connect timeout; webSocketConnected must run before it fires or wsFail runs.
     * Returns the delay used, e.g. 10000 ms on the first attempt with a provider, 5000 ms with
     * none.
     */
    public int connectToServer() {
        isWebSocketConnected = false;
        int timeout = CONNECT_GAME_SERVER_TIMEOUT;
        if (orangeProvider != null) {
            timeout = orangeProvider.getTimeout(numberOfReconnectOnWsTimeout, CONNECT_GAME_SERVER_TIMEOUT);
        }
        DLog.i(TAG, "connectToServer timeout: " + timeout);
        post(timeoutRunnable, timeout);
        return timeout;
    }

    public void webSocketConnected() {
        isWebSocketConnected = true;
        cancel(timeoutRunnable);
    }

    public void webSocketClose(
            boolean isClientQuit,
            boolean isServerQuit,
            WebSocket.WebSocketConnectionObserver.WebSocketCloseNotification code
    ) {
        // Read and cleared together: a close after a successful open is ignored here, and only a
        // close during the connect attempt can trigger recovery.
        boolean _webSocketConnected = isWebSocketConnected;
        isWebSocketConnected = false;

        if (_webSocketConnected) {
            return;
        }

        // Only closes with isClientQuit set, isServerQuit clear and one of these notifications
        // count. They replace the pending timeout with the exception path after 50 ms, which
        // shares wsFail's counter.
        if (isClientQuit
                && !isServerQuit
                && (
                code == WebSocket.WebSocketConnectionObserver.WebSocketCloseNotification.CANNOT_CONNECT
                        || code == WebSocket.WebSocketConnectionObserver.WebSocketCloseNotification.CONNECTION_LOST
                        || code == WebSocket.WebSocketConnectionObserver.WebSocketCloseNotification.PROTOCOL_ERROR
                        || code == WebSocket.WebSocketConnectionObserver.WebSocketCloseNotification.INTERNAL_ERROR
                        || code == WebSocket.WebSocketConnectionObserver.WebSocketCloseNotification.SERVER_ERROR
        )) {

            cancel(timeoutRunnable);
            post(wsExceptionRunnable);
        }
    }

    public boolean webSocketVerify(String text) {

        DLog.i(TAG, "VerifyResult: " + text
                + ", numberOfReconnectOnVerifyError: " + numberOfReconnectOnVerifyError);

        // 200 and 1110 are treated as success and reset the retry count.
        if (TextUtils.equals(text, "200")
                || TextUtils.equals(text, "1110")
                ) {
            numberOfReconnectOnVerifyError = 0;
            return true;
        }

        if (TextUtils.equals(text, "1113")
                || TextUtils.equals(text, "1112")) {

            numberOfReconnectOnVerifyError ++;
            // The third consecutive 1112 or 1113 returns false without scheduling, so at most two
            // retries run, each 1000 ms after its reply.
            if (numberOfReconnectOnVerifyError >= 3) {
                return false;
            }

            int what = TextUtils.equals(text, "1113")
                    ? GameStatisticsConst.GAME_INFO_VERIFY_GAME_NOT_READY
                    : GameStatisticsConst.GAME_INFO_VERIFY_NOT_ASSIGN;

            String reason = TextUtils.equals(text, "1113")
                    ? "reconnect by GAME_INFO_VERIFY_GAME_NOT_READY"
                    : "reconnect by GAME_INFO_VERIFY_NOT_ASSIGN";

            // reconnectRunnable is a new lambda each time, so the earlier one must be removed by
            // reference here; post only removes the exact instance it is given.
            cancel(reconnectRunnable);
            reconnectRunnable = () -> reconnect(what, reason);
            post(reconnectRunnable, 1000);
            return true;
        }

        DLog.e(TAG, "UNKNOWN CASE #webSocketVerify");
        return false;
    }

    /**
     * @return true if a reconnect was scheduled
     */
    public boolean peerConnectionError(String reason, int reconnectByPCCount) {
        // With a limit of 1, the first error schedules a reconnect and every later one returns
        // false until clearNumber.
        if (numberOfReconnectOnPeerConnectionError < reconnectByPCCount) {
            numberOfReconnectOnPeerConnectionError ++;

            cancel(reconnectRunnable);
            reconnectRunnable = () -> reconnect(GameStatisticsConst.GAME_INFO_RECONNECT_BY_PEER_CONNECTION_ERROR, reason);
            post(reconnectRunnable);
            return true;
        }

        return false;
    }

    /**
     * @return true if a reconnect was scheduled
     */
    public boolean channelError(String reason, int reconnectByChannelCount) {
        if (numberOfReconnectOnChannelError < reconnectByChannelCount) {
            numberOfReconnectOnChannelError ++;

            cancel(reconnectRunnable);
            reconnectRunnable = () -> reconnect(GameStatisticsConst.GAME_INFO_RECONNECT_BY_CHANNEL_ERROR, reason);
            post(reconnectRunnable);
            return true;
        }

        return false;
    }

    /**
     * @return true if a reconnect was scheduled
     */
    public boolean sdpSetFailure(String reason, int reconnectBySDPCount) {
        if (numberOfReconnectOnSdpFail < reconnectBySDPCount) {
            numberOfReconnectOnSdpFail ++;

            cancel(reconnectRunnable);
            reconnectRunnable = () -> reconnect(GameStatisticsConst.GAME_INFO_RECONNECT_BY_SDP_FAILURE, reason);
            post(reconnectRunnable);
            return true;
        }

        return false;
    }

    public void setDecodeFailedInterval(final int interval) {
        // Seconds to milliseconds, e.g. 5 becomes 5000.
        decodeFailedReportInterval = interval * 1000;
    }

    /**
     * Fallback ladder: H.265 HW to SW, H.265 SW to H.264 HW, H.264 HW to SW, and H.264 SW reports
     * GAME_STATUS_UPLOAD_ERROR. The delta is measured from the previous decode error in any branch
     * and refreshed even when ignored, so errors steadily closer than the interval are never
     * reported. The first error has a huge delta and is reported.
     */
    public void decodeError(int what, String extra) {
        DLog.e(TAG, "decodeError msg:" + what + "  info:" + extra);
        long time = System.currentTimeMillis() - lastDecodeFailedTime;
        lastDecodeFailedTime = System.currentTimeMillis();

        if (codec == Codec._265 && !softwareDecode) {

            // softwareDecode changes only when the runnable runs, so errors within the 50 ms delay
            // re-post the same runnable instead of stepping further down the ladder.
            post(degradeSWRunnable);

        } else if (codec == Codec._265 && softwareDecode) {

            // Cleared at once rather than in the runnable, so after degradeCodecRunnable switches
            // to H.264 the next error takes the H.264 hardware branch.
            softwareDecode = false;
            post(degradeCodecRunnable);

        } else if (codec == Codec._264 && !softwareDecode) {

            post(degradeSWRunnable);

        } else {

            if (time < decodeFailedReportInterval) {
                DLog.w(TAG, "Ignore this decode error, because delta < interval.");
                return;
            }

            sendMsg(RtcClient.GAME_STATUS_UPLOAD_ERROR, what, extra);
        }
    }

    public boolean degradeCodec() {
        // Checks only the current codec; the switch and the reconnect happen when
        // degradeCodecRunnable runs, and the decode mode is left as is.
        if (codec == Codec._264) {
            DLog.e(TAG, "CODEC IS H264");
            return false;
        }
        post(degradeCodecRunnable);
        return true;
    }

    public boolean upgradeCodec() {

        if (codec == Codec._265) {
            DLog.e(TAG, "CODEC IS H265");
            return false;
        }
        post(upgradeCodecRunnable);

        return true;
    }

    public boolean degradeSoftware() {
        // Returns false when already in software mode; otherwise the flag is set by
        // degradeSWRunnable when it runs.
        if (softwareDecode) {
            DLog.e(TAG, "DECODER IS SW");
            return false;
        }
        post(degradeSWRunnable);
        return true;
    }

    public boolean upgradeHardware() {
        if (!softwareDecode) {
            DLog.e(TAG, "DECODER IS HW");
            return false;
        }
        post(upgradeHWRunnable);
        return true;
    }

    /**
     * Whether a peer connection or data channel reconnect has been made.
     */
    public boolean isReconnectByWebRtc() {
        return numberOfReconnectOnChannelError > 0 || numberOfReconnectOnPeerConnectionError > 0;
    }

    public void dropTooMuch(String reason) {
        // Only logs the current codec and schedules no recovery.
        DLog.i(TAG, "drop frame too much, be careful! codec: " + codec);
    }

    public void noSurface() {
        // No counter limits this reconnect; each call replaces and re-schedules it.
        cancel(reconnectRunnable);
        reconnectRunnable = () -> reconnect(GameStatisticsConst.GAME_INFO_RECONNECT_NO_SURFACE, "reconnect by GAME_INFO_RECONNECT_NO_SURFACE");
        post(reconnectRunnable);
    }

    public void memcpyNativeBufferError() {
        cancel(reconnectRunnable);
        reconnectRunnable = () -> reconnect(GameStatisticsConst.GAME_INFO_RECONNECT_NATIVE_BUFFER_MEMCPY_ERROR, "reconnect by GAME_INFO_RECONNECT_NATIVE_BUFFER_MEMCPY_ERROR");
        post(reconnectRunnable);
    }

    /**
     * Removes every pending runnable and clears the connection flags, but keeps codec,
     * softwareDecode, isWSTimeoutThrow6043 and all counters.
     */
    public void disconnectFromServer() {
        if (handler == null) {
            DLog.e(TAG, "Handler is NULL from #cancel");
            return;
        }
        handler.removeCallbacks(degradeSWRunnable);
        handler.removeCallbacks(degradeCodecRunnable);
        handler.removeCallbacks(upgradeCodecRunnable);
        handler.removeCallbacks(upgradeHWRunnable);
        handler.removeCallbacks(reconnectRunnable);
        handler.removeCallbacks(timeoutRunnable);
        handler.removeCallbacks(wsExceptionRunnable);

        isRecordStatisticCodecName = false;
        isWebSocketConnected = false;
    }

    public void clearNumber() {
        // Resets all five retry counters; isWSTimeoutThrow6043 is left set if it was set.
        numberOfReconnectOnWsTimeout = 0;
        numberOfReconnectOnPeerConnectionError = 0;
        numberOfReconnectOnChannelError = 0;
        numberOfReconnectOnSdpFail = 0;
        numberOfReconnectOnVerifyError = 0;
    }

    // WS 正常超时

    private Runnable timeoutRunnable = () -> wsFail(
            GameStatisticsConst.GAME_INFO_WS_CONNECT_TIME_OUT,
            "reconnect by GAME_INFO_WS_CONNECT_TIME_OUT",
            "连接游戏服务器失败(ws connect timeout)"
    );

    // WS 因异常情况超时

    private Runnable wsExceptionRunnable = () -> wsFail(
            GameStatisticsConst.GAME_INFO_WS_CONNECT_EXCEPTION,
            "reconnect by GAME_INFO_WS_CONNECT_EXCEPTION",
            "连接游戏服务器失败(ws connect exception)"
    );

    /**
     * The timeout and exception paths share one counter. Once it is used up,
     * GAME_STATUS_UPLOAD_ERROR with ERROR_CODE_CONNECT_GSERVER_TIMEOUT (6043) is sent at most once,
     * because this class never clears isWSTimeoutThrow6043.
     */
    private void wsFail(int what, String reason, String reasonForOuterWorld) {
        int reconnectionNum;
        if (orangeProvider == null) {
            reconnectionNum = OrangeProvider.RECONNECT_NUM_ON_WS_TIME_OUT;
        } else {
            reconnectionNum = orangeProvider.getReconnectByWsTimeoutCount();
        }
        DLog.w(TAG, "wsFail invoke, numberOfReconnectOnWsTimeout: " + numberOfReconnectOnWsTimeout
                + ", reconnectByWsTimeoutCount: " + reconnectionNum
                + ", isWebSocketConnected: "+ isWebSocketConnected
                + ", reconnectConst: " + what
                + ", isWSTimeoutThrow6043: " + isWSTimeoutThrow6043);

        // With the default limit of 1, the first timeout or exception reconnects and the next one
        // sends 6043.
        if (numberOfReconnectOnWsTimeout < reconnectionNum) {
            numberOfReconnectOnWsTimeout ++;
            reconnect(what, reason);
        } else {
            if (!isWSTimeoutThrow6043) {
                sendMsg(RtcClient.GAME_STATUS_UPLOAD_ERROR, AcgGameErrorCode.ERROR_CODE_CONNECT_GSERVER_TIMEOUT, reasonForOuterWorld);
                isWSTimeoutThrow6043 = true;
            }
        }
    }

    private void post(Runnable runnable) {
        // Uses the 50 ms default delay.
        post(runnable, RECONNECT_DELAY);
    }

    private void post(Runnable runnable, long delay) {
        if (runnable == null) {
            DLog.e(TAG, "Runnable is NULL from #post");
            return;
        }
        if (handler == null) {
            DLog.e(TAG, "Handler is NULL from #post");
            return;
        }
        // Removing first keeps a runnable pending at most once; posting it again restarts its
        // delay instead of queuing a second run.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, delay);
    }

    private void cancel(Runnable runnable) {
        if (runnable == null) {
            DLog.e(TAG, "Runnable is NULL from #cancel");
            return;
        }
        if (handler == null) {
            DLog.e(TAG, "Handler is NULL from #cancel");
            return;
        }
        handler.removeCallbacks(runnable);
    }

    /**
     * Holds the reconnect lambda scheduled last so a newer request can cancel it.
     */
    private Runnable reconnectRunnable;
    /**
     * Each switch runnable updates the decode field first and then reconnects, so the field
     * already holds the new value when RtcClient.reconnect is called.
     */
    private Runnable degradeSWRunnable = () -> {
        softwareDecode = true;
        reconnect(GameStatisticsConst.GAME_INFO_RECONNECT_BY_DECODE_ERROR, "reconnect by GAME_INFO_RECONNECT_BY_DECODE_ERROR");
    };
    private Runnable degradeCodecRunnable = () -> {
        codec = Codec._264;
        reconnect(GameStatisticsConst.GAME_INFO_RECONNECT_DEGRADE_H265, "reconnect by GAME_INFO_RECONNECT_DEGRADE_H265");
    };
    private Runnable upgradeCodecRunnable = () -> {
        codec = Codec._265;
        reconnect(GameStatisticsConst.GAME_INFO_RECONNECT_UPGRADE_H265_DEBUG, "reconnect by GAME_INFO_RECONNECT_UPGRADE_H265_DEBUG");
    };
    private Runnable upgradeHWRunnable = () -> {
        softwareDecode = false;
        reconnect(GameStatisticsConst.GAME_INFO_RECONNECT_UPGRADE_HW_DEBUG, "reconnect by GAME_INFO_RECONNECT_UPGRADE_HW_DEBUG");
    };

    private void reconnect(int reconnectConst, String reason) {
        // Cleared before the null check, so the next connection's codec name is recorded again
        // even when no client is present.
        isRecordStatisticCodecName = false;
        if (rtcClient == null) {
            DLog.e(TAG, "RtcClient is NULL from #reconnect");
            return;
        }
        rtcClient.reconnect(reconnectConst, reason);
    }

    private void sendMsg(int what, int extra, Object info) {
        if (rtcClient == null) {
            DLog.e(TAG, "RtcClient is NULL from #sendMsg");
            return;
        }
        rtcClient.sendMsg(what, extra, info);
    }
}
