/*
 * Runs one cloud-gaming streaming session on Android. It builds a WebSocket signaling URL, creates
 * the video render and EGL base, a PeerConnectionClient and a DataChannelObserver, and then reacts
 * to the signaling, peer-connection, decoder, network and view callbacks it implements. Callbacks
 * come from several sources, but most listener notifications go through sendMsg into mHandler,
 * which runs on the main looper and passes them on to the GamingListener. The environment is
 * expected to be set through a setRunningEnvironment overload before connectToServer, because the
 * render, context and listener come from the fields it stores. Each connect first runs
 * disconnectRunnable, so the old render, peer connection and EGL base are torn down before new
 * ones are built. ReconnectServer, CandidateComplemented and OrangeProvider share this client and
 * decide retries, candidate handling and feature switches.
 */
package com.jalrivio.engine.rtcstreaming;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.jalrivio.engine.AcgGameErrorCode;
import com.jalrivio.engine.AcgGamePlay;
import com.jalrivio.engine.avcontrol.AcgAvControl;
import com.jalrivio.engine.bwecontrol.AcgBweControl;
import com.jalrivio.engine.config.BaseGamingConfig;
import com.jalrivio.engine.config.CGConfig;
import com.jalrivio.engine.entity.GameStatisticsConst;
import com.jalrivio.engine.game.GamingListener;
import com.jalrivio.engine.game.GamingMessageSender;
import com.jalrivio.engine.input.InputUtility;
import com.jalrivio.engine.netutil.BlueToothService;
import com.jalrivio.engine.netutil.NetStateChangeReceiver;
import com.jalrivio.engine.netutil.NetworkListener;
import com.jalrivio.engine.notify.AcgGameCursorInfo;
import com.jalrivio.engine.notify.AcgGameCursorPos;
import com.jalrivio.engine.notify.AcgHeartBeatBackgroundInfo;
import com.jalrivio.engine.notify.AcgPauseToBackgroundInfo;
import com.jalrivio.engine.notify.AcgResumeFromBackgroundInfo;
import com.jalrivio.engine.session.ConnectInfo;
import com.jalrivio.engine.optdelay.AcgOpTimeDelay;
import com.jalrivio.engine.statistics.AppendStatistics;
import com.jalrivio.engine.statistics.LiveReport;
import com.jalrivio.engine.statistics.RtcStatistics;
import com.jalrivio.engine.statistics.RtcStatsRemoteReporter;
import com.jalrivio.engine.statistics.StatisticsEvent;
import com.jalrivio.engine.statistics.StatsUnit;
import com.jalrivio.engine.utils.DLog;
import com.jalrivio.engine.utils.HeartBreakTools;
import com.jalrivio.engine.utils.JSONUtils;
import com.jalrivio.engine.utils.PingTools;
import com.jalrivio.engine.utils.ProtoUtils;
import com.jalrivio.engine.utils.SystemUtil;
import com.jalrivio.engine.utils.ThreadPool;
import com.jalrivio.engine.utils.TimeLogTools;
import com.jalrivio.engine.utils.Utils;
import com.jalrivio.engine.utils.VerifyState;
import com.jalrivio.engine.utils.WebRtcUtils;
import com.google.protobuf.ByteString;

import de.tavendo.autobahn.WebSocket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.bradarex.apprtc.AcgWebSocketChannelClient;
import org.bradarex.apprtc.AcgWebSocketRTCClient;
import org.bradarex.apprtc.AppRTCAudioManager;
import org.bradarex.apprtc.AppRTCClient;
import org.bradarex.apprtc.DataChannelParameters;
import org.bradarex.apprtc.PeerConnectionClient;
import org.bradarex.apprtc.PeerConnectionEvents;
import org.bradarex.apprtc.PeerConnectionParameters;
import org.bradarex.apprtc.frame.BlackChecker;
import org.bradarex.apprtc.frame.BusinessExtractor;
import org.bradarex.apprtc.frame.ExtractDelegate;
import org.bradarex.apprtc.frame.FrameExtractor;
import org.bradarex.apprtc.render.AcgRender;
import org.bradarex.apprtc.render.AcgSurfaceRender;
import org.bradarex.apprtc.render.AcgSurfaceTextureRender;
import org.bradarex.apprtc.render.AcgSurfaceViewDirectRender;
import org.bradarex.apprtc.render.AcgSurfaceViewGLRender;
import org.bradarex.apprtc.render.AcgTextureViewDirectRender;
import org.bradarex.apprtc.render.AcgTextureViewRender;
import org.bradarex.apprtc.util.NetworkUtil;
import org.bradarex.apprtc.util.NotchUtils;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.GlAutoFitDrawer;
import org.webrtc.IceCandidate;
import org.webrtc.LocalFrame;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.TextureEglRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSink;

/**
 * One object receives all session events by implementing every listed callback interface. Most of
 * the callbacks only turn an event into a sendMsg code for the listener, or hand it to
 * ReconnectServer, which decides whether to retry.
 */
public class RtcClient implements
        // AppRTCClient接口
        AppRTCClient.SignalingEvents,
        AppRTCClient.OnSignalingVerifyStateCallback,
        // PeerConnectionClient接口
        PeerConnectionEvents,
        // StatisticsEvent接口
        StatisticsEvent,
        // NetworkListener接口
        NetworkListener,
        // GlAutoFitDrawer接口
        GlAutoFitDrawer.OnFitSizeListener,
        // OnNetStateChangedListener接口
        NetStateChangeReceiver.OnNetStateChangedListener,
        // FrameExtractor接口
        FrameExtractor.OnBitmapAvailableListener,
        // VideoRender接口
        EglRenderer.NoSurfaceErrorListener,
        BlackChecker.OnBlackFrameFoundListener,
        BlackChecker.OnBase64ImageCallback,
        // LiveReport接口
        LiveReport.OnStatsRemoteReporterChangedListener,
        // 蓝牙接口
        BlueToothService.OnBlueToothStateChangedListener,
        // RemoteBus接口
        RBusHubSendListener,
        // 状态消息接口
        GamingMessageSender,
        // WebSocket连接信息接口
        ConnectInfo {

    /**
     * Started on each connect, told about the first rendered frame, and stopped in disconnect.
     */
    private final HeartBreakTools heartBreakTools = new HeartBreakTools();
    /**
     * Decode-stuck times at or above this value are reported by onDecodeStuckEvent(int).
     * setAVLagThreshold replaces the default of 85.
     */
    private int avLagReportThreshold = 85; // avSyncThreshold

    /**
     * Bitrate in kbps from the previous statistics sample. -1 means there is no sample yet, so the
     * first sample seeds it and the drop check then compares that sample with itself. Teardown
     * resets it to -1, and getWebRtcBitrate reports 0 while it is negative.
     */
    protected int preBitrate = -1;
    /**
     * Last statistics JSON built by uploadStatisticsData and sent to the listener.
     */
    protected String statisticInfo = "";

    private static final String TAG = "RtcClient";

    public static final int GAME_CONTROL_TOUCH = 1;

    /**
     * Message "what" codes handled by mHandler's switch. For GAME_STATUS_UPLOAD_INFO and
     * GAME_STATUS_UPLOAD_ERROR, arg1 holds the info or error code and obj holds the text given to
     * the listener.
     */
    public static final int GAME_STATUS_UPLOAD_INFO = 0x1000;
    public static final int GAME_STATUS_UPLOAD_ERROR = 0x1001;
    private static final int GAME_STATUS_UPLOAD_STATISTICS = 0x1002;
    private static final int GAME_STATUS_STARTED = 0x1004;
    private static final int GAME_STATUS_NO_DATA = 0x1005;
    public static final int GAME_STATUS_CURSOR_INFO = 0x1006;
    public static final int GAME_STATUS_CURSOR_POS = 0x1007;
    public static final int GAME_STATUS_RECEIVE_MSG = 0x1008;
    public static final int GAME_STATUS_RECEIVE_GAME_IMM_INFO = 0x1009;
    public static final int GAME_STATUS_RECEIVE_AGENT_IMM_INFO = 0x100a;
    public static final int GAME_STATUS_RECEIVE_GAME_IMM_CONTEXT = 0x100b;
    private static final int GAME_STATUS_REPORT_DATA = 0x100c;
    private static final int GAME_STATUS_REPORT_OPT_DATA = 0x100d;
    public static final int GAME_STATUS_CLIP_CURSOR = 0x1010;
    private static final int GAME_STATUS_REPORT_EXPERIENCE = 0x100f;
    public static final int GAME_STATUS_FRAME_RESOLUTION_CHANGED = 0x2001;

    /**
     * Evaluates to 0x200F. mHandler turns it into a reportStats message on the data channel
     * instead of a listener call.
     */
    public static final int GAME_STATUS_REQUEST_REPORT_EXPERIENCE = 0x2001 + 0xE;

    public static final int GAME_STATUS_TRANSPOTR_TYPE = 0x1845;

    /**
     * These codes, like GAME_STATUS_RECEIVE_MSG, make mHandler pass obj as a byte array to
     * GamingListener.onGameData.
     */
    public static final int RECEIVE_GAME_DATA_0X10001 = 0x10001;
    public static final int RECEIVE_GAME_DATA_0XD0001 = 0xD0001;
    public static final int RECEIVE_GAME_DATA_0X10011 = 0x10011;
    // 1011
    public static final int RECEIVE_GAME_DATA_0X1011 = 0x1011;

    // 解码首帧上报时间
    private boolean hasReportedFirstFrameDecTime;

    /**
     * Default capture size passed to PeerConnectionParameters in initParams.
     */
    private static final int DEFAULT_VIDEO_WIDTH = 1280;
    private static final int DEFAULT_VIDEO_HEIGHT = 720;
    /**
     * Milliseconds the network may stay down before noNetworkRunnable ends the session.
     */
    private static final long DELAY_NO_NET = 10000;
    /**
     * mHandler handles this code by calling GamingListener.videoCodecError without arguments.
     */
    private static final int GAME_STATUS_CODEC_ERROR = 0x1003;

    /**
     * Holds this client from construction on. It is handed out by getFunctionProvider.
     */
    private FunctionProvider functionProvider = new FunctionProvider(this);
    /**
     * Sequence number for background heartbeats. pauseToBackground sets it to 0, and
     * heartbeatInBackground increments it after each send.
     */
    private int heartbeatSeq = 0;
    /**
     * True between onPause and onResume. It gates background heartbeats, the noSurface retry count
     * and the black-frame bitrate check, and it goes into every statistics JSON as pauseState.
     */
    private boolean isPause = false;
    /**
     * Time of the last onResume. noSurface does not count surface losses within 1000 ms of it.
     */
    private long timestampsWhenResume = 0;
    /**
     * Set once noSurface has counted a retry for the current connection. connectToServerInternal
     * clears it, so each connection counts at most one loss.
     */
    private boolean isInvokedNoSurface = false;
    /**
     * Created lazily by connectToServer or connectToServerInternal and kept across reconnects. It
     * is volatile because callbacks on other threads read it while a connect may create it.
     */
    protected volatile ReconnectServer reconnectServer;
    /**
     * Landscape flag. It comes from the screen size (initScreenSize, setScreenDimension) or from
     * the latest frame resolution and rotation. setDisplayRatio uses it to choose between 16:9 and
     * 9:16.
     */
    private boolean mbLandscape = true;

    public TimeLogTools getTimeLogTools() {
        return timeLogTools;
    }

    /**
     * Forwards TimeLogTools step reports as GAME_INFO_STEP info messages. Teardown detaches it and
     * each connect attaches it again.
     */
    private TimeLogTools.OnStatisticCallback onStatisticCallback = s -> sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_STEP, s);


    /**
     * Control bits from the server answer, stored in onWebSocketServerAnswer. The value is 0 until
     * the first answer arrives.
     */
    public int getSupportedControls() {
        return supportedControls;
    }

    // 保存云端支持的控制命令
    private int supportedControls;

    /**
     * Holds CGConfig.isEncryptConnect as read on the last connect. The same value sets the tls
     * flag in the signaling URL.
     */
    public boolean isEncrypt() {
        return encrypt;
    }

    @Override
    public void updateStats(StatsUnit s) {
        // Direct renders skip the GL pipeline, so their stats can come without decode figures.
        // When decodeTime and decodeFps are both 0, they are filled from the peer client's
        // direct-decode counters. For the TextureView direct render, its own render fps and
        // intervals are filled as well.
        if (gameViewRender instanceof AcgSurfaceViewDirectRender
                || gameViewRender instanceof AcgTextureViewDirectRender) {
            if (peerConnectionClient != null && s.decodeTime == 0 && s.decodeFps == 0) {
                s.decodeTime = peerConnectionClient.decodeMsByDirect;
                s.decodeFps = peerConnectionClient.decodeFpsByDirect;
                if (gameViewRender instanceof AcgTextureViewDirectRender) {
                    s.renderFps = ((AcgTextureViewDirectRender) gameViewRender).getRenderFps();
                    s.acgRenderIntervals = ((AcgTextureViewDirectRender) gameViewRender).getRenderIntervals();
                }
            }
        }

        // ReconnectServer sees the codec name in use on every stats tick, before the stats are
        // published.
        if (reconnectServer != null) {
            reconnectServer.codecStatistic(s.codecName);
        }

        // Publishes the stats to the listener first. When the server asked for stutter feedback,
        // it then sends stutter figures back over the data channel.
        uploadStatisticsData(s);
        reportStutter(s);
    }

    /**
     * Taken from the server answer. While false, reportStutter sends nothing.
     */
    private boolean stutterFeedback;

    private void reportStutter(StatsUnit s) {
        if (!stutterFeedback) {
            return;
        }

        PeerConnectionClient peerClient = getPeerClient();
        if (peerClient == null) {
            DLog.e(TAG, "PeerConnectionClient is NULL from #reportStutter");
            return;
        }

        // Builds a BweControl message with receive and decode stutter and the frame variation
        // figures, with the FEC loss rate fixed at -1. It is sent on the data channel under a
        // fixed method number.
        AcgBweControl.BweControl.Builder builder = AcgBweControl.BweControl.newBuilder();
        builder.setFecLossRate(-1f);
        builder.setRecvStutter((float) s.recvStutter);
        builder.setDecodeStutter((float) s.decodeStutter);
        builder.setRecvFrameCVar((float) s.recvFrameCVar);
        builder.setDecodeFrameCVar((float) s.decodeFrameCVar);
        peerClient.sendData(createProtocolPackage(8388610, builder.build().toByteArray()));
    }

    @Override
    public void uploadReports(String s) {
        // Report text from the statistics side goes to the listener as a report-data info message.
        sendMsg(GAME_STATUS_UPLOAD_INFO, AcgGameErrorCode.INFO_CODE_REPORT_DATA, s);
        DLog.d(TAG, "uploadReports : " + s);
    }

    @Override
    public void onDecodeStuckEvent(boolean decodeByHardware, int decodeTime) {
        // Sends one of two fixed strings, chosen by whether decoding is done in hardware. The
        // decode time then follows under a second info code.
        sendMsg(GAME_STATUS_UPLOAD_INFO, AcgGameErrorCode.INFO_CODE_DECODE_STUCK, decodeByHardware ? "200" : "85");
        sendMsg(GAME_STATUS_UPLOAD_INFO, 6093, String.valueOf(decodeTime));
    }

    @Override
    public void onDecodeFirstFrame(int decodeTime, int videoWidth, int videoHeight) {
        // 解码首帧上报时间
        if (!hasReportedFirstFrameDecTime) {
            // Reported once per connection. disconnectRunnable clears the flag.
            hasReportedFirstFrameDecTime = true;
            DLog.d(TAG, "INFO_CODE_FIRST_FRAME_DECODE_TIME:" + decodeTime);
            sendMsg(GAME_STATUS_UPLOAD_INFO, AcgGameErrorCode.INFO_CODE_FIRST_FRAME_DECODE_TIME, String.valueOf(decodeTime));
        }

        // 记录视频真实宽高
        actualVideoWidth = videoWidth;
        // Exposed by getActualVideoWidth and getActualVideoHeight. onDecodeFrameReso updates them
        // again when the stream size changes later.
        actualVideoHeight = videoHeight;
    }

    @Override
    public void onDecodeFrameReso(int videoWidth, int videoHeight) {
        // 记录视频真实宽高
        actualVideoWidth = videoWidth;
        actualVideoHeight = videoHeight;
    }

    private int actualVideoWidth;
    private int actualVideoHeight;

    public int getActualVideoWidth() {
        return actualVideoWidth;
    }

    public int getActualVideoHeight() {
        return actualVideoHeight;
    }

    @Override
    public void onDecodeStuckEvent(int decodeTime) {
        DLog.w(TAG, "decode stuck " + decodeTime);
        // Example: with the default threshold of 85, a decode time of 90 is reported, while 60 is
        // only logged.
        if (decodeTime >= avLagReportThreshold) {
            sendMsg(GAME_STATUS_UPLOAD_INFO, AcgGameErrorCode.INFO_CODE_DECODE_STUCK, String.valueOf(decodeTime));
        }
    }

    /**
     * Wraps a payload with its method number using ProtoUtils. Each data-channel send in this
     * class goes through it.
     */
    public byte[] createProtocolPackage(int method, byte[] data) {
        return ProtoUtils.createProtocolPackage(method, data);
    }

    @Override
    public void onDecodeErrorEvent(String errorTag, int errorCode, String cause) {
        // Three routes. A fill-data error goes to ReconnectServer's native-buffer handler. An
        // audio-record init error becomes error 6827 with its cause. Anything else becomes the
        // generic decode error, with the numeric code in the text.
        if (TextUtils.equals(errorTag, "DECSTAFILLDATAERROR")) {
            if (reconnectServer != null) {
                reconnectServer.memcpyNativeBufferError();
            }
        } else if (TextUtils.equals(errorTag, "AUDIO_RECORD_INIT_ERROR")) {
            decodeError(6827, cause);
        } else {
            decodeError(AcgGameErrorCode.ERROR_CODE_DECODE_ERROR, "decode error: " + errorCode);
        }
    }

    /**
     * Acts only through ReconnectServer. Before connectToServer has created it, the error is
     * dropped.
     */
    public void decodeError(int errorCode, String cause) {
        if (reconnectServer != null) {
            reconnectServer.decodeError(errorCode, cause);
        }
    }


    // 丢帧情况
    @Override
    public void onDropFrame(int frameDropNum) {
        sendMsg(GAME_STATUS_UPLOAD_INFO, AcgGameErrorCode.INFO_CODE_DROP_FRAME, String.valueOf(frameDropNum));
    }

    /**
     * Number of too-much-drop events, counted without an onDropNone in between, needed before
     * anything is reported.
     */
    private static final int MAX_DROP_MUCH_COUNT = 3;
    private int dropTooMuchCount;

    @Override
    public void onDropTooMuch(String s) {
        DLog.e(TAG, "drop frame too much, be careful!");
        // Example: the first two calls only count. From the third call on, each call reports and
        // notifies ReconnectServer, until onDropNone sets the count back to 0.
        dropTooMuchCount++;
        if (dropTooMuchCount < MAX_DROP_MUCH_COUNT) {
            return;
        }
        sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_DROP_TOO_MUCH, "drop frame too much, be careful!");

        if (reconnectServer != null) {
            reconnectServer.dropTooMuch(s);
        }
    }

    @Override
    public void onDropNone() {
        dropTooMuchCount = 0;
    }

    // 丢包情况
    @Override
    public void onLostPacket(boolean hasLostPacket, int lostPacketNum) {
        // Only losses are reported. A call with hasLostPacket false sends nothing.
        if (hasLostPacket) {
            sendMsg(GAME_STATUS_UPLOAD_INFO, AcgGameErrorCode.INFO_CODE_AUDIO_LOST_PACKET, String.valueOf(lostPacketNum));
        }
    }


    // 解析音频开始时间
    private long firstDecodeAudioTime = 0;

    @Override
    public void onAudioRec() {
        // Records the first decoded audio once per connection. disconnectWebRtc sets the time back
        // to 0, so the next connection reports again.
        if (firstDecodeAudioTime == 0) {
            firstDecodeAudioTime = System.currentTimeMillis();
            DLog.i(TAG, "first time decode audio:" + firstDecodeAudioTime);
            sendMsg(GAME_STATUS_UPLOAD_INFO, AcgGameErrorCode.INFO_CODE_FIRST_AUDIO_FRAME, "decode time :" + firstDecodeAudioTime);
        }
    }

    @Override
    public void onQP(int qp) {
        if (statistics != null) {
            statistics.qp(qp);
        }
    }

    @Override
    public void onFormatNotFound(int type) {
        String msg = "onFormatNotFound, unknownFormat:" + type;
        DLog.e(TAG, msg);
        sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_FORMAT_NOT_FOUND, msg);
    }

    @Override
    public void onReceiveFirstFrame() {
        // GAME_STATUS_STARTED and the stats events are triggered once per connection.
        // RtcStatistics, however, is told about every call.
        if (!hasReportedFirstFrame) {
            sendMsg(GAME_STATUS_STARTED, 0, "");
            enableStatsEvent();
        }
        hasReportedFirstFrame = true;
        if (statistics != null) {
            statistics.onFirstFrame();
        }
    }

    /**
     * Volatile because it is written by the render callback and by teardown, which can run on
     * different threads.
     */
    private volatile boolean hasReportedFirstFrame = false;

    private int decodecQueueTime;
    // decode队列时延
    @Override
    public void onDecodeFrameDelay(int decodecQueueTime) {
        // Kept for the decodecQueueTime field of the next statistics JSON.
        this.decodecQueueTime = decodecQueueTime;
    }

    @Override
    public void onDecodeStatus(String status) {
        // Two known decoder status strings get their own info codes. Any other status is passed
        // through as plain text.
        if (TextUtils.equals("DECWRONGTHREAD", status)) {
            sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_DECODE_WRONG_THREAD, "Wrong thread, be careful!");
        } else if (TextUtils.equals("DECINITFORMPARAEFAILED", status)) {
            sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_CODEC_INIT_FORMAT_PARAMS_ERROR, "Codec format paras error");
        } else {
            sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_DECODE_STATUS, status);
        }
    }

    @Override
    public void onMsg(int what, int arg1, Object obj) {
        // Lets helper classes post through this client's main-thread handler with the same codes.
        sendMsg(what, arg1, obj);
    }

    @Override
    public void onNetStateChange(boolean isConnected) {
        // Without a context nothing is reported and no shutdown is scheduled. Otherwise the active
        // network is classed as WIFI, MOBILE or ETHERNET, in that order, and falls back to
        // "unknown".
        if (context == null) {
            return;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String networkType = "unknown";
        if (NetworkUtil.isTypeConnected(connectivity, ConnectivityManager.TYPE_WIFI)) {
            networkType = "WIFI";
        } else if (NetworkUtil.isTypeConnected(connectivity, ConnectivityManager.TYPE_MOBILE)) {
            networkType = "MOBILE";
        } else if (NetworkUtil.isTypeConnected(connectivity, ConnectivityManager.TYPE_ETHERNET)) {
            networkType = "ETHERNET";
        }
        sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_NET_CHANGE, networkType);

        // A pending no-network shutdown is cancelled on each change. A connection that returns
        // within 10 s keeps the session, and a new loss starts a fresh 10 s countdown.
        mHandler.removeCallbacks(noNetworkRunnable);

        if (!isConnected) {
            // 断网后，10s后自动断开连接
            mHandler.postDelayed(noNetworkRunnable, DELAY_NO_NET);
        }
    }

    @Override
    public void onNetChanged(final int networkType) {
        sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_NET_STATE, NetStateChangeReceiver.translate(networkType));
    }

    /**
     * Runs on the main looper once DELAY_NO_NET has passed without a connection. It marks the
     * session as failed, reports the disconnect error, and then tears everything down.
     */
    private Runnable noNetworkRunnable = () -> {
        doOnDisconnected("no network");
        DLog.e(TAG, "no network, and reach 10s!");
        disconnectFromServer();
    };


    /**
     * Tears the session down, reconnects with the last server ip, port and connect timeout, and
     * then reports errorCode with the description and a millisecond timestamp.
     */
    public void reconnect(int errorCode, String msgError) {
        DLog.e(TAG, "reconnect(" + errorCode + ", " + msgError + ")");
        disconnectFromServer();
        connectToServerInternal(requestServerIp, requestServerPort, connectTimeout);
        msgError = "description: " + msgError + ", ";
        msgError = msgError + "timestamps:" + System.currentTimeMillis();
        sendMsg(GAME_STATUS_UPLOAD_INFO, errorCode, msgError);
    }

    @Override
    public void onBitmapAvailable(Bitmap bitmap) {
        // Bitmaps sampled by the business extractor go to the listener directly, not through
        // mHandler, so they arrive on whatever thread the extractor calls from.
        final GamingListener listener = gamingListener;
        if (listener != null) {
            listener.onFrameIntervalAvailable(bitmap);
        }
    }

    @Override
    public void noSurface() {
        DLog.w(TAG, "invoke noSurface(), isPause: " + isPause + ", isInvokedNoSurface: " + isInvokedNoSurface + ", noSurfaceRetries: " + noSurfaceRetries);
        // First tries to give the EGL renderer a surface again. The GL SurfaceView render gets the
        // held surface if it is still valid, and the TextureView render gets the stored texture
        // and size. This runs even while paused.
        if (!isPause && eglBase != null && !eglBase.hasSurface() && gameViewRender.getRenderer() != null) {
            if (gameViewRender instanceof AcgSurfaceViewGLRender && surface != null && surface.isValid()) {
                gameViewRender.getRenderer().createEglSurface(surface);
            } else if (gameViewRender instanceof AcgTextureViewRender && null != texture) {
                TextureEglRenderer renderer = (TextureEglRenderer) gameViewRender.getRenderer();
                renderer.onSurfaceTextureAvailable(texture, textureWidth, textureHeight);
            }
        }
        // No loss is counted while paused, within 1 s of a resume, or when a loss was already
        // counted for this connection.
        if (isPause || System.currentTimeMillis() - timestampsWhenResume < 1000 || isInvokedNoSurface) {
            return;
        }
        noSurfaceRetries++;
        isInvokedNoSurface = true;
        // The first two counted losses ask ReconnectServer to recover. From the third on, only a
        // too-many-retries info message is sent.
        if (noSurfaceRetries > 2) {
            String errInfo = "noSurfaceRetries: " + noSurfaceRetries + ", timestamps:" + System.currentTimeMillis();
            sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_NO_SURFACE_RETRY_TOO_MUCH, errInfo);
            return;
        }
        if (reconnectServer != null) {
            reconnectServer.noSurface();
        }
    }

    /**
     * Only adaption 1 adds the min and max bounds; other values send just the fix flag and the
     * bitrate. setStreamBitrate passes -1, so user-chosen bitrates carry no bounds.
     */
    public void setBitrate(int adaption, int bitrate, int minBitrate, int maxBitrate) {
        if (getPeerClient() != null) {
            AcgAvControl.Bitrate.Builder builder = AcgAvControl.Bitrate.newBuilder();
            builder.setFix(adaption);
            builder.setBitrate(bitrate);
            if (adaption == 1) {
                builder.setMinBitrate(minBitrate);
                builder.setMaxBitrate(maxBitrate);
            }
            byte[] bytes = builder.build().toByteArray();
            getPeerClient().sendData(createProtocolPackage(AcgGamePlay.INPUT_MSG_TYPE_AV_CONTROL, bytes));
            DLog.i(TAG, "setBitrate:adaption=" + adaption + " bitrate=" + bitrate);
        }
    }

    @Override
    public void onBlackFrameFound(long frameTs) {
        sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_BLACK_FRAME, "frame index: " + frameTs + ", timestamps: " + System.currentTimeMillis());
    }

    @Override
    public String base64SwitchType() {
        // Returns an empty string until prepareRunningEnvironment has created an OrangeProvider.
        return orangeProvider == null ? "" : orangeProvider.base64SwitchType();
    }

    @Override
    public void onEncodeImage(String base64) {
        sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_FRAME_BASE64, base64);
    }

    @Override
    public void onStatsRemoteReporterChanged(RtcStatsRemoteReporter reporter) {
        // When the remote reporter goes away, the stats interval goes back to the value saved
        // before LiveReport replaced it in connectToServerInternal.
        if (statistics == null) {
            return;
        }
        statistics.setLiveReportInternalsReporter(reporter);
        if (reporter == null) {
            statCallbackInterval = lastStatInterval;
        }
    }

    /**
     * Hands frames on to a target that can be swapped or cleared while frames arrive; without a
     * target they are dropped.
     */
    private static class ProxyVideoSink implements VideoSink {
        private VideoSink target;

        @Override
        synchronized public void onFrame(org.webrtc.VideoFrame frame) {
            if (target == null) {
                return;
            }
            target.onFrame(frame);
        }

        synchronized public void setTarget(VideoSink target) {
            this.target = target;
        }
    }

    /**
     * Remote frames pass through this proxy to gameViewRender. setSwappedFeeds sets the target,
     * and disconnectRunnable clears it before the render is released, so frames stop reaching a
     * released render.
     */
    private final ProxyVideoSink remoteProxyRenderer = new ProxyVideoSink();
    /**
     * Passed as the local sink to createPeerConnection. This class never gives it a target, only
     * clears it, so local frames that reach it are dropped.
     */
    private final ProxyVideoSink localProxyVideoSink = new ProxyVideoSink();
    /**
     * Remote sinks handed to createPeerConnection. Each connect removes and then re-adds the
     * remote proxy, so it appears exactly once however often connect runs.
     */
    @Nullable
    private final List<VideoSink> remoteSinks = new ArrayList<>();

    /**
     * Created once in the SurfaceView overload and registered on each new SurfaceView holder. It
     * is removed from the previous holder when the view is replaced.
     */
    @Nullable
    private SurfaceHolder.Callback mCallback;
    @Nullable
    private AppRTCClient appRtcClient;
    /**
     * Built when connectCount is 1, from whichever view was supplied. disconnectRunnable releases
     * it and sets it to null.
     */
    @Nullable
    private AcgRender gameViewRender;
    /**
     * Samples rendered frames for its delegates. It is not created when SystemUtil.isMagicBox() is
     * true, and teardown quits it.
     */
    private FrameExtractor frameExtractor;
    /**
     * Delegate that delivers periodic bitmaps to the listener. It is created by setFrameInterval
     * and can exist before any connect.
     */
    private ExtractDelegate businessDelegate;
    /**
     * A BlackChecker built on each render creation. uploadStatisticsData calls reallyLow on it
     * when the bitrate is low or falls sharply.
     */
    private ExtractDelegate blackChecker;
    /**
     * Feature switches and retry counts. prepareRunningEnvironment recreates it on each call with
     * the current listener.
     */
    private OrangeProvider orangeProvider;

    public OrangeProvider orangeProvider() {
        return orangeProvider;
    }
    private boolean isCalculateDeltaLeft = false;
    private boolean isCalculateDeltaRight = false;
    /**
     * Makes sure the UDP transport type is sent once. No code in this class resets it.
     */
    private boolean isHasReportedTransportType;
    /**
     * Volatile because handler and renderer callbacks read it while setRunningEnvironment may
     * replace it. Readers copy it to a local first.
     */
    volatile GamingListener gamingListener;
    @Nullable
    @SuppressWarnings("CanBeFinal")
    private PeerConnectionParameters peerConnectionParameters;
    @Nullable
    private PeerConnectionClient peerConnectionClient;
    /**
     * True once DTLS connects. Disconnect events and verify failures clear it, and together with
     * isError it decides the activity result on teardown.
     */
    private boolean connected;
    /**
     * Marks the current connection as failed, so reportError reports only once. Each connect
     * clears it.
     */
    private boolean isError;
    @Nullable
    private AppRTCClient.RoomConnectionParameters roomConnectionParameters;
    @Nullable
    private AppRTCAudioManager audioManager;
    @SuppressWarnings("CanBeFinal")
    private Activity activity;
    private Context context;
    volatile private EglBase eglBase;
    /**
     * User-chosen bitrate from setStreamBitrate, after any level-to-bitrate conversion.
     */
    private int bitrateSetByUser;
    /**
     * True while the signaling WebSocket is open. onWebSocketClose reads it for its report before
     * clearing it.
     */
    private volatile boolean websocketConnected;
    @Nullable
    private AppRTCClient.SignalingParameters signalingParameters;
    // 开始呼叫的时间戳
    private long callStartedTimeMs;
    // URL
    private String requestServerUrl;
    /**
     * Last server address. reconnect, ping, DataChannelObserver setup and candidate handling all
     * reuse it.
     */
    private String requestServerIp;
    private int requestServerPort;

    /**
     * Connect attempts since the last render release. The render, EGL and LiveReport setup in
     * connectToServerInternal run only when the count is 1.
     */
    private int connectCount = 0;
    /**
     * Replaced by ReconnectServer.connectToServer on each connect and passed on to the room
     * parameters.
     */
    private int connectTimeout = 5000;

    /**
     * The token and mix user id go into the signaling URL query, and into the verify request once
     * the WebSocket opens.
     */
    private String mToken;
    private String mMixUserId;
    /**
     * Read by the signaling side through getVerifyState. It is INIT on connect, SUCCESS or FAIL
     * after verification, and DISCONNECTED after a close or teardown.
     */
    volatile VerifyState verifyState = VerifyState.INIT;
    protected TimeLogTools timeLogTools = new TimeLogTools("acg_stream_engine", "start_game");

    private int playerIndex;
    /**
     * Stats period in ms, where 0 means the 5000 ms default. lastStatInterval keeps the value from
     * before LiveReport changed it, so it can be restored.
     */
    private int statCallbackInterval;
    private int lastStatInterval;

    /**
     * The mute state the user asked for. It is reapplied on resume and on surface creation, while
     * pausing mutes the speaker without changing this field.
     */
    private boolean isMute = false;
    private final boolean useWss = false;
    @Nullable
    private SurfaceView surfaceView;
    private Surface surface;
    private SurfaceTexture surfaceTexture;
    /**
     * Counted surface losses. Once the count passes 2, noSurface stops asking ReconnectServer to
     * recover.
     */
    private int noSurfaceRetries = 0;
    @Nullable
    private TextureView textureView;
    /**
     * TextureView surface texture and size from the render callback. They are used to rebuild the
     * EGL surface when it goes missing.
     */
    private SurfaceTexture texture;
    private int textureWidth;
    private int textureHeight;
    private boolean encrypt = false;

    /**
     * Created for each environment. It is fed frames, QP and stats, paused and resumed with the
     * activity, and cleared on teardown.
     */
    RtcStatistics statistics;
    private LiveReport liveReport;


    /**
     * Bound to the main looper, so listener callbacks and the follow-up actions below run on the
     * UI thread, whichever thread called sendMsg. The listener is read once per message into a
     * local.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            final GamingListener listener = gamingListener;
            switch (message.what) {
                case GAME_STATUS_UPLOAD_INFO:
                    DLog.d(TAG, "GAME_STATUS_UPLOAD_INFO, msg: " + message.obj);
                    if (listener != null) listener.startGameInfo(message.arg1, (String) message.obj);
                    break;
                case GAME_STATUS_UPLOAD_ERROR:
                    DLog.e(TAG, "GAME_STATUS_UPLOAD_ERROR arg1 : " + message.arg1 + " msg:" + message.obj);
                    if (listener != null) listener.startGameError(message.arg1, (String) message.obj);
                    break;
                case GAME_STATUS_CODEC_ERROR:
                    DLog.e(TAG, "GAME_STATUS_CODEC_ERROR: " + message.obj);
                    if (listener != null) listener.videoCodecError();
                    break;
                case GAME_STATUS_STARTED:
                    DLog.w(TAG, "GAME_STATUS_STARTED");
                    if (listener != null) listener.startGameScreen();
                    // Startup timing is sent right after the listener learns that the game screen
                    // has started.
                    statisticFlow();
                    break;
                case GAME_STATUS_UPLOAD_STATISTICS:
                    if (listener != null) listener.showStatisticsData((String) message.obj);
                    break;
                case GAME_STATUS_CURSOR_INFO:
                    // Cursor info is converted by WebRtcUtils.packageCursor before it reaches the
                    // listener. Positions are split into show, x and y.
                    if (listener != null) listener.onCursorData(WebRtcUtils.packageCursor((AcgGameCursorInfo.YkGameCursorInfo) message.obj));
                    break;
                case GAME_STATUS_CURSOR_POS:
                    AcgGameCursorPos.YkGameCursorPos pos = (AcgGameCursorPos.YkGameCursorPos) message.obj;
                    if (listener != null) listener.onCursorPos(pos.getShow(), pos.getX(), pos.getY());
                    break;
                case GAME_STATUS_RECEIVE_MSG:
                case RECEIVE_GAME_DATA_0X10001:
                case RECEIVE_GAME_DATA_0X10011:
                case RECEIVE_GAME_DATA_0X1011:
                case RECEIVE_GAME_DATA_0XD0001:
                    if (listener != null) listener.onGameData((byte[]) message.obj);
                    break;
                case GAME_STATUS_RECEIVE_GAME_IMM_INFO:
                case GAME_STATUS_RECEIVE_AGENT_IMM_INFO:
                    if (listener != null) listener.startGameInfo(AcgGameErrorCode.INFO_CODE_SHOW_INPUTBOX_AND_KEYBOARD, (String) message.obj);
                    break;
                case GAME_STATUS_RECEIVE_GAME_IMM_CONTEXT:
                    if (listener != null) listener.startGameInfo(AcgGameErrorCode.INFO_CODE_SHOW_KEYBOARD_WITH_TEXT, (String) message.obj);
                    break;
                case GAME_STATUS_CLIP_CURSOR:
                    if (listener != null) listener.startGameInfo(AcgGameErrorCode.INFO_CODE_CLIP_CURSOR, String.valueOf(message.obj));
                    break;
                case GAME_STATUS_REPORT_OPT_DATA:
                    if (listener != null) listener.startGameInfo(AcgGameErrorCode.INFO_CODE_REPORT_OPT_DATA, (String) message.obj);
                    break;
                case GAME_STATUS_REPORT_EXPERIENCE:
                    if (listener != null) listener.startGameInfo(AcgGameErrorCode.INFO_CODE_REPORT_EXPERIENCE, (String) message.obj);
                    break;
                // Goes to the server over the data channel, not to the listener.
                case GAME_STATUS_REQUEST_REPORT_EXPERIENCE:
                    reportStatsToServer("reportStats", (String) message.obj);
                    break;
                case GAME_STATUS_NO_DATA:
                    // A no-data report starts a full reconnect, with info code 6069 and the
                    // message as its description.
                    reconnect(6069, (String) message.obj);
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Stats period in ms used when neither setReceiveDataInterval nor LiveReport set one.
     */
    private static final int STAT_CALLBACK_PERIOD = 5000;
    /**
     * Teardown shared by disconnect and by every connect. The order matters: sinks are detached
     * before the render is released, then the extractor stops, then signaling, the peer connection
     * and audio close. The EGL base is released last, after the objects built on its context.
     */
    private Runnable disconnectRunnable = new Runnable() {
        @Override
        public void run() {
            DLog.d(TAG, "disconnectRunnable invoked, ThreadPool.getQueueWaitingSize:" + ThreadPool.getQueueWaitingSize());
            if (candidateComplemented != null) {
                candidateComplemented.clear();
            }
            candidateComplemented = null;

            remoteProxyRenderer.setTarget(null);
            localProxyVideoSink.setTarget(null);
            hasReportedFirstFrameDecTime = false;
            hasReportedFirstFrame = false;

            // stop timeLogTools
            if (timeLogTools != null) {
                timeLogTools.setOnStatisticCallback(null);
            }

            if (gameViewRender != null) {
                gameViewRender.release();
                gameViewRender = null;
                // Reset only together with a render release, so the next connect counts 1 and
                // builds a fresh render and EGL setup.
                connectCount = 0;
            }

            if (frameExtractor != null) {
                frameExtractor.quit();
                frameExtractor = null;
            }

            disconnectWebRtc();

            // The activity result is OK only for a session that reached DTLS connect without an
            // error.
            if (connected && !isError) {
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK);
                }
            } else {
                if (activity != null) {
                    activity.setResult(Activity.RESULT_CANCELED);
                }
            }
            if (eglBase != null) {
                eglBase.release();
                eglBase = null;
            }

            preBitrate = -1;
            if (statistics != null) {
                statistics.clear();
            }
        }
    };

    /**
     * The EGL base is created here so a render can use it before the first connect. Teardown
     * releases it, and a connect that counts 1 creates it again.
     */
    public RtcClient() {
        SystemUtil.initModel();
        timeLogTools.setOnStatisticCallback(onStatisticCallback);
        initEglBase();
    }

    private void initEglBase() {
        if (eglBase == null) {
            eglBase = EglBase.create();
        }
    }

    public void setPlayerIndex(int index) {
        this.playerIndex = index;
    }

    public int getPlayerIndex() {
        return playerIndex;
    }

    /**
     * The previous SurfaceView is taken off the shared callback and removed from its parent before
     * the new one is stored.
     */
    public void setRunningEnvironment(Activity activity, SurfaceView surfaceView, GamingListener gamingListener) {
        if (null != this.surfaceView && this.surfaceView.getParent() instanceof ViewGroup) {
            this.surfaceView.getHolder().removeCallback(mCallback);
            ((ViewGroup) (this.surfaceView.getParent())).removeView(this.surfaceView);
        }

        this.surfaceView = surfaceView;
        // The application taken from the activity becomes the context for statistics and services.
        Application app = com.calbetra.agileplugin.redirect.Activity.getApplication(activity);
        prepareRunningEnvironment(app, activity, gamingListener);
        if (mCallback == null) {
            mCallback = new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // A new surface restores the user's mute state and is kept for EGL surface
                    // recovery in noSurface.
                    recoverMuteState();
                    surface = holder.getSurface();
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // Audio is muted while there is no surface. It is restored when surfaceCreated
                    // runs again.
                    muteWhenPause();
                }
            };
        }
        surfaceView.getHolder().addCallback(mCallback);
    }

    public void setRunningEnvironment(Activity activity, TextureView textureView, GamingListener gamingListener) {
        // Only the old view is detached. The texture callback is set on the render when connect
        // builds it.
        if (null != this.textureView && this.textureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) (this.textureView.getParent())).removeView(this.textureView);
        }
        this.textureView = textureView;

        Application app = com.calbetra.agileplugin.redirect.Activity.getApplication(activity);
        prepareRunningEnvironment(app, activity, gamingListener);
    }

    /**
     * Fields set by earlier overloads are not cleared. Connect picks the render in the order
     * SurfaceTexture, SurfaceView, TextureView, then Surface.
     */
    public void setRunningEnvironment(Activity activity, SurfaceTexture surfaceTexture, GamingListener gamingListener) {
        this.surfaceTexture = surfaceTexture;
        Application app = com.calbetra.agileplugin.redirect.Activity.getApplication(activity);
        prepareRunningEnvironment(app, activity, gamingListener);
    }

    public void setRunningEnvironment(Activity activity, Surface surface, GamingListener gamingListener) {
        this.surface = surface;
        Application app = com.calbetra.agileplugin.redirect.Activity.getApplication(activity);
        prepareRunningEnvironment(app, activity, gamingListener);
    }

    @SuppressLint("ObsoleteSdkInt")
    private void prepareRunningEnvironment(Context context, Activity activity, GamingListener gamingListener) {
        this.context = context;
        this.activity = activity;
        this.gamingListener = gamingListener;
        isPause = false;

        // 初始化orange
        orangeProvider = new OrangeProvider(this.gamingListener);

        // Below API 16 an error is reported, but setup continues.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            sendMsg(GAME_STATUS_UPLOAD_ERROR, AcgGameErrorCode.ERROR_CODE_API_VERSION_CHECK_FAILED, "");
        }
        requestRWPermission();

        // A new RtcStatistics for this environment. The WebSocket and verify flags start over as
        // well.
        statistics = new RtcStatistics(com.calbetra.agileplugin.redirect.Activity.getApplication(this.activity), this);
        websocketConnected = false;
        verifyState = VerifyState.INIT;

        DLog.setGamingListener(this.gamingListener);
    }

    @SuppressLint("WrongConstant")
    private void requestRWPermission() {
        // Runs only when the config enables it. Only the microphone permission is checked and
        // requested, with request code 1. Failures are logged and nothing else happens.
        if (!CGConfig.isRequestPermissionsOpen()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                int permissionMicro = context.checkSelfPermission(Manifest.permission.RECORD_AUDIO);

                if (permissionMicro != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                } else {
                    DLog.d(TAG, "audio record permission granted");
                }
            } catch (Throwable e) {
                e.printStackTrace();
                DLog.d(TAG, "request permission error");
            }
        }
    }

    /**
     * Public entry point. The codec choice is handed to ReconnectServer before connecting, so
     * initParams can read it.
     */
    public void connectToServer(final String requestServerIp, final int requestServerPort, final int timeout, final int codec) {
        DLog.e(TAG, "connectToServer codecMethod: " + codec);
        if (reconnectServer == null) {
            reconnectServer = new ReconnectServer(this, orangeProvider, mHandler);
        }
        reconnectServer.codecMethod(codec);
        connectToServerInternal(requestServerIp, requestServerPort, timeout);
    }

    public PeerConnectionClient getPeerClient() {
        return peerConnectionClient;
    }

    private void connectToServerInternal(final String requestServerIp, final int requestServerPort, final int timeout) {
        // An existing connection is reported before it is torn down. The token is masked as *** in
        // that report.
        if (appRtcClient != null && peerConnectionClient != null) {
            sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_DISCONNECT_BEFORE_CONNECT, "Disconnect before connect, lastServerIp: "
                    + this.requestServerIp + ", lastServerPort: " + this.requestServerPort + ", lastMixUser: " + mMixUserId
                    + ", lastToken: " + (mToken == null ? "null" : "***"));
        }
        // Runs the teardown synchronously before any fresh state is set, so the new render and
        // clients never overlap the old ones.
        disconnectRunnable.run();
        exitedGame = false;
        // 初始化相关参数
        this.requestServerIp = requestServerIp;
        this.requestServerPort = requestServerPort;
        isInvokedNoSurface = false;
        isError = false;
        verifyState = VerifyState.INIT;
        // Example: after a teardown that released a render the count is 0, so this connect makes
        // it 1 and builds a new render. While a render is still held, the count goes above 1 and
        // that setup is skipped.
        connectCount += 1;

        if (timeLogTools != null) {
            timeLogTools.setOnStatisticCallback(onStatisticCallback);
        }
        if (reconnectServer == null) {
            reconnectServer = new ReconnectServer(this, orangeProvider, mHandler);
        }
        // ReconnectServer supplies the timeout for this attempt. It also goes into the room
        // parameters.
        connectTimeout = reconnectServer.connectToServer();
        if (candidateComplemented == null) {
            candidateComplemented = new CandidateComplemented(this, orangeProvider, mHandler);
        }
        candidateComplemented.clear();

        // Ping starts against the server address and moves to the peer address after the first
        // frame.
        PingTools.getInstance().start(this.requestServerIp);
        heartBreakTools.start();
        encrypt = CGConfig.isEncryptConnect();

        if (requestServerIp != null && requestServerPort != 0) {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("ws://");
            urlBuilder.append(requestServerIp);
            urlBuilder.append(":");
            urlBuilder.append(requestServerPort);
            if (!TextUtils.isEmpty(mMixUserId) || !TextUtils.isEmpty(mToken)) {
                urlBuilder.append("?");
                if (!TextUtils.isEmpty(mMixUserId)) {
                    urlBuilder.append("mixUserId=");
                    urlBuilder.append(mMixUserId);
                    urlBuilder.append("&");
                } else {
                    DLog.e(TAG, "mixUserId is empty");
                }
                urlBuilder.append("t=");
                urlBuilder.append(System.currentTimeMillis());
                urlBuilder.append("&");
                urlBuilder.append("model=").append("android");
                urlBuilder.append("&");
                urlBuilder.append("platform=").append("android");
                urlBuilder.append("&");
                urlBuilder.append("sdkver=").append("2022_02_14_14_30_58");
                urlBuilder.append("&");
                urlBuilder.append("tls=").append(encrypt ? "1" : "0");
            }
            if (!TextUtils.isEmpty(mToken)) {
                DLog.setNeedWriteFile(String.valueOf(mToken));
            }
            this.requestServerUrl = urlBuilder.toString();
        }

        DLog.w(TAG, "connectToServer, connectCount:" + connectCount + ", gamingListener: " + (gamingListener == null));
        // Render choice order is SurfaceTexture, SurfaceView, TextureView, then a plain Surface.
        // With none of them, a surface error is reported and the connect stops here.
        if (connectCount == 1) {
            if (surfaceTexture != null) {
                gameViewRender = new AcgSurfaceTextureRender(context, surfaceTexture, this);
            } else if (surfaceView != null) {
                gameViewRender = new AcgSurfaceViewGLRender(context, surfaceView);
            } else if (textureView != null) {
                gameViewRender = new AcgTextureViewRender(context, textureView);
                // The callback stores the texture and its size for noSurface and for the EGL
                // recovery step below.
                if (gameViewRender instanceof AcgTextureViewRender) {
                    ((AcgTextureViewRender)gameViewRender).setCallback((t, w, h) -> {
                        texture = t;
                        textureWidth = w;
                        textureHeight = h;
                    });
                } else if (gameViewRender instanceof AcgTextureViewDirectRender) {
                    ((AcgTextureViewDirectRender)gameViewRender).setCallback((t, w, h) -> {
                        texture = t;
                        textureWidth = w;
                        textureHeight = h;
                    });
                }
            } else {
                if (surface == null) {
                    sendMsg(GAME_STATUS_UPLOAD_ERROR, AcgGameErrorCode.ERROR_CODE_SURFACE_EXCEPTION, "");
                    return;
                }
                gameViewRender = new AcgSurfaceRender(context, surface);
            }
            // When an extractor is made, a delegate set earlier by setFrameInterval is attached
            // here, and a new BlackChecker is added.
            if (!SystemUtil.isMagicBox()) {
                frameExtractor = new FrameExtractor(gameViewRender);
                if (businessDelegate != null) {
                    frameExtractor.addDelegate(businessDelegate);
                }
                blackChecker = new BlackChecker(gameViewRender, this, this);
                frameExtractor.addDelegate(blackChecker);
            }
            if (liveReport == null) {
                liveReport = new LiveReport(com.calbetra.agileplugin.redirect.Activity.getApplication(activity), this);
            }
            // The current interval is saved before LiveReport may replace it.
            // onStatsRemoteReporterChanged restores it later.
            lastStatInterval = statCallbackInterval;
            statCallbackInterval = liveReport.connectLiveReportServer(requestServerUrl, statCallbackInterval);
        }
        // Removing before adding keeps the proxy in the list exactly once.
        if (remoteSinks != null) {
            remoteSinks.remove(remoteProxyRenderer);
        }
        if (remoteSinks != null) {
            remoteSinks.add(remoteProxyRenderer);
        }
        // Create video renderers.
        try {
            // Initialize EGL context required for HW acceleration.
            if (connectCount == 1) {
                // The EGL base is created again if teardown released it, then the render is
                // initialized on its context with this client as the no-surface listener.
                hasReportedFirstFrame = false;
                initEglBase();

                gameViewRender.setNoSurfaceErrorListener(this);
                gameViewRender.init(eglBase.getEglBaseContext(), new RendererCommon.RendererEvents() {
                    @Override
                    public void onFirstFrameRendered() {
                        DLog.i(TAG, "onFirstFrameRendered");
                        // On the first frame: statistics start, ping moves to the peer address
                        // (every 5 s in debug builds, otherwise at the configured interval), the
                        // network check stops, and the peer client is marked as having its first
                        // frame.
                        onReceiveFirstFrame();
                        heartBreakTools.onReceiveFirstFrame();
                        PeerConnectionClient peerClient = peerConnectionClient;
                        if (peerClient != null) {
                            PingTools.getInstance().set(peerConnectionClient.getConnectIp(), CGConfig.isDebug() ? 5 * 1000 : CGConfig.pingInterval());
                        } else {
                            PingTools.getInstance().set(requestServerIp, CGConfig.isDebug() ? 5 * 1000 : CGConfig.pingInterval());
                        }
                        PingTools.getInstance().stopNetworkCheck();

                        if (getPeerClient() != null) {
                            getPeerClient().setFirstFrame(true);
                        }

                        // If the app paused before the first frame arrived, onPause runs again
                        // now, so the pause message reaches the server.
                        if (isPause && orangeProvider != null && orangeProvider.isPRHB()) {
                            sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_FIRST_FRAME_PAUSE, "first frame arrived but pause media");
                            DLog.w(TAG, "onFirstFrameRendered && isPause");
                            onPause();
                        }
                    }

                    @Override
                    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                        DLog.i(TAG, "onFrameResolutionChanged: w : " + videoWidth + " h : " + videoHeight + " rotation : " + rotation);
                        sendMsg(GAME_STATUS_FRAME_RESOLUTION_CHANGED, 0, new int[]{videoWidth, videoHeight, rotation});

                        final boolean currentLandscape = (videoWidth > videoHeight);
                        final int currOrientation = activity.getRequestedOrientation();

                        // Rotation 90 or 270 gives orientation 1, and 0 or 180 gives 0. Example: a
                        // 1280x720 frame with rotation 90 is landscape XOR true, so portrait is
                        // requested.
                        int orientation = rotation / 90;
                        if (orientation % 2 > 0) {
                            orientation = 1;
                        } else {
                            orientation = 0;
                        }

                        // 画面旋转90度或270度时横竖屏互换
                        boolean landscape = (currentLandscape ^ (orientation == 1));
                        mbLandscape = landscape;
                        // The requested orientation changes only when it is not already the
                        // matching fixed or user orientation, which avoids needless activity
                        // reconfiguration.
                        if (landscape) {
                            if (currOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && currOrientation != ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                            }
                        } else {
                            if (currOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && currOrientation != ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                            }
                        }
                    }
                }, CGConfig.isEnableVideoEnhance());
            }
            DLog.e(TAG, "connect to url : hasSurface" + eglBase.hasSurface());
            if (gameViewRender  != null) {
                gameViewRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                gameViewRender.setEnableHardwareScaler(true);
            }
            // If the EGL surface is missing, this tries to attach the current SurfaceView surface
            // or TextureView texture, the same way noSurface does.
            if (eglBase != null && !eglBase.hasSurface() && gameViewRender.getRenderer() != null) {
                DLog.e(TAG, "render not null");
                if (gameViewRender instanceof AcgSurfaceViewGLRender && surface != null && surface.isValid()) {
                    DLog.e(TAG, "createEglSurface");
                    gameViewRender.getRenderer().createEglSurface(surface);
                } else if (gameViewRender instanceof AcgTextureViewRender && null != texture) {
                    TextureEglRenderer renderer = (TextureEglRenderer) gameViewRender.getRenderer();
                    renderer.onSurfaceTextureAvailable(texture, textureWidth, textureHeight);
                }
            }

            // Points the remote proxy at the render before the peer connection exists, so the
            // first frames are not dropped.
            setSwappedFeeds(false /* isSwappedFeeds */);
            initParams();
            // A leftover signaling client leaves its room before a new one replaces it.
            if (appRtcClient != null) {
                appRtcClient.disconnectFromRoom();
            }
            // The signaling client gets this object for events and verify state, and also the
            // screen size and player index.
            appRtcClient = new AcgWebSocketRTCClient(this, this, timeLogTools, orangeProvider);
            if (appRtcClient instanceof AcgWebSocketRTCClient) {
                ((AcgWebSocketRTCClient) appRtcClient).setScreenSize(screenWidth, screenHeight);
                ((AcgWebSocketRTCClient) appRtcClient).setPlayerIndex(playerIndex);
            }

            // Create peer connection client.
            initPeerConnectionClient();

            // Create connection client and connection parameters.
            startCall();
        } catch (Throwable t) {
            // Any failure during render or client setup is only printed. No error message reaches
            // the listener.
            t.printStackTrace();
        }
    }

    /**
     * Builds the peer client with the render and the EGL base, audio off, this client as event
     * listener, and the server ip. The old DataChannelObserver is disconnected before a new one is
     * attached, and a remote-bus capturer set earlier is applied.
     */
    private void initPeerConnectionClient() {
        peerConnectionClient = new PeerConnectionClient(com.calbetra.agileplugin.redirect.Activity.getApplication(activity), eglBase, peerConnectionParameters, gameViewRender,
                this, orangeProvider);
        peerConnectionClient.createPeerConnectionFactory(new PeerConnectionFactory.Options());
        peerConnectionClient.setAudioEnabled(false);
        peerConnectionClient.setEventListener(this);
        peerConnectionClient.setServerIp(requestServerIp);
        if (dataChannelObserver != null) {
            dataChannelObserver.disconnect();
        }
        dataChannelObserver = new DataChannelObserver(this, statistics, com.calbetra.agileplugin.redirect.Activity.getApplication(activity), timeLogTools);
        peerConnectionClient.setDataChannelObserver(dataChannelObserver);
        if (rBusVideoCapturer != null) {
            peerConnectionClient.setVideoCapturer(rBusVideoCapturer);
        }

        DLog.writeContainerId(com.calbetra.agileplugin.redirect.Activity.getApplication(activity), requestServerPort, requestServerIp);
    }

    /**
     * Does nothing while no DataChannelObserver exists, that is, before the first connect or after
     * teardown.
     */
    public void reportStatsToServer(String msgType, String msg) {
        if (dataChannelObserver != null) {
            dataChannelObserver.reportStatsToServer(msgType, msg);
        }
    }

    /**
     * Order: cancel the no-network timer, reset game-pad info, destroy the statistics, notify
     * ReconnectServer, then run the common disconnect.
     */
    public void disconnectFromServer() {
        DLog.d(TAG, "disconnectFromServer");

        if (mHandler != null) {
            mHandler.removeCallbacks(noNetworkRunnable);
        }

        InputUtility.resetGamePadInfo();

        if (statistics != null) {
            statistics.destroy();
        }

        if (reconnectServer != null) {
            reconnectServer.disconnectFromServer();
        }

        disconnect();
    }

    /**
     * Example: on a 2400x1080 landscape screen with 16:9, 2400/1080 ≈ 2.22 is larger than 1.78, so
     * the view becomes 1920x1080. A narrower screen keeps its full width and gets a smaller
     * height. Full screen uses the whole screen.
     */
    public void setDisplayRatio(BaseGamingConfig.CGVideoRatio cgVideoRatio) {
        initScreenSize();
        DLog.d(TAG, "setDisplayRatio:" + cgVideoRatio + " width :" + screenWidth + " height :" + screenHeight);
        if (screenWidth == 0 || screenHeight == 0) {
            DLog.d(TAG, "screenWidth and screenHeight is 0");
            return;
        }
        float ratio = 0;
        if (cgVideoRatio == BaseGamingConfig.CGVideoRatio.CG_VIDEO_RATIO_FULLSCREEN) {
            setVideoSize(screenWidth, screenHeight);
            return;
        } else {
            if (mbLandscape) {
                if (cgVideoRatio == BaseGamingConfig.CGVideoRatio.CG_VIDEO_RATIO_4_3) {
                    ratio = 4 / 3f;
                } else if (cgVideoRatio == BaseGamingConfig.CGVideoRatio.CG_VIDEO_RATIO_16_9) {
                    ratio = 16 / 9f;
                }
            } else {
                if (cgVideoRatio == BaseGamingConfig.CGVideoRatio.CG_VIDEO_RATIO_4_3) {
                    ratio = 3 / 4f;
                } else if (cgVideoRatio == BaseGamingConfig.CGVideoRatio.CG_VIDEO_RATIO_16_9) {
                    ratio = 9 / 16f;
                }
            }
            if (screenWidth * 1f / screenHeight > ratio) {
                setVideoSize((int) (screenHeight * ratio), screenHeight);
            } else {
                setVideoSize(screenWidth, (int) (screenWidth / ratio));
            }
        }
    }

    /**
     * Stored so recoverMuteState can reapply it after pauses. Before a connect, only the field
     * changes.
     */
    public void setAudioOutputMute(boolean isMute) {
        this.isMute = isMute;
        if (peerConnectionClient != null) {
            DLog.d(TAG, "setAudioOutputMute " + isMute);
            peerConnectionClient.setSpeakerMute(isMute);
        }
    }

    public void recoverMuteState() {
        if (peerConnectionClient != null) {
            DLog.d(TAG, "recoverMuteState " + isMute);
            peerConnectionClient.setSpeakerMute(isMute);
        }
    }

    /**
     * Resume order: clear the pause flag, note the time for noSurface, send the resume message,
     * restore mute, then resume extraction and statistics.
     */
    public void onResume() {
        isPause = false;
        timestampsWhenResume = System.currentTimeMillis();
        resumeFromBackground();

        recoverMuteState();
        if (frameExtractor != null) {
            frameExtractor.resume();
        }
        if (statistics != null) {
            statistics.resume();
        }
    }

    /**
     * Pause sends the background message and the first heartbeat, mutes the speaker, and pauses
     * extraction and statistics.
     */
    public void onPause() {
        isPause = true;
        pauseToBackground();
        muteWhenPause();
        if (frameExtractor != null) {
            frameExtractor.pause();
        }
        if (statistics != null) {
            statistics.pause();
        }
    }

    /**
     * Mutes without touching isMute, so a later resume restores the user's choice.
     */
    public void muteWhenPause() {
        if (peerConnectionClient != null) {
            DLog.d(TAG, "recoverMuteState " + isMute);
            peerConnectionClient.setSpeakerMute(true);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * 游戏云从初始化到显示第一帧，关键指标数据搜集和上报
     */
    final void statisticFlow() {
        // The timing log is packaged and then reset, so later calls find it empty and return
        // without sending.
        if (timeLogTools == null || timeLogTools.isEmpty()) {
            return;
        }
        timeLogTools.common(3, "First frame rendered");
        sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_START_FLOW, timeLogTools.packageInfo());
        timeLogTools.reset();
    }

    /**
     * Text goes out as JSON {type:1, content, flag:1}, Base64 encoded without line wraps, inside a
     * game-data package. Errors are only logged.
     */
    public void sendMsgToGame(String msg, HashMap map) {
        try {
            sendData(AcgGamePlay.INPUT_MSG_TYPE_GAME_DATA, createMessageData(msg), map);
            DLog.i(TAG, "message send");
        } catch (Exception e) {
            DLog.i(TAG, "send message error");
        }
    }

    /**
     * Raw bytes are wrapped as custom game data before the data-channel send. The result of the
     * send is not returned.
     */
    public void sendDataToGame(byte[] data, int size, HashMap map) {
        byte[] sData = ProtoUtils.createGameData(AcgGamePlay.GAME_DATA_TYPE_CUSTOM, ByteString.copyFrom(data));
        sendData(AcgGamePlay.INPUT_MSG_TYPE_GAME_DATA, sData, map);
    }

    /**
     * Returns false only when there is no peer client. Otherwise the package is sent and true is
     * returned.
     */
    public boolean sendData(int dcLabel, byte[] data, HashMap map) {
        PeerConnectionClient peerClient = getPeerClient();
        if (peerClient == null) {
            DLog.e(TAG, "sendData failed, pc is null. type=" + dcLabel);
            return false;
        }
        byte[] dataToSend = createProtocolPackage(dcLabel, data);
        // When the map holds InputEventStartTimestamp, a Long in SystemClock.uptimeMillis time,
        // the delay up to now is reported as operation data. Failures in this step are swallowed
        // and the package is still sent.
        if (map != null && map.containsKey("InputEventStartTimestamp")) {
            try {
                long sendStamp = ((Long) (map.get("InputEventStartTimestamp"))).longValue();
                long sendRealStamp = SystemClock.uptimeMillis();
                long opTimeDelay = sendRealStamp - sendStamp;
                AcgOpTimeDelay acgOpTimeDelay = dataChannelObserver.getAcgOpTimeDelay();
                if (acgOpTimeDelay != null) {
                    sendMsg(GAME_STATUS_REPORT_OPT_DATA, 0, acgOpTimeDelay.getOperationMsg(sendStamp, opTimeDelay));
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        peerClient.sendData(dataToSend);
        return true;
    }

    /**
     * Redundant input (InputSender) goes out on the data channel like every other package.
     */
    public boolean sendInputData(int dcLabel, byte[] data, HashMap map) {
        return sendData(dcLabel, data, map);
    }

    private void sendData(int dcLabel, byte[] data) {
        sendData(dcLabel, data, null);
    }

    private byte[] createMessageData(String msg) {
        JSONObject data = new JSONObject();
        try {
            data.put("type", 1);
            data.put("content", msg);
            data.put("flag", 1);
        } catch (Exception exception) {
            DLog.e(TAG, "createMessageData data error");
            exception.printStackTrace();
        }
        byte[] bytes = Base64.encode(data.toString().getBytes(), Base64.NO_WRAP);

        return ProtoUtils.createGameData(AcgGamePlay.INPUT_MSG_TYPE_TEXT, ByteString.copyFrom(bytes));
    }

    @Override
    public void sendMsg(int what, int arg1, Object obj) {
        if (mHandler == null) {
            DLog.e(TAG, "handler is null");
            return;
        }
        Message m = new Message();
        m.what = what;
        m.arg1 = arg1;
        m.obj = obj;
        mHandler.sendMessage(m);
    }

    public void uploadStatisticsData(StatsUnit s) {
        try {
            JSONObject jsonData = new JSONObject();
            // Bytes per interval become bits per second. Example: bwe 250000 with a 5000 ms
            // interval gives 400000, and dividing by 1024 gives a bitrate of 390. Audio uses the
            // same interval.
            int bandWidth = (int) (s.bwe * 8L / (statCallbackInterval == 0 ? 5 : statCallbackInterval / 1000));
            jsonData.put("bandWidth", bandWidth);
            int bitrate = (int) (bandWidth * 1d / 1024d);
            if (preBitrate < 0) {
                preBitrate = bitrate;
            }
            int realTimeAudioBitrate =
                    (int) (s.audioReceived * 8F / (statCallbackInterval != 0 ? statCallbackInterval / 1000 : 5) / 1024F);
            jsonData.put("bitrate", bitrate);
            jsonData.put("realTimeVideoBitrate", bitrate);
            jsonData.put("realTimeAudioBitrate", realTimeAudioBitrate);

            jsonData.put("decodecTime", s.decodeTime);
            jsonData.put("errorMsg", "");
            jsonData.put("fps", s.receiveFps);
            jsonData.put("netWorkDelay", s.rtt);
            jsonData.put("nowTime", System.currentTimeMillis());
            if (!TextUtils.isEmpty(s.localAddress)) {
                jsonData.put("localAddress", s.localAddress);
            }
            if (!TextUtils.isEmpty(s.remoteAddress)) {
                jsonData.put("remoteAddress", s.remoteAddress);
            }
            if (!TextUtils.isEmpty(s.transportType)) {
                jsonData.put("transportType", s.transportType);
                // The UDP transport type is reported once through GAME_STATUS_TRANSPOTR_TYPE,
                // while every JSON still carries the field.
                if (s.transportType.equals("udp")) {
                    if (!isHasReportedTransportType) {
                        sendMsg(GAME_STATUS_TRANSPOTR_TYPE, 1, s.transportType);
                        isHasReportedTransportType = true;
                    }
                }
            }
            jsonData.put("codecName", s.codecName);
            jsonData.put("codecImplementationName", s.codecImplementationName);
            jsonData.put("pauseState", isPause);

            jsonData.put("renderFps", s.renderFps);
            jsonData.put("decodeFps", s.decodeFps);

            jsonData.put("packetLossCont", s.packetLossCont);
            jsonData.put("packetLossRate", Utils.format(s.packetLossRate));
            jsonData.put("packetLossTime", s.packetLossTime);
            jsonData.put("maxQP", s.maxQP);
            jsonData.put("minQP", s.minQp);
            jsonData.put("avgQP", s.avgQP);
            jsonData.put("decodecQueueTime", decodecQueueTime);
            if (!TextUtils.isEmpty(s.frameTrace)) {
                jsonData.put("frameTrace", s.frameTrace);
            }
            jsonData.put("reports", new JSONObject(s.extraReports));
            statisticInfo = jsonData.toString();
            sendMsg(GAME_STATUS_UPLOAD_STATISTICS, 0, statisticInfo);

            // While playing, a bitrate under 1024 or a drop of more than 512 since the previous
            // sample tells BlackChecker the bitrate is really low. Example: 2000 then 1400 is a
            // drop of 600, so it fires.
            if (!isPause && blackChecker instanceof BlackChecker) {
                if (bitrate < 1024 || (preBitrate - bitrate > 512)) {
                    ((BlackChecker) blackChecker).reallyLow();
                }
            }
            preBitrate = bitrate;

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Only a SurfaceView or TextureView can be resized, and their layout params are cast to
     * FrameLayout params. With neither view, nothing changes.
     */
    private void setVideoSize(int width, int height) {
        View view;
        if (surfaceView != null) {
            view = surfaceView;
        } else if (textureView != null) {
            view = textureView;
        } else {
            return;
        }
        DLog.i(TAG, "screenWidth=" + screenWidth + " screenHeight=" + screenHeight);
        DLog.i(TAG, "set Width=" + width + " Height=" + height);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Overrides the measured screen size. initScreenSize overwrites it again the next time it
     * runs.
     */
    public void setScreenDimension(final int screenWidth, final int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        mbLandscape = this.screenWidth > this.screenHeight;
        final String content = Integer.toString(screenWidth) + "x" + Integer.toString(screenHeight);
        DLog.d(TAG, "screen-dimension: " + content);
    }

    public void setAVLagThreshold(final int timestamps) {
        DLog.w(TAG, "setAVLagThreshold " + timestamps);
        avLagReportThreshold = timestamps;
    }

    public FunctionProvider getFunctionProvider() {
        return functionProvider;
    }

    /**
     * Level values are converted by WebRtcUtils. The result is sent without min or max bounds.
     */
    public void setStreamBitrate(int bitrate, boolean isByLevel) {
        DLog.d(TAG, "bitrateOrLevel " + bitrate + " byLevel=" + isByLevel);
        if (isByLevel) {
            bitrateSetByUser = WebRtcUtils.getBitrateByLevel(bitrate);
        } else {
            bitrateSetByUser = bitrate;
        }
        setBitrate(-1, bitrateSetByUser, 0, 0);
    }

    /**
     * Converts seconds to milliseconds. The value is used by enableStatsEvent and the bitrate
     * math.
     */
    public void setReceiveDataInterval(int second) {
        statCallbackInterval = second * 1000;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Connects the signaling room with the parameters from initParams, then starts the audio
     * manager, which only logs device changes.
     */
    private void startCall() {
        if (appRtcClient == null) {
            DLog.e(TAG, "AppRTC client is not allocated for a call.");
            return;
        }
        callStartedTimeMs = System.currentTimeMillis();
        logAndToast("connect to " + requestServerUrl);
        if (timeLogTools != null) {
            timeLogTools.common(1, "Start call");
        }
        appRtcClient.connectToRoom(roomConnectionParameters);

        // Create and audio manager that will take care of audio routing,
        // audio modes, audio device enumeration etc.
        audioManager = AppRTCAudioManager.create(context);
        DLog.w(TAG, "Starting the audio manager...");
        audioManager.start(
                new AppRTCAudioManager.AudioManagerEvents() {
                    // This method will be called each time the number of available audio
                    // devices has changed.
                    @Override
                    public void onAudioDeviceChanged(
                            AppRTCAudioManager.AudioDevice audioDevice, Set<AppRTCAudioManager.AudioDevice> availableAudioDevices) {
                        onAudioManagerDevicesChanged(audioDevice, availableAudioDevices);
                    }
                });
    }

    private void onAudioManagerDevicesChanged(
            final AppRTCAudioManager.AudioDevice device, final Set<AppRTCAudioManager.AudioDevice> availableDevices) {
        DLog.d(TAG, "onAudioManagerDevicesChanged: " + availableDevices + ", "
                + "selected: " + device);
    }

    /**
     * Ignored when the peer client is gone or the connection failed. Otherwise the render is
     * attached to the remote proxy again.
     */
    private void callConnected() {
        final long delta = System.currentTimeMillis() - callStartedTimeMs;
        DLog.i(TAG, "Call connected: delay=" + delta + "ms");
        if (peerConnectionClient == null || isError) {
            DLog.w(TAG, "Call is connected in closed or error state");
            return;
        }
        setSwappedFeeds(false /* isSwappedFeeds */);
    }

    /**
     * Runs after signaling. It creates the peer connection, using STUN only on WebRTC-driven
     * reconnects that OrangeProvider allows. Then, as initiator, it creates an offer; otherwise it
     * sets the remote offer, answers, and adds the room's candidates.
     */
    private void onConnectedToRoomInternal(final AppRTCClient.SignalingParameters signalingParams) {
        try {
            if (peerConnectionClient == null) {
                return;
            }
            final long delta = System.currentTimeMillis() - callStartedTimeMs;

            signalingParameters = signalingParams;
            logAndToast("Creating peer connection, delay=" + delta + "ms");

            DLog.i(TAG, "createPeerConnection signalingParameters : " + signalingParameters);

            if (timeLogTools != null) {
                timeLogTools.sdp(200, "Create PC");
            }
            boolean isReconnectByWebRtc = false;
            if (reconnectServer != null) {
                isReconnectByWebRtc = reconnectServer.isReconnectByWebRtc();
            }

            if (isReconnectByWebRtc) {
                isReconnectByWebRtc = orangeProvider.useStun();
                sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_RECONNECT_USE_STUN_SERVER, "useStun:" + isReconnectByWebRtc);
            }
            peerConnectionClient.createPeerConnection(localProxyVideoSink, remoteSinks, null, signalingParameters, isReconnectByWebRtc);

            if (signalingParameters.initiator) {
                logAndToast("Creating OFFER...");
                // Create offer. Offer SDP will be sent to answering client in
                // PeerConnectionEvents.onLocalDescription event.
                if (timeLogTools != null) {
                    timeLogTools.sdp(201, "Create 'offer'");
                }
                peerConnectionClient.createOffer();
            } else {
                if (signalingParams.offerSdp != null) {
                    peerConnectionClient.setRemoteDescription(signalingParams.offerSdp);
                    logAndToast("Creating ANSWER...");
                    // Create answer. Answer SDP will be sent to offering client in
                    // PeerConnectionEvents.onLocalDescription event.
                    peerConnectionClient.createAnswer();
                }
                if (signalingParams != null) {
                    DLog.i(TAG, "iceCandidates  iceCandidates："
                            + (signalingParams.iceCandidates == null ? "null" : signalingParams.iceCandidates.toString()));
                }
                if (signalingParams.iceCandidates != null) {
                    // Add remote ICE candidates from room.
                    for (IceCandidate iceCandidate : signalingParams.iceCandidates) {
                        peerConnectionClient.addRemoteIceCandidate(iceCandidate);
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * H265 is used when ReconnectServer's codec is 1 or the config forces it, and H264 Baseline
     * otherwise. Software decoding comes from ReconnectServer. The room parameters use the URL
     * built above and the connect timeout.
     */
    private void initParams() {
        initScreenSize();
        DataChannelParameters dataChannelParameters = new DataChannelParameters(true, -1, -1, "", false, -1);
        boolean useH265 = reconnectServer != null && reconnectServer.codec == 1;
        boolean softwareDecode = reconnectServer != null && reconnectServer.softwareDecode;
        if (CGConfig.useH265()) {
            useH265 = true;
        }
        peerConnectionParameters = new PeerConnectionParameters(true, false, CGConfig.isPeerConnectionTraceLog(),
                DEFAULT_VIDEO_WIDTH, DEFAULT_VIDEO_HEIGHT, 0, 3000, useH265 ? "H265" : "H264 Baseline", true,
                false, 0, "OPUS", true, false, false, false, false, false, false, false,
                CGConfig.isPeerConnectionEventLog(), softwareDecode, new boolean[]{true, true, false, false, false},
                dataChannelParameters);
        roomConnectionParameters = new AppRTCClient.RoomConnectionParameters(requestServerUrl, requestServerUrl, false,
                null, connectTimeout);
    }

    /**
     * Takes the window manager from the activity, else the context, else the SurfaceView's
     * context. getRealSize gives the full display size, and the landscape flag follows it. On
     * errors the old values stay.
     */
    private void initScreenSize() {
        Display defaultDisplay = null;

        try {
            if (activity != null) {
                WindowManager windowManager = activity.getWindowManager();
                if (windowManager != null) {
                    defaultDisplay = windowManager.getDefaultDisplay();
                }
            } else if (context != null) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    defaultDisplay = windowManager.getDefaultDisplay();
                }
            } else if (surfaceView != null && surfaceView.getContext() != null) {
                WindowManager windowManager = (WindowManager) surfaceView.getContext().getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    defaultDisplay = windowManager.getDefaultDisplay();
                }
            }

            if (defaultDisplay != null) {
                Point point = new Point();
                defaultDisplay.getRealSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
                mbLandscape = screenWidth > screenHeight;
            }
        } catch (Throwable e) {
            // 有问题，打印Log
            DLog.e(TAG, "initScreenSize error w : " + screenWidth + " h: " + screenHeight);
        }
    }

    /**
     * Reported as a connect-failed error. reportError makes sure this happens once per connection.
     */
    private void disconnectWithErrorMessage(final String errorMessage) {
        sendMsg(GAME_STATUS_UPLOAD_ERROR, AcgGameErrorCode.ERROR_CODE_CONNECT_GSERVER_FAILED, errorMessage);
        DLog.e(TAG, "Critical error: " + errorMessage);
    }

    /**
     * The render mirrors only when isSwappedFeeds is true, and every caller passes false.
     */
    private void setSwappedFeeds(boolean isSwappedFeeds) {
        if (remoteProxyRenderer != null) {
            remoteProxyRenderer.setTarget(gameViewRender);
        }
        if (gameViewRender != null) {
            gameViewRender.setMirror(isSwappedFeeds);
        }
    }

    /**
     * The period is 5000 ms unless setReceiveDataInterval or LiveReport set another value.
     */
    private void enableStatsEvent() {
        if (peerConnectionClient != null) {
            peerConnectionClient.enableStatsEvents(true, statCallbackInterval == 0 ? STAT_CALLBACK_PERIOD : statCallbackInterval);
        }
    }

    private void logAndToast(String msg) {
        DLog.d(TAG, msg);
    }

    /**
     * Stops ping and heartbeat, then runs the teardown on the main thread, posting it there when
     * called from another thread.
     */
    final void disconnect() {
        DLog.d(TAG, "disconnect   connected:" + connected + "  isError:" + isError);
        PingTools.getInstance().stop();
        heartBreakTools.stop();
        if (SystemUtil.isMainThread()) {
            disconnectRunnable.run();
        } else {
            mHandler.post(disconnectRunnable);
        }
    }

    /**
     * Marks the game as exited, reports the experience summary, detaches logging from the
     * listener, and clears the extractor and retry counters. It does not disconnect.
     */
    public void exitGame() {
        exitedGame = true;
        sendMsg(GAME_STATUS_REPORT_EXPERIENCE, 0, statistics != null ? statistics.getExperience("exitGame", "") : "");
        DLog.setGamingListener(null);
        if (frameExtractor != null) {
            frameExtractor.clear();
        }
        if (reconnectServer != null) {
            reconnectServer.clearNumber();
        }
    }

    /**
     * Drops the held surfaces, so noSurface and connect no longer try to attach them.
     */
    public void clearRender() {
        surface = null;
        texture = null;
    }

    /**
     * Closes the data channel, signaling, peer connection and audio in that order. It also sets
     * verify to DISCONNECTED and resets the first-audio time, the cached deltas and LiveReport.
     */
    private void disconnectWebRtc() {
        DLog.e(TAG, "disconnectWebRtc invoked");
        if (dataChannelObserver != null) {
            dataChannelObserver.disconnect();
        }
        dataChannelObserver = null;
        if (appRtcClient != null) {
            appRtcClient.disconnectFromRoom();
            appRtcClient = null;
        }
        websocketConnected = false;
        verifyState = VerifyState.DISCONNECTED;
        if (peerConnectionClient != null) {
            peerConnectionClient.close();
            peerConnectionClient = null;
        }
        if (audioManager != null) {
            audioManager.stop();
            audioManager = null;
        }
        firstDecodeAudioTime = 0;
        isCalculateDeltaLeft = false;
        isCalculateDeltaRight = false;
        isTouchCalculateDeltaLeft = false;
        isTouchCalculateDeltaRight = false;
        deltaLeft = 0;
        deltaRight = 0;
        if (liveReport != null) {
            liveReport.close();
        }
        liveReport = null;
    }

// ------------------------------------AppRTCClient.SignalingEvents-----------------------------------------------------

    /**
     * Callback fired once the room's signaling parameters SignalingParameters
     * are extracted.
     *
     * @param params 相关的参数
     */
    @Override
    public void onConnectedToRoom(final AppRTCClient.SignalingParameters params) {
        DLog.d(TAG, "onConnectedToRoom");
        onConnectedToRoomInternal(params);
    }

    /**
     * Callback fired once remote SDP is received.
     *
     * @param sdp SDP描述
     */
    @Override
    public void onRemoteDescription(final SessionDescription sdp) {
        long delta = System.currentTimeMillis() - callStartedTimeMs;
        if (sdp != null) {
            DLog.d(TAG, "onRemoteDescription Received remote " + sdp.type + ", delay=" + delta + "ms");
        }
        final PeerConnectionClient pc = peerConnectionClient;
        if (pc == null) {
            Log.e(TAG, "Received remote SDP for non-initilized peer connection.");
            return;
        }
        if (sdp != null && sdp.type == SessionDescription.Type.ANSWER && timeLogTools != null) {
            timeLogTools.sdp(210, "Receive 'answer'");
        }
        if (sdp != null) {
            logAndToast("Received remote " + sdp.type + ", delay=" + delta + "ms");
        }
        // The remote SDP is applied, and its JSON is built on ThreadPool before being posted.
        // Non-initiators then answer.
        pc.setRemoteDescription(sdp);
        ThreadPool.execute(() -> sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_ANSWER, JSONUtils.buildSdp(sdp)));
        if (signalingParameters == null || signalingParameters.initiator) {
            return;
        }
        logAndToast("Creating ANSWER...");
        // Create answer. Answer SDP will be sent to offering client in
        // PeerConnectionEvents.onLocalDescription event.
        pc.createAnswer();
    }

    /**
     * Callback fired once remote Ice candidate is received.<br>
     * ICE信息回调
     *
     * @param candidate 网络协商相关信息
     */
    @Override
    public void onRemoteIceCandidate(final IceCandidate candidate) {
        DLog.d(TAG, "onRemoteIceCandidate " + candidate);

        if (peerConnectionClient == null) {
            DLog.e(TAG, "Received ICE candidate for a non-initialized peer connection.");
            return;
        }

        if (candidate == null) {
            DLog.e(TAG, "onRemoteIceCandidate is NULL");
            return;
        }

        if (timeLogTools != null) {
            timeLogTools.ice(310, "Receive remote candidate");
        }

        // CandidateComplemented sees each candidate before it is added to the peer connection.
        if (candidateComplemented != null) {
            candidateComplemented.onRemoteIceCandidate(candidate);
        }
        peerConnectionClient.addRemoteIceCandidate(candidate);
        ThreadPool.execute(() -> sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_REMOTE_ICE, JSONUtils.buildIceCandidate(candidate)));
    }

    /**
     * Callback fired once remote Ice candidate removals are received.<br>
     * ICE取消信息回调
     *
     * @param candidates 网络协商候选者信息
     */
    @Override
    public void onRemoteIceCandidatesRemoved(final IceCandidate[] candidates) {
        DLog.d(TAG, "onRemoteIceCandidatesRemoved");
        if (peerConnectionClient == null) {
            DLog.e(TAG, "Received ICE candidate removals for a non-initialized peer connection.");
            return;
        }
        peerConnectionClient.removeRemoteIceCandidates(candidates);
    }

    /**
     * Callback fired once channel is closed.<br>
     * WebSocket连接关闭回调
     */
    @Override
    public void onChannelClose() {
        logAndToast("Remote end hung up; dropping PeerConnection");
        disconnect();
    }

    /**
     * WebSocket链接成功的回调
     *
     * @param elapsed 连接耗时
     */
    @Override
    public void onWebSocketConnected(long elapsed) {
        DLog.d(TAG, "onWebSocketConnected, cost: " + elapsed);
        DLog.e(TAG, "----->INFO_CODE_CONNECT_GSERVER_SUCCEED");
        sendMsg(GAME_STATUS_UPLOAD_INFO, AcgGameErrorCode.INFO_CODE_CONNECT_SOCKET_SUCCEED, "连接socket成功，cost time: " + elapsed);
        // Once the socket is open, the client verifies with the token and mix user id. Without a
        // signaling client, verification fails with error 1110 and the session is torn down.
        websocketConnected = true;
        if (reconnectServer != null) {
            reconnectServer.webSocketConnected();
        }

        // 及时发送客户信息通知服务器
        if (appRtcClient != null) {
            appRtcClient.sendVerify(mToken, mMixUserId);
        } else {
            verifyState = VerifyState.FAIL;
            connected = false;
            sendMsg(GAME_STATUS_UPLOAD_ERROR, 1110, "本地连接服务器用户鉴权失败");
            disconnectFromServer();
        }

    }

    /**
     * WebSocket连接失败的回调
     *
     * @param description 描述
     */
    @Override
    public void onWebSocketError(String description) {
        DLog.d(TAG, "onWebSocketError, reason: " + description);
        String str = "onWebSocketError, reason: " + description;
        sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_WEBSOCKET_ERROR, str);
    }

    /**
     * WebSocket断开连接的回调
     *
     * @param code        断开类型
     * @param description 描述
     */
    @Override
    public void onWebSocketClose(WebSocket.WebSocketConnectionObserver.WebSocketCloseNotification code, String description) {
        // The previous connected value is captured for the report before it is cleared.
        boolean isWsConnected = websocketConnected;
        boolean isNetworkConnected = NetworkUtil.isConnected(com.calbetra.agileplugin.redirect.Activity.getApplication(activity));
        websocketConnected = false;

        String errStr = "onWebSocketClose, code: " + code + ", reason: " + description
                + ", isNetworkConnected: " + isNetworkConnected + ", isError: " + isError + ", isWsConnected: " + isWsConnected
                + ", isWebRtcConnected: " + connected;
        DLog.w(TAG, errStr);
        // WebSocket连接断开
        sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_WEBSOCKET_CLOSE_CODE_REASON, errStr);
        if (code == WebSocket.WebSocketConnectionObserver.WebSocketCloseNotification.CANNOT_CONNECT) {
            // WebSocket无法连接上服务器
            sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_WEBSOCKET_CANNOT_CONNECT, errStr);
        }

        // ReconnectServer decides about retrying from the network state, the error flag and the
        // close code.
        if (reconnectServer != null) {
            reconnectServer.webSocketClose(isNetworkConnected, isError, code);
        }

        this.websocketConnected = false;
        verifyState = VerifyState.DISCONNECTED;
    }

    @Override
    public void onWebSocketServerAnswer(AppRTCClient.ServerAnswer answer) {
        // Controls are always stored. Gravity and stutter feedback are applied only when a render
        // exists.
        supportedControls = answer.controls;
        String viewMode;
        if (gameViewRender != null) {
            viewMode = answer.viewMode;
        } else {
            return;
        }

        if (viewMode.equals("fill")) {
            gameViewRender.setViewGravity(Gravity.FILL);
        } else {
            gameViewRender.setViewGravity(Gravity.CENTER);
        }
        stutterFeedback = answer.stutterFeedback;
    }

    /**
     * WebSocket验证的回调
     *
     * @param code 状态码
     */
    @Override
    public void onWebSocketVerify(String code) {
        // "200" succeeds. "1110" fails at once. "1112" and "1113" fail unless ReconnectServer
        // handles them. Other codes are only logged.
        if (TextUtils.equals(code, "200")) {
            verifyState = VerifyState.SUCCESS;
            sendMsg(GAME_STATUS_UPLOAD_INFO, 6080, "");
        } else if (TextUtils.equals(code, "1110")) {
            webSocketVerifyError();
        } else if (TextUtils.equals(code, "1112") || TextUtils.equals(code, "1113")) {
            if (reconnectServer == null || !reconnectServer.webSocketVerify(code)) {
                webSocketVerifyError();
            }
        } else {
            DLog.e(TAG, "UNKNOWN VERIFY RESULT: " + code);
        }
    }

    /**
     * Marks the failure, reports error 1110 and disconnects from the server.
     */
    private void webSocketVerifyError() {
        DLog.e(TAG, "onWebSocketVerifyFail and disconnect");
        connected = false;
        isError = true;
        verifyState = VerifyState.FAIL;
        sendMsg(GAME_STATUS_UPLOAD_ERROR, 1110, "连接服务器用户鉴权失败");
        disconnectFromServer();
    }

    /**
     * WebSocket收到消息的回调
     *
     * @param socketConnectionState 连接状态
     * @param text                  描述
     */
    @Override
    public void onWebSocketTextPost(AcgWebSocketChannelClient.AcgWebSocketConnectionState socketConnectionState, String text) {
        String str = "state:" + socketConnectionState + " msg: " + text;
        DLog.w(TAG, "onWebSocketTextPost " + str);
        sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_WS_STATE_AND_MSG, str);
    }

    @Override
    public VerifyState getVerifyState() {
        return verifyState;
    }

// ---------------------------------------------------PeerConnectionEvents--------------------------------------------

    /**
     * Callback fired once local SDP is created and set.
     * 本地SDP创建并设置的回调
     *
     * @param sdp OFFER/ANSWER类型
     */
    @Override
    public void onLocalDescription(final SessionDescription sdp) {
        DLog.i(TAG, "Callback fired once local SDP is created and set.");
        final long delta = System.currentTimeMillis() - callStartedTimeMs;
        final Activity activity = this.activity;
        final AppRTCClient appRtcClient = this.appRtcClient;
        final PeerConnectionParameters parameters = peerConnectionParameters;
        final PeerConnectionClient pc = peerConnectionClient;
        final AppRTCClient.SignalingParameters signalingParams = signalingParameters;
        // Nothing is sent once the activity is finishing. Otherwise the offer or answer goes out,
        // then the maximum video bitrate is applied when one is set.
        if (activity != null && !activity.isFinishing()) {
            if (appRtcClient != null) {
                if (sdp != null) {
                    logAndToast("Sending " + sdp.type + ", delay=" + delta + "ms");
                }
                if (signalingParams != null && signalingParams.initiator) {
                    DLog.i(TAG, "sendOfferSdp");
                    if (timeLogTools != null) {
                        timeLogTools.sdp(205, "Send 'offer'");
                    }
                    appRtcClient.sendOfferSdp(sdp);
                    ThreadPool.execute(() -> sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_OFFER, JSONUtils.buildSdp(sdp)));
                } else {
                    DLog.i(TAG, "sendAnswerSdp");
                    appRtcClient.sendAnswerSdp(sdp);
                }
            }
            if (parameters != null && parameters.videoMaxBitrate > 0 && pc != null) {
                DLog.d(TAG, "Set video maximum bitrate: " + parameters.videoMaxBitrate);
                pc.setVideoMaxBitrate(parameters.videoMaxBitrate);
            }
        }
    }

    /**
     * ICE信息回调
     *
     * @param candidate 网络协商相关信息
     */
    @Override
    public void onIceCandidate(final IceCandidate candidate) {
        if (timeLogTools != null) {
            timeLogTools.ice(301, "Fire 'onIceCandidate' callback");
        }
        WebRtcUtils.logCandidate(candidate);

        // Loopback candidates are dropped when OrangeProvider enables the IP filter.
        if (orangeProvider != null && orangeProvider.isFilterIPFire()) {
            if (candidate.sdp.contains("127.0.0.1") || candidate.sdp.contains("::1")) {
                DLog.i(TAG, "Filter candidate: " + candidate);
                sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_FILTER_IP, "filter candidate: " + candidate);
                return;
            }
        }

        // Candidates that arrive before the local description is set are discarded.
        if (peerConnectionClient == null || !peerConnectionClient.isSetLocalDescription()) {
            DLog.e(TAG, "onIceCandidate wrong" + ", peerConnectionClient: " + (peerConnectionClient == null) +
                    ", isSetLocalDescription: " + (peerConnectionClient == null ? "???" : peerConnectionClient.isSetLocalDescription()));
            return;
        }

        final AppRTCClient appRtcClient = this.appRtcClient;

        if (appRtcClient != null) {
            appRtcClient.sendLocalIceCandidate(candidate);
        }
        ThreadPool.execute(() -> sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_LOCAL_ICE, JSONUtils.buildIceCandidate(candidate)));
    }

    /**
     * ICE取消回调
     *
     * @param candidates 网络协商候选者信息
     */
    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
        DLog.d(TAG, "Callback fired once local ICE candidates are removed.");
        final Activity activity = this.activity;
        final AppRTCClient appRtcClient = this.appRtcClient;
        DLog.d(TAG, "onIceCandidatesRemoved  sendLocalIceCandidateRemovals");
        if (null == activity || activity.isFinishing()) {
            return;
        }
        if (appRtcClient != null) {
            appRtcClient.sendLocalIceCandidateRemovals(candidates);
        }
    }

    /**
     * Callback fired once connection is established (IceConnectionState is CONNECTED).<br>
     * ICE建立成功的回调
     */
    @Override
    public void onIceConnected() {
        if (timeLogTools != null) {
            timeLogTools.ice(320, "Connection is established, IceConnectionState is CONNECTED");
        }

        final long delta = System.currentTimeMillis() - callStartedTimeMs;
        logAndToast("ICE connected, delay=" + delta + "ms");
        DLog.d(TAG, "Callback fired once connection is established (IceConnectionState is CONNECTED).");
    }

    /**
     * Callback fired once connection is closed (IceConnectionState is
     * DISCONNECTED).<br>
     *
     * <p>
     * ICE断开的回调
     */
    @Override
    public void onIceDisconnected() {
        logAndToast("ICE disconnected");
    }

    /**
     * Callback fired once DTLS connection is established (PeerConnectionState is
     * CONNECTED).
     */
    @Override
    public void onConnected() {
        DLog.d(TAG, "Callback fired once DTLS connection is established (PeerConnectionState is CONNECTED).");
        if (timeLogTools != null) {
            timeLogTools.sdp(220, "Connection is established, PeerConnectionState is CONNECTED");
        }
        final long delta = System.currentTimeMillis() - callStartedTimeMs;
        logAndToast("DTLS connected, delay=" + delta + "ms");
        // When DTLS is up: mark the session connected, report the cost, attach the render again,
        // and sync time over the data channel.
        connected = true;
        String str = "连接游戏服务器成功 cost:" + delta;
        sendMsg(GAME_STATUS_UPLOAD_INFO, AcgGameErrorCode.INFO_CODE_CONNECT_GSERVER_SUCCEED, str);
        callConnected();
        if (dataChannelObserver != null) {
            dataChannelObserver.syncTime();
        }
    }

    /**
     * Callback fired once DTLS connection is closed (PeerConnectionState is
     * DISCONNECTED).<br>
     * DTLS关闭的回调
     */
    @Override
    public void onDisconnected() {
        // Cancels a pending no-network timer, because the disconnect is reported here anyway.
        mHandler.removeCallbacks(noNetworkRunnable);
        doOnDisconnected("onDisconnected");
        DLog.e(TAG, "DTLS disconnected, onDisconnected disconnect");
    }

    /**
     * Marks the error and reports it. Teardown is not started here.
     */
    private void doOnDisconnected(String tag) {
        connected = false;
        isError = true;
        sendMsg(GAME_STATUS_UPLOAD_ERROR, AcgGameErrorCode.ERROR_CODE_GSERVER_DISCONNECT, tag);
    }

    /**
     * Callback fired once peer connection is closed.<br>
     * PeerConnection关闭回调
     */
    @Override
    public void onPeerConnectionClosed() {
        DLog.d(TAG, "onPeerConnectionClosed() called");
    }

    /**
     * Callback fired once peer connection statistics is ready.<br>
     * PeerConnection的获取的信息统一回调
     *
     * @param reports    status索引和Values集合值
     * @param statistics 统计值
     */
    @Override
    public void onPeerConnectionStatsReady(final StatsReport[] reports, final AppendStatistics statistics) {
        // GPU info from the renderer is added before the stats go to RtcStatistics. Errors are
        // only printed.
        try {
            if (gameViewRender != null && gameViewRender.getRenderer() != null) {
                statistics.gpu = gameViewRender.getRenderer().getGpuIfo();
            } else {
                statistics.gpu = "";
            }
            this.statistics.updatePlayStatistics(reports, statistics);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback fired once peer connection error happened.<br>
     * PeerConnection错误回调
     *
     * @param description 错误信息
     */
    @Override
    public void onPeerConnectionError(String description) {
        // ReconnectServer may retry up to the count from OrangeProvider, which defaults to 1. When
        // it declines, the error is reported once.
        int maxTime = 1;
        if (orangeProvider != null) {
            maxTime = orangeProvider.getReconnectByPCCount();
        }
        if (reconnectServer != null && reconnectServer.peerConnectionError(description, maxTime)) {
            return;
        }
        reportError(description);
    }

    private void reportError(String description) {
        if (!isError) {
            isError = true;
            disconnectWithErrorMessage(description);
        }
    }

    @Override
    public void onChannelError(String description) {
        int maxTime = 1;
        if (orangeProvider != null) {
            maxTime = orangeProvider.getReconnectByChannelCount();
        }
        if (reconnectServer != null && reconnectServer.channelError(description, maxTime)) {
            return;
        }
        reportError(description);
    }

    @Override
    public void onChannelTimeout(String description) {
        // The volatile field is copied to a local. The flag on ReconnectServer keeps the timeout
        // error to one report per connection cycle.
        ReconnectServer reconnectServer = this.reconnectServer;
        // 一次连接周期内只抛出一次 6043 错误
        if (reconnectServer != null && !reconnectServer.isWSTimeoutThrow6043) {
            sendMsg(GAME_STATUS_UPLOAD_ERROR, AcgGameErrorCode.ERROR_CODE_CONNECT_GSERVER_TIMEOUT, description);
            reconnectServer.isWSTimeoutThrow6043 = true;
        }
    }

    @Override
    public void onSdpSetFailure(String description) {
        int maxTime = 1;
        if (orangeProvider != null) {
            maxTime = orangeProvider.getReconnectBySDPCount();
        }
        if (reconnectServer != null && reconnectServer.sdpSetFailure(description, maxTime)) {
            return;
        }
        reportError(description);
    }

    @Override
    public void onRemoteIceCandidateAdded(IceCandidate iceCandidate) {
        if (candidateComplemented != null) {
            candidateComplemented.onRemoteIceCandidateAdded(iceCandidate, requestServerIp);
        }
    }

    private CandidateComplemented candidateComplemented;
    private DataChannelObserver dataChannelObserver;

    @Override
    public void onFrameDecode(LocalFrame localFrame) {
        if (statistics != null) {
            statistics.frame(localFrame);
        }
    }

    @Override
    public void onSelectedCandidatePairChanged() {
        reportStatsToServer("candidateChanged", "");
    }

    public void setMixUserId(String mixUserId) {
        this.mMixUserId = mixUserId;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    @Override
    public String getToken() {
        return this.mToken;
    }

    /**
     * Set by exitGame and cleared by each connect.
     */
    private volatile boolean exitedGame;

    @Override
    public boolean isExitedGame() {
        return exitedGame;
    }

    @Override
    public boolean isEncryptConnect() {
        return encrypt;
    }

    private int deltaLeft = 0;
    private int deltaRight = 0;
    private boolean isTouchCalculateDeltaLeft = false;
    private boolean isTouchCalculateDeltaRight = false;
    private int touchDeltaLeft = 0;
    private int screenWidth;
    private int screenHeight;
    /**
     * Shared buffer for view location queries.
     */
    private int[] location = new int[2];

    /**
     * Left offset of the SurfaceView in window coordinates, or of the TextureView on screen,
     * cached until the orientation changes. Without a view it is derived from the GL aspect:
     * aspectX 240, width 1920 and screen 2400 give 240*2400/2400 = 240.
     */
    public int getTouchDeltaLeft(boolean isOrientationChanged) {
        try {
            if (isOrientationChanged) {
                isTouchCalculateDeltaLeft = false;
                initScreenSize();
            }

            if (surfaceView != null) {
                if (!isTouchCalculateDeltaLeft) {
                    surfaceView.getLocationInWindow(location);
                    isTouchCalculateDeltaLeft = true;
                    touchDeltaLeft = location[0];
                }
                return touchDeltaLeft;
            } else if (textureView != null) {
                if (!isTouchCalculateDeltaLeft) {
                    textureView.getLocationOnScreen(location);
                    touchDeltaLeft = location[0];
                    isTouchCalculateDeltaLeft = true;
                }
                return touchDeltaLeft;
            } else if (aspectX + aspectWidth != 0) {
                return (int) (aspectX * 1.0f * getScreenWidth() / (aspectX * 2 + aspectWidth));
            }
        } catch (Throwable throwable) {
            return 0;
        }
        return 0;
    }

    /**
     * Works like getTouchDeltaLeft, but both views use screen coordinates, with their own cache.
     */
    public int getDeltaLeft(boolean isOrientationChanged) {
        try {
            if (isOrientationChanged) {
                isCalculateDeltaLeft = false;
                initScreenSize();
            }

            if (surfaceView != null) {
                if (!isCalculateDeltaLeft) {
                    surfaceView.getLocationOnScreen(location);
                    deltaLeft = location[0];
                    isCalculateDeltaLeft = true;
                }
                return deltaLeft;
            } else if (textureView != null) {
                if (!isCalculateDeltaLeft) {
                    textureView.getLocationOnScreen(location);
                    deltaLeft = location[0];
                    isCalculateDeltaLeft = true;
                }
                return deltaLeft;
            } else if (aspectX + aspectWidth != 0) {
                return (int) (aspectX * 1.0f * getScreenWidth() / (aspectX * 2 + aspectWidth));
            }
        } catch (Throwable throwable) {
            return 0;
        }
        return 0;
    }

    /**
     * Right margin = screen width − view width − left. Example: a 2400 screen with a 1920 view at
     * 240 gives 240. While the width is still 0, it is half the free space from the layout params
     * plus the notch size. The result is cached unless the orientation changes.
     */
    public int getDeltaRight(boolean isOrientationChanged) {
        try {
            if (isOrientationChanged) {
                isCalculateDeltaRight = false;
                initScreenSize();
            }
            // 出现surfaceView或者textureView尺寸为0的解决方案
            if (surfaceView != null) {
                if (surfaceView.getWidth() == 0) {
                    // 自定义比例，修正值为0
                    if (!isCalculateDeltaRight && surfaceView.getLayoutParams() != null && surfaceView.getLayoutParams().width > 0) {
                        deltaRight = (getScreenWidth() - surfaceView.getLayoutParams().width) / 2 + NotchUtils.getNotchSize(activity);
                        isCalculateDeltaRight = true;
                    }
                } else {
                    if (!isCalculateDeltaRight) {
                        surfaceView.getLocationOnScreen(location);
                        int width = surfaceView.getWidth();
                        deltaRight = getScreenWidth() - width - location[0];
                        isCalculateDeltaRight = true;
                    }
                }
                return deltaRight;
            } else if (textureView != null) {
                if (textureView.getWidth() == 0) {
                    // 自定义比例，修正值为0
                    if (!isCalculateDeltaRight && textureView.getLayoutParams() != null && textureView.getLayoutParams().width > 0) {
                        deltaRight = (getScreenWidth() - textureView.getLayoutParams().width) / 2 + NotchUtils.getNotchSize(activity);
                        isCalculateDeltaRight = true;
                    }
                } else {
                    if (!isCalculateDeltaRight) {
                        textureView.getLocationOnScreen(location);
                        int width = textureView.getWidth();
                        deltaRight = getScreenWidth() - width - location[0];
                        isCalculateDeltaRight = true;
                    }
                }
                return deltaRight;
            } else if (aspectX + aspectWidth != 0) {
                return (int) (aspectX * 1.0f * getScreenWidth() / (aspectX * 2 + aspectWidth));
            }
        } catch (Throwable throwable) {
            return 0;
        }
        return 0;
    }

    /**
     * Top offset is half the space left by the view's layout height, or by its actual height.
     * Without views it comes from the GL aspect.
     */
    public int getDeltaY() {
        if (surfaceView != null) {
            return calculateDeltaYFromView(surfaceView);
        } else if (textureView != null) {
            return calculateDeltaYFromView(textureView);
        } else if (aspectY + aspectHeight != 0) {
            return (int) (aspectY * 1.0f * getScreenHeight() / (aspectY * 2 + aspectHeight));
        }
        return 0;
    }

    private int calculateDeltaYFromView(View view) {
        if (view != null && view.getLayoutParams() != null && view.getLayoutParams().height > 0) {
            return (getScreenHeight() - view.getLayoutParams().height) / 2;
        } else if (view != null) {
            return (getScreenHeight() - view.getHeight()) / 2;
        }
        return 0;
    }

    /**
     * Stores the GL aspect rectangle for the delta fallbacks, and logs on every 31st call.
     */
    @Override
    public void onSize(int frameWidth, int frameHeight, int viewportX, int viewportY, int viewportWidth, int viewportHeight, int aspectX, int aspectY, int aspectWidth, int aspectHeight) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;

        this.aspectWidth = aspectWidth;
        this.aspectHeight = aspectHeight;
        invokedCount += 1;
        if (invokedCount > 30) {
            invokedCount = 0;
            DLog.w(TAG, "onSize," + " frameWidth: " + frameWidth + "  frameHeight: " + frameHeight
                    + "  viewportX: " + viewportX + "  viewportY: "
                    + viewportY + "  viewportWidth: " + viewportWidth + "  viewportHeight: "
                    + viewportHeight + "  aspectX: " + aspectX + "  aspectY: " + aspectY
                    + "  aspectWidth: " + aspectWidth + "  aspectHeight:  " + aspectHeight);
        }
    }

    private int invokedCount;
    private int aspectX;
    private int aspectY;
    private int aspectWidth;
    private int aspectHeight;

    public String getServerIp() {
        return requestServerIp;
    }

    public GamingListener getGamingListener() {
        return gamingListener;
    }

    public int getOrientation() {
        if (activity != null && activity.getResources() != null && activity.getResources().getConfiguration() != null) {
            return activity.getResources().getConfiguration().orientation;
        }
        return 0;
    }

    /**
     * A positive interval creates the business extractor once, on the render present at that time,
     * and attaches it. A non-positive interval detaches it.
     */
    public void setFrameInterval(long interval) {
        if (interval > 0) {
            if (businessDelegate == null) {
                businessDelegate = new BusinessExtractor(gameViewRender);
            }
            businessDelegate.setOnBitmapAvailableListener(interval, this);
            if (frameExtractor != null) {
                frameExtractor.addDelegate(businessDelegate);
            }
        } else {
            if (businessDelegate != null) {
                businessDelegate.setOnBitmapAvailableListener(interval, null);
            }
            if (frameExtractor != null) {
                frameExtractor.removeDelegate(businessDelegate);
            }
        }
    }

    /**
     * Runs only when OrangeProvider.isPRHB() is true and a peer client exists. It sends the resume
     * message with the client time.
     */
    private void resumeFromBackground() {
        if (orangeProvider == null || !orangeProvider.isPRHB()){
            return;
        }
        DLog.i(TAG, "resumeFromBackground, check: " + ((peerConnectionClient == null) || (mHandler == null)));
        if (peerConnectionClient == null || mHandler == null) {
            return;
        }

        AcgResumeFromBackgroundInfo.AcgResumeFromBackgroundProto.Builder acgResumeFromBackgroundProto = AcgResumeFromBackgroundInfo.AcgResumeFromBackgroundProto.newBuilder();
        // 当前时间，毫秒形式
        acgResumeFromBackgroundProto.setClientTime(String.valueOf(System.currentTimeMillis()));
        peerConnectionClient.sendData(createProtocolPackage(AcgGamePlay.ENGINE_MSG_RESUME_FROM_BACKGROUND, acgResumeFromBackgroundProto.build().toByteArray()));
        sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_RESUME_MEDIA, "resume from background");
    }

    /**
     * Resets the heartbeat sequence, then sends the pause message and the first heartbeat,
     * numbered 0.
     */
    private void pauseToBackground() {
        if (orangeProvider == null || !orangeProvider.isPRHB()) {
            return;
        }
        DLog.i(TAG, "pauseToBackground");
        if (peerConnectionClient == null || mHandler == null) {
            return;
        }
        heartbeatSeq = 0;

        AcgPauseToBackgroundInfo.AcgPauseToBackgroundProto.Builder acgPauseToBackgroundProto = AcgPauseToBackgroundInfo.AcgPauseToBackgroundProto.newBuilder();
        acgPauseToBackgroundProto.setClientTime(String.valueOf(System.currentTimeMillis()));
        peerConnectionClient.sendData(createProtocolPackage(AcgGamePlay.ENGINE_MSG_PAUSE_TO_BACKGROUND, acgPauseToBackgroundProto.build().toByteArray()));
        heartbeatInBackground();
        sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_PAUSE_MEDIA, "pause to background");
    }

    /**
     * Sends a heartbeat only while paused, announcing a 2000 ms interval, and then increments the
     * sequence. The reported seq is the value after the increment.
     */
    public void heartbeatInBackground() {
        if (orangeProvider == null || !orangeProvider.isPRHB()) {
            return;
        }
        DLog.i(TAG, "heartbeatInBackground, heartbeatSeq:" + heartbeatSeq + ", isPause: " + isPause);
        if (peerConnectionClient == null || mHandler == null) {
            return;
        }
        if (!isPause) {
            return;
        }
        AcgHeartBeatBackgroundInfo.AcgHeartBeatBackgroundProto.Builder acgHeartBeatBackgroundProto = AcgHeartBeatBackgroundInfo.AcgHeartBeatBackgroundProto.newBuilder();
        acgHeartBeatBackgroundProto.setClientTime(String.valueOf(System.currentTimeMillis()));
        acgHeartBeatBackgroundProto.setSeq(heartbeatSeq);
        // 心跳间隔
        acgHeartBeatBackgroundProto.setInterval(2000);
        peerConnectionClient.sendData(createProtocolPackage(AcgGamePlay.ENGINE_MSG_HEART_BEAT_BACKGROUND, acgHeartBeatBackgroundProto.build().toByteArray()));
        heartbeatSeq++;
        sendMsg(GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_PAUSE_HB, "heart beat in background, seq: " + heartbeatSeq);
    }

    public boolean isPauseState() {
        return isPause;
    }

    /**
     * Last bitrate in kbps, or 0 before any sample.
     */
    public int getWebRtcBitrate() {
        return preBitrate < 0 ? 0 : preBitrate;
    }


    @Override
    public void onBlueToothStateChanged() {
        reportStatsToServer("bluetooth", "");
    }

    //=============================================RemoteBus
    private RBusHubRecvListener rBusHubRecvListener;
    /**
     * Kept so initPeerConnectionClient can give it to a peer client created later.
     */
    private VideoCapturer rBusVideoCapturer;

    /**
     * The listener gets this client as its sender; null detaches the bus.
     */
    public void setRBusListener(RBusHubRecvListener recvListener) {
        rBusHubRecvListener = recvListener;
        if (recvListener != null) {
            recvListener.onAddObserver(this);
        }
    }

    public RBusHubRecvListener getRBusListener() {
        return rBusHubRecvListener;
    }

    /**
     * Remote-bus commands and data go over the data channel under two fixed method numbers. Null
     * payloads return false.
     */
    @Override
    public boolean onCmdToServer(byte[] data) {
        if (data == null) {
            DLog.e(TAG, "rBus cmd is NULL");
            return false;
        }
        return sendData(9437186, data, null);
    }

    @Override
    public boolean onDataToServer(byte[] data) {
        if (data == null) {
            DLog.e(TAG, "rBus data is NULL");
            return false;
        }
        return sendData(9437187, data, null);
    }

    /**
     * The capturer is kept, so a peer connection created later gets it too; null detaches it.
     */
    @Override
    public boolean setVideoCapturer(VideoCapturer capturer) {
        rBusVideoCapturer = capturer;
        if (peerConnectionClient != null) {
            return peerConnectionClient.setVideoCapturer(capturer);
        }
        return true;
    }

    /**
     * Returns false when no peer connection exists.
     */
    @Override
    public boolean setAudioRecording(boolean enable) {
        if (peerConnectionClient != null) {
            return peerConnectionClient.setAudioRecording(enable);
        }
        return false;
    }

    @Override
    public boolean setAudioRecording(boolean enable, int sampleRate, int channelCount, int samplesPerChannel, int mode) {
        if (peerConnectionClient != null) {
            return peerConnectionClient.setAudioRecording(enable, sampleRate, channelCount, samplesPerChannel, mode);
        }
        return false;
    }

}
