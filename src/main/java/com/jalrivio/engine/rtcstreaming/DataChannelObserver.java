/*
 * Decodes binary messages from a WebRTC data channel and routes them by the message id in a
 * 16-byte header. The id selects a protobuf type, and most parsed payloads are forwarded to
 * RtcClient.sendMsg under a status code. Data also flows the other way through the peer client:
 * experience statistics go out as a reportStats command, and microphone audio goes out as game
 * data. The server turns the microphone on and off through a common-info message. An
 * AcgOpTimeDelay built from the peer client is shared with the experience statistics and is
 * resynced whenever a reply-time message arrives. disconnect sends a final stats report, then
 * stops the recorder and clears the time-delay state.
 */
package com.jalrivio.engine.rtcstreaming;

import android.app.Application;
import android.text.TextUtils;

import com.jalrivio.engine.AcgGameErrorCode;
import com.jalrivio.engine.AcgGamePlay;
import com.jalrivio.engine.common.AcgCommonCmd;
import com.jalrivio.engine.entity.GameStatisticsConst;
import com.jalrivio.engine.input.AcgGameData;
import com.jalrivio.engine.media.AudioMediaRecorder;
import com.jalrivio.engine.media.IMediaRecorder;
import com.jalrivio.engine.media.OnMediaDataListener;
import com.jalrivio.engine.media.OnMediaErrorListener;
import com.jalrivio.engine.notify.AcgEngineNotify;
import com.jalrivio.engine.notify.AcgGameClipCursor;
import com.jalrivio.engine.notify.AcgGameCommonInfo;
import com.jalrivio.engine.notify.AcgGameCursorInfo;
import com.jalrivio.engine.notify.AcgGameCursorPos;
import com.jalrivio.engine.notify.AcgPaasAgentCommonInfo;
import com.jalrivio.engine.optdelay.AcgOpTimeDelay;
import com.jalrivio.engine.optdelay.AcgReplyTime;
import com.jalrivio.engine.statistics.RtcStatistics;
import com.jalrivio.engine.utils.DLog;
import com.jalrivio.engine.utils.ProtoUtils;
import com.jalrivio.engine.utils.TimeLogTools;
import com.jalrivio.engine.utils.Utils;
import com.google.protobuf.ByteString;

import java.nio.ByteBuffer;

import org.bradarex.apprtc.PeerConnectionClient;
import org.json.JSONObject;
import org.webrtc.DataChannel;

/**
 * Registered both as the data channel observer and as the audio recorder's data and error
 * listener; the state-change and buffered-amount callbacks do nothing.
 */
public class DataChannelObserver implements DataChannel.Observer, OnMediaDataListener, OnMediaErrorListener {
    private static final String TAG = "DataChannelObserver";
    private final Application application;
    private final RtcClient rtcClient;
    private final TimeLogTools timeLogTools;
    private IMediaRecorder audioRecorder;
    private final AcgOpTimeDelay acgOpTimeDelay;
    private RtcStatistics statistics;
    /**
     * Last clipped value seen in a 4102 message; it starts at 0, so a first message with clipped 0
     * is not forwarded.
     */
    private int clip;

    /**
     * rtcClient must be non-null here because getPeerClient is called on it at once, although
     * later methods check it for null.
     */
    public DataChannelObserver(RtcClient rtcClient, RtcStatistics statistics, Application application,
                               TimeLogTools timeLogTools) {
        this.rtcClient = rtcClient;
        this.statistics = statistics;
        this.application = application;
        this.timeLogTools = timeLogTools;
        acgOpTimeDelay = new AcgOpTimeDelay(rtcClient.getPeerClient());
        // The statistics get this same time-delay object, so they read the values that reply
        // messages update here.
        if (statistics != null && statistics.getExperienceStatistics() != null) {
            statistics.getExperienceStatistics().setOpTimeDelay(acgOpTimeDelay);
        }
    }

    /**
     * Starts clock sync with 1000; each reply-time message later resyncs with 30 * 1000.
     */
    public void syncTime() {
        AcgOpTimeDelay.syncClientAndServerTime(acgOpTimeDelay, 1000);
    }

    public AcgOpTimeDelay getAcgOpTimeDelay() {
        return acgOpTimeDelay;
    }

    @Override
    public void onStateChange() {

    }

    @Override
    public void onBufferedAmountChange(long amount) {

    }

    @Override
    public void onMessage(DataChannel.Buffer buffer) {
        // A null buffer, null data or zero capacity is dropped before any parsing.
        if (buffer == null || buffer.data == null || buffer.data.capacity() == 0) {
            DLog.e(TAG, "BUFFER is WRONG from #onMessage");
            return;
        }
        try {
            // Copies the buffer's full capacity into an array, and the message id is then taken
            // from the header through Utils.byteArray2Int.
            byte[] recvBuffer = new byte[buffer.data.capacity()];
            buffer.data.get(recvBuffer);
            int id = Utils.byteArray2Int(recvBuffer, 4);
            DLog.i(TAG, "notifyMessage() called with: msgId = [" + id + "]");
            // 前16字节为协议头
            byte[] dataBuffer = new byte[recvBuffer.length - 16];
            // The payload is everything after the header, e.g. a 40-byte message gives a 24-byte
            // payload. A message shorter than 16 bytes makes the array length negative, and that
            // exception ends in the catch at the bottom.
            System.arraycopy(recvBuffer, 16, dataBuffer, 0, dataBuffer.length);
            // Unknown ids are only logged, and any parse or handler exception is caught at the
            // end, so one bad message does not stop later ones.
            switch (id) {
                case 4096:
                    AcgEngineNotify.AcgEngineNotifyProto notifyProto = AcgEngineNotify.AcgEngineNotifyProto.parseFrom(dataBuffer);
                    if (notifyProto == null) {
                        DLog.e(TAG, "AcgEngineNotifyProto is NULL!");
                        break;
                    }
                    int subCode = notifyProto.getNotifyCode();
                    int payloadSubCode = notifyProto.getSubCode();
                    String payloadMsg = notifyProto.getNotifyContent();
                    DLog.i(TAG, "AcgEngineNotifyProto[code:" + subCode + ", subCode:" + payloadSubCode + ", msg:" + payloadMsg + "]");
                    // Code 1060 only dumps the timing log. Every other code is forwarded as
                    // GAME_STATUS_UPLOAD_ERROR, using the error-code text when the server sent no
                    // message.
                    switch (subCode) {
                        case 1060:
                            if (timeLogTools != null) {
                                timeLogTools.common(2, "Server game started");
                                timeLogTools.dumpToLog();
                            }
                            break;
                        default:
                            if (TextUtils.isEmpty(payloadMsg)) {
                                // subCode is getNotifyCode(), so the fallback text is looked up
                                // for the same code that is forwarded.
                                sendMsg(RtcClient.GAME_STATUS_UPLOAD_ERROR, notifyProto.getNotifyCode(), AcgGameErrorCode.getMsg(subCode));
                            } else {
                                sendMsg(RtcClient.GAME_STATUS_UPLOAD_ERROR, notifyProto.getNotifyCode(), payloadMsg);
                            }
                            break;
                    }
                    break;

                case 4113:
                    DLog.i(TAG, "ENGINE_NOTIFY_RECEIVE_MSG[length:" + dataBuffer.length + "]");
                    // 4113 forwards the raw payload bytes without parsing them.
                    sendMsg(RtcClient.GAME_STATUS_RECEIVE_MSG, 0, dataBuffer);
                    break;

                case 4097:
                    AcgGameCursorInfo.YkGameCursorInfo notifyCursorInfo = AcgGameCursorInfo.YkGameCursorInfo.parseFrom(dataBuffer);
                    if (notifyCursorInfo == null) {
                        DLog.e(TAG, "YkGameCursorInfo is NULL!");
                        break;
                    }
                    DLog.i(TAG, "YkGameCursorInfo[name:" + notifyCursorInfo.getShowType().name() + ", width:" + notifyCursorInfo.getCursorWidth() + ", height:" + notifyCursorInfo.getCursorHeight() + "]");
                    sendMsg(RtcClient.GAME_STATUS_CURSOR_INFO, 0, notifyCursorInfo);
                    break;

                case 4098:
                    AcgGameCursorPos.YkGameCursorPos notifyCursorPos = AcgGameCursorPos.YkGameCursorPos.parseFrom(dataBuffer);
                    if (notifyCursorPos == null) {
                        DLog.e(TAG, "YkGameCursorPos is NULL!");
                        break;
                    }
                    DLog.i(TAG, "YkGameCursorPos[x:" + notifyCursorPos.getX() + ", y:" + notifyCursorPos.getY() + "]");
                    sendMsg(RtcClient.GAME_STATUS_CURSOR_POS, 0, notifyCursorPos);
                    break;

                case 4100:
                    AcgGameCommonInfo.YkGameCommoninfo notifyCommonInfo = AcgGameCommonInfo.YkGameCommoninfo.parseFrom(dataBuffer);
                    if (notifyCommonInfo == null) {
                        DLog.e(TAG, "YkGameCommoninfo is NULL!");
                        break;
                    }
                    DLog.i(TAG, "YkGameCommoninfo[gamePid:" + notifyCommonInfo.getGamePid() + ", infoType"
                            + notifyCommonInfo.getInfoType() + ", content:" + notifyCommonInfo.getContent() + "]");
                    commonInfo(notifyCommonInfo);
                    break;

                case 4101:
                    AcgPaasAgentCommonInfo.YkPaasAgentCommonInfo notifyPaasAgentCommonInfo = AcgPaasAgentCommonInfo.YkPaasAgentCommonInfo.parseFrom(dataBuffer);
                    if (notifyPaasAgentCommonInfo == null) {
                        DLog.e(TAG, "YkPaasAgentCommonInfo is NULL!");
                        break;
                    }
                    DLog.i(TAG, "YkPaasAgentCommonInfo[id:" + notifyPaasAgentCommonInfo.getId() + ", infoType:" + notifyPaasAgentCommonInfo.getInfoType() + ", content:" + notifyPaasAgentCommonInfo.getContent() + "]");
                    onPaasAgentCommonInfo(notifyPaasAgentCommonInfo);
                    break;

                case 4102:
                    AcgGameClipCursor.YkGameClipCursor notifyClipCursor = AcgGameClipCursor.YkGameClipCursor.parseFrom(dataBuffer);
                    if (notifyClipCursor == null) {
                        DLog.e(TAG, "YkGameClipCursor is NULL!");
                        break;
                    }
                    int temp = notifyClipCursor.getClipped();
                    // Forwarded only when the clipped value changes. Values 0, 1, 1, 0 forward the
                    // second and fourth messages; clip is updated either way.
                    if (temp != clip) {
                        DLog.i(TAG, "YkGameClipCursor[clipped:" + notifyClipCursor.getClipped() + ", left:" + notifyClipCursor.getLeft()
                                + ", right:" + notifyClipCursor.getRight() + ", top:" + notifyClipCursor.getTop()
                                + ", bottom:" + notifyClipCursor.getBottom() + "]");
                        sendMsg(RtcClient.GAME_STATUS_CLIP_CURSOR, 0, notifyClipCursor);
                    }
                    clip = temp;
                    break;

                case 5308417:
                    // This case has no null check of its own; onReceiveGameData does it.
                    AcgGameData.AcgGameDataMsg eventGameData = AcgGameData.AcgGameDataMsg.parseFrom(dataBuffer);
                    DLog.i(TAG, "AcgGameDataMsg[dataType:" + eventGameData.getDataType() + "]");
                    onReceiveGameData(eventGameData);
                    break;

                case 5242913:
                    // Feeds the reply into the delay calculation, then resyncs with 30 * 1000
                    // instead of the 1000 used by syncTime.
                    acgOpTimeDelay.onReceiveReplyData(AcgReplyTime.AcgReplyTimeMsg.parseFrom(dataBuffer));
                    AcgOpTimeDelay.syncClientAndServerTime(acgOpTimeDelay, 30 * 1000);
                    break;
                case 8193:
                    // 8193 carries a common command, of which handleServerCommonCmd acts only on
                    // reportStats.
                    handleServerCommonCmd(AcgCommonCmd.Cmd.parseFrom(dataBuffer));
                    break;
                case 9437186:
                case 9437187:
                    // Remote bus: 9437186 carries a hub command, 9437187 hub data.
                    RBusHubRecvListener rBusListener = rtcClient.getRBusListener();
                    // For both ids, a missing listener or empty payload is logged and the message
                    // dropped.
                    if (rBusListener == null || dataBuffer.length <= 0) {
                        DLog.e(TAG, "rBus listener is null or data empty, msgId: " + id);
                        break;
                    }
                    if (id == 9437186) {
                        rBusListener.onCmdFromServer(dataBuffer);
                    } else {
                        rBusListener.onDataFromServer(dataBuffer);
                    }
                    break;
                default:
                    DLog.e(TAG, "UNKNOWN msgId: " + id);
                    break;
            }
        } catch (Throwable throwable) {
            // Errors are printed, not logged through DLog, and nothing is sent to rtcClient.
            throwable.printStackTrace();
        }
    }


    /**
     * The final report uses the reason "disconnect", which leaves the experience data uncleared.
     * The recorder is dropped, so a later microphone-on message builds a new one.
     */
    public void disconnect() {
        reportStatsToServer("disconnect", "");
        if (audioRecorder != null) {
            audioRecorder.stop();
        }
        audioRecorder = null;
        if (acgOpTimeDelay != null) {
            AcgOpTimeDelay.clear(acgOpTimeDelay);
        }
    }

    /**
     * Only the four listed data types pass; the data type itself becomes the sendMsg id and the
     * input bytes the data.
     */
    private void onReceiveGameData(AcgGameData.AcgGameDataMsg gameDataMsg) {
        if (gameDataMsg == null) {
            DLog.w(TAG, "AcgGameDataMsg is NULL");
            return;
        }

        switch (gameDataMsg.getDataType()) {
            case RtcClient.RECEIVE_GAME_DATA_0X1011:
            case RtcClient.RECEIVE_GAME_DATA_0X10001:
            case RtcClient.RECEIVE_GAME_DATA_0X10011:
            case RtcClient.RECEIVE_GAME_DATA_0XD0001:
                sendMsg(gameDataMsg.getDataType(), 0, gameDataMsg.getInputData().toByteArray());
                break;
            default:
                DLog.w(TAG, "AcgGameDataMsg UNKNOWN data type: " + gameDataMsg.getDataType());
                break;
        }
    }

    /**
     * Info types 4096 and 4097 forward the content text, and 4099 holds a microphone switch in
     * JSON.
     */
    private void commonInfo(AcgGameCommonInfo.YkGameCommoninfo commoninfo) {
        if (commoninfo == null) {
            DLog.w(TAG, "YkGameCommoninfo is NULL");
            return;
        }
        switch (commoninfo.getInfoType()) {
            case 4096:
                sendMsg(RtcClient.GAME_STATUS_RECEIVE_GAME_IMM_INFO, 0, commoninfo.getContent());
                break;

            case 4097:
                sendMsg(RtcClient.GAME_STATUS_RECEIVE_GAME_IMM_CONTEXT, 0, commoninfo.getContent());
                break;

            case 4099:
                handleDCMicrophone(commoninfo.getContent());
                break;

            default:
                DLog.w(TAG, "YkGameCommoninfo UNKNOWN info type: " + commoninfo.getInfoType());
                break;
        }
    }

    /**
     * Only info type 0 is forwarded; other types are just logged.
     */
    private void onPaasAgentCommonInfo(AcgPaasAgentCommonInfo.YkPaasAgentCommonInfo commonInfo) {
        if (commonInfo == null) {
            DLog.w(TAG, "YkPaasAgentCommonInfo is NULL");
            return;
        }

        switch (commonInfo.getInfoType()) {
            case 0:
                sendMsg(RtcClient.GAME_STATUS_RECEIVE_AGENT_IMM_INFO, 0, commonInfo.getContent());
                break;
            default:
                DLog.w(TAG, "YkPaasAgentCommonInfo UNKNOWN info type: " + commonInfo.getInfoType());
                break;
        }
    }

    private void handleDCMicrophone(String content) {
        DLog.i(TAG, "handleDCMicrophone: " + content);
        int temp = -4399;
        try {
            JSONObject jsonObject = new JSONObject(content);
            // "microphone" 1 creates the recorder once and starts it, and 0 stops it. Any other
            // value, including the -4399 default for a missing key, changes nothing, and bad JSON
            // is caught and printed. E.g. {"microphone":0} stops a running recorder but keeps it
            // for reuse.
            temp = jsonObject.optInt("microphone", -4399);
            if (temp == 1) {
                // The recorder is reused across on/off switches and reports back through this
                // object's onMediaData and onMediaError.
                if (audioRecorder == null) {
                    audioRecorder = new AudioMediaRecorder(application);
                    audioRecorder.setOnMediaDataListener(this);
                    audioRecorder.setOnMediaErrorListener(this);
                }
                audioRecorder.start();
            } else {
                if (temp == 0) {
                    if (audioRecorder != null) {
                        audioRecorder.stop();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleServerCommonCmd(AcgCommonCmd.Cmd eventCmd) {
        // Commands without a type are ignored; only "reportStats" is forwarded, as
        // GAME_STATUS_REQUEST_REPORT_EXPERIENCE with its data.
        if (eventCmd == null || TextUtils.isEmpty(eventCmd.getType())) {
            return;
        }
        if (TextUtils.equals("reportStats", eventCmd.getType())) {
            sendMsg(RtcClient.GAME_STATUS_REQUEST_REPORT_EXPERIENCE, 0, eventCmd.getData());
        }
    }

    /**
     * A missing client, peer client or statistics, or empty experience data, stops the report with
     * an error log before anything is sent.
     */
    public void reportStatsToServer(String reason, String statsType) {
        if (rtcClient == null) {
            DLog.e(TAG, "RtcClient is NULL from #reportStatsToServer");
            return;
        }
        PeerConnectionClient peerClient = rtcClient.getPeerClient();
        if (peerClient == null) {
            DLog.e(TAG, "PeerConnectionClient is NULL from #reportStatsToServer");
            return;
        }
        if (statistics == null) {
            DLog.e(TAG, "RtcStatistics is NULL from #reportStatsToServer");
            return;
        }
        String data = statistics.getExperience(reason, statsType);
        if (TextUtils.isEmpty(data)) {
            DLog.e(TAG, "Data is empty from #reportStatsToServer");
            return;
        }
        DLog.i(TAG, "reportStatsToServer cause " + reason + ", payload: " + statsType + ", data: " + data);
        AcgCommonCmd.Cmd.Builder builder = AcgCommonCmd.Cmd.newBuilder();
        builder.setType("reportStats");
        builder.setData(data);
        // The outgoing command uses the type string "reportStats", the same one
        // handleServerCommonCmd matches on incoming commands, and is wrapped as
        // INPUT_MSG_TYPE_COMMON_CMD.
        peerClient.sendData(ProtoUtils.createProtocolPackage(AcgGamePlay.INPUT_MSG_TYPE_COMMON_CMD, builder.build().toByteArray()));
        // Experience data is reset after every report except the disconnect one, so the next
        // report covers only the period since.
        if (!TextUtils.equals(reason, "disconnect")) {
            statistics.clearExperience();
        }
    }

    private void sendMsg(int id, int subCode, Object data) {
        if (rtcClient == null) {
            DLog.e(TAG, "RtcClient is NULL from #sendMsg");
            return;
        }
        rtcClient.sendMsg(id, subCode, data);
    }

    @Override
    public void onMediaData(byte[] data) {
        // Both the client and its peer client must exist, otherwise the audio chunk is logged and
        // discarded.
        if (rtcClient == null) {
            DLog.e(TAG, "RtcClient is NULL from #onMediaData");
            return;
        }
        PeerConnectionClient peerClient = rtcClient.getPeerClient();
        if (peerClient == null) {
            DLog.e(TAG, "PeerConnectionClient is NULL from #onMediaData");
            return;
        }
        // 5个int头：1、采样率、声道数、位深、头长度
        ByteBuffer buffer = ByteBuffer.allocate(5 * 4 + data.length);
        // Each audio chunk gets a 20-byte header of five 4-byte ints ahead of the samples, e.g.
        // 4096 bytes of audio give a 4116-byte buffer.
        buffer.put(Utils.int2BytesArray(1), 0, 4);
        buffer.put(Utils.int2BytesArray(44100), 0, 4);
        buffer.put(Utils.int2BytesArray(1), 0, 4);
        buffer.put(Utils.int2BytesArray(16), 0, 4);
        buffer.put(Utils.int2BytesArray(20), 0, 4);
        buffer.put(data);
        AcgGameData.AcgGameDataMsg.Builder gameDataMsgBuilder = AcgGameData.AcgGameDataMsg.newBuilder();
        // Client time is sent as a decimal string of the current epoch milliseconds.
        gameDataMsgBuilder.setClientTime(System.currentTimeMillis() + "");
        gameDataMsgBuilder.setDataType(65539);
        // The buffer was sized exactly, so array() holds the header and samples with no unused
        // tail.
        gameDataMsgBuilder.setInputData(ByteString.copyFrom(buffer.array()));
        // Audio goes out as game data with type 65539, wrapped as INPUT_MSG_TYPE_GAME_DATA.
        peerClient.sendData(ProtoUtils.createProtocolPackage(AcgGamePlay.INPUT_MSG_TYPE_GAME_DATA, gameDataMsgBuilder.build().toByteArray()));
    }

    @Override
    public void onMediaError(int errorCode, String errorMsg) {
        // Recorder errors are passed to rtcClient as a GAME_STATUS_UPLOAD_INFO message that carries
        // the code and the text.
        sendMsg(RtcClient.GAME_STATUS_UPLOAD_INFO, GameStatisticsConst.GAME_INFO_AUDIO_ERROR, "error: " + errorCode + " msg: " + errorMsg);
    }
}
