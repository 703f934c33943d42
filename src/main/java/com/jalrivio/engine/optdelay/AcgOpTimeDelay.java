/*
 * Measures the offset between the client and server clocks and builds input-latency reports for a
 * peer connection. A sync request carrying the current client time goes out through the
 * PeerConnectionClient, either at once or later via a main-looper Handler. Each reply is parsed on
 * a thread pool, and an offset is derived from the round trip; that offset is sent back to the
 * server and also set on the client. getOperationMsg records input timestamps and serializes them,
 * with the MeasureOperator's data, into JSON. Static wrappers log and skip a null instance, and
 * clear() detaches the connection so later sync calls do nothing.
 */
package com.jalrivio.engine.optdelay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalrivio.engine.AcgGamePlay;
import com.jalrivio.engine.statistics.MeasureOperator;
import com.jalrivio.engine.utils.DLog;
import com.jalrivio.engine.utils.ProtoUtils;
import com.jalrivio.engine.utils.ThreadPool;

import java.util.Map;

import org.bradarex.apprtc.PeerConnectionClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: opt延迟工具类, 记录opt从客户端发送到服务器的延迟信息
 */
public class AcgOpTimeDelay implements Handler.Callback {
    public static final String TAG = "TimeDelay";
    /**
     * Marks "no input recorded yet": sysInputTimeStamp starts at -1 and is reported as -1 by
     * toJson and toMap until getOperationMsg stores a real value.
     */
    public static final int S_INIT_TIME_VALUE = -1;

    private final static int S_SYNC_CLIENT_SERVER_TIME = 1;
    public final static int S_SYNC_TIME_DELAY = 30 * 1000;
    private PeerConnectionClient peerConnectionClient;
    private Handler mHandler;
    /**
     * 系统event从系统采集到, 输入到apk
     */
    private long sysInputTimeStamp = S_INIT_TIME_VALUE;

    /**
     * apk中业务层获取event,到opt opt进行event injection
     */
    private MeasureOperator measureOperator = new MeasureOperator("sysInputTime");

    public AcgOpTimeDelay(PeerConnectionClient peerConnectionClient) {
        this.peerConnectionClient = peerConnectionClient;
        // Binding to the main looper with this as callback means delayed sync messages run in
        // handleMessage on the main thread, whichever thread scheduled them.
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Lazily created and reused; clear() before each build drops every field left from the
     * previous message.
     */
    AcgSyncTime.AcgSyncTimeMsg.Builder mSyncTimeBuilder;

    private byte[] createAcgSyncTimeMsg(long onTime) {
        if (mSyncTimeBuilder == null) {
            mSyncTimeBuilder = AcgSyncTime.AcgSyncTimeMsg.newBuilder();
        }
        mSyncTimeBuilder.clear();
        // The time is sent as a decimal string, and the reply's client time is read back with
        // Long.parseLong.
        mSyncTimeBuilder.setClientTime(String.valueOf(onTime));
        AcgSyncTime.AcgSyncTimeMsg proto = mSyncTimeBuilder.build();
        return ProtoUtils.createProtocolPackage(AcgGamePlay.INPUT_ACG_MSGTYPE_SYNC_TIME_REQ, proto.toByteArray());
    }

    AcgUpdateUtcDif.AcgUpdateUtcDifMsg.Builder mUpdateUtcDiffBuilder;

    /**
     * 创建更新UTC时间差消息
     */
    private byte[] createAcgUpdateUtcDiffMsg(int diff, long t1, long serverTime, long t2) {
        if (mUpdateUtcDiffBuilder == null) {
            mUpdateUtcDiffBuilder = AcgUpdateUtcDif.AcgUpdateUtcDifMsg.newBuilder();
        }
        mUpdateUtcDiffBuilder.clear();
        mUpdateUtcDiffBuilder.setDiff(diff);
        // The send time, server time and receive time go into the Cst, Srt and Crt fields, beside
        // the computed diff.
        mUpdateUtcDiffBuilder.setCst(t1).setSrt(serverTime).setCrt(t2);
        AcgUpdateUtcDif.AcgUpdateUtcDifMsg proto = mUpdateUtcDiffBuilder.build();
        return ProtoUtils.createProtocolPackage(AcgGamePlay.INPUT_ACG_MSGTYPE_UPDATE_TIMEDIF_REQ, proto.toByteArray());
    }

    private void syncClientAndServerTime(int delay) {
        PeerConnectionClient peerConnectionClient = this.peerConnectionClient;
        if (peerConnectionClient == null) {
            return;
        }
        // Zero or negative delay sends the request right away on the caller's thread; a positive
        // delay only schedules it.
        if (delay <= 0) {
            peerConnectionClient.sendData(createAcgSyncTimeMsg(System.currentTimeMillis()));
        } else {
            mHandler.removeMessages(S_SYNC_CLIENT_SERVER_TIME);
            // Wiping every pending message and callback keeps at most one delayed sync queued, so
            // repeated calls restart the timer instead of stacking requests.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(S_SYNC_CLIENT_SERVER_TIME), delay);
        }
    }

    /**
     * 请求同步客户端, 服务端时间
     */
    public static void syncClientAndServerTime(AcgOpTimeDelay acgOpTimeDelay, int delay) {
        if (acgOpTimeDelay == null) {
            DLog.e(TAG, "acgOpTimeDelay is NULL from #syncClientAndServerTime");
            return;
        }
        acgOpTimeDelay.syncClientAndServerTime(delay);
    }

    public void onReceiveReplyData(AcgReplyTime.AcgReplyTimeMsg gameAcgReplyTime) {
        if (gameAcgReplyTime == null) {
            return;
        }
        try {
            // A non-numeric time string throws here, and the catch below drops the whole reply
            // without sending or setting a diff.
            long clientTime = Long.parseLong(gameAcgReplyTime.getClientTime());
            long serverTime = Long.parseLong(gameAcgReplyTime.getServerTime());

            long replyReceivedTime = System.currentTimeMillis();
            // 按往返时间的一半估算客户端与服务端的时间差
            long delta = (clientTime + (replyReceivedTime - clientTime) / 2) - serverTime;

            PeerConnectionClient peerConnectionClient = this.peerConnectionClient;
            if (peerConnectionClient != null) {
                // With clientTime 1000, receipt at 1200 and serverTime 900, the midpoint is 1100
                // and delta is 200, meaning the client clock reads 200 ms ahead; the int cast
                // truncates the long, so offsets beyond int range would wrap.
                int utcDiff = (int) delta;
                byte[] updateDiff = createAcgUpdateUtcDiffMsg(utcDiff, clientTime, serverTime, replyReceivedTime);
                peerConnectionClient.sendData(updateDiff);
                // The diff is sent to the server before it is stored on the local client, and both
                // steps are skipped once clear() has nulled the client.
                peerConnectionClient.setUTCTimeDiff(utcDiff);
            }

            DLog.e(TAG, "clientTime2 : " + replyReceivedTime + " serverTime : " + serverTime + " clientTime1 : " + clientTime + " delta : " + delta);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void onReceiveReplyData(AcgOpTimeDelay acgOpTimeDelay, byte[] replyTimeMsg) {
        if (acgOpTimeDelay == null) {
            DLog.e(TAG, "acgOpTimeDelay is NULL from #onReceiveReply");
            return;
        }
        // Parsing and handling run on the thread pool rather than the caller's thread; protobuf
        // parse failures are printed and the reply is ignored.
        ThreadPool.submit(() -> {
            try {
                acgOpTimeDelay.onReceiveReplyData(AcgReplyTime.AcgReplyTimeMsg.parseFrom(replyTimeMsg));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case S_SYNC_CLIENT_SERVER_TIME:
                PeerConnectionClient peerConnectionClient = this.peerConnectionClient;
                if (peerConnectionClient != null) {
                    peerConnectionClient.sendData(createAcgSyncTimeMsg(System.currentTimeMillis()));
                }
                break;
        }
        // Returning false lets the Handler fall through to its own handleMessage, which a plain
        // Handler leaves empty.
        return false;
    }

    private void clear() {
        // Cancels any queued delayed sync; after the client is nulled, sync requests and replies
        // become no-ops, and the sync builder is recreated lazily if needed.
        mHandler.removeCallbacksAndMessages(null);
        if (measureOperator != null) {
            measureOperator.clear();
        }
        peerConnectionClient = null;
        mSyncTimeBuilder = null;
    }

    /**
     * Resets only the measured delays; time sync and the client reference stay.
     */
    public void clearMeasure() {
        if (measureOperator != null) {
            measureOperator.clear();
        }
    }

    public static void clear(AcgOpTimeDelay acgOpTimeDelay) {
        if (acgOpTimeDelay == null) {
            DLog.e(TAG, "acgOpTimeDelay is NULL from #clearDisposer");
            return;
        }
        acgOpTimeDelay.clear();
    }

    /**
     * 获取客户端provide的opt相关msg信息
     *
     * @param sysInputTimeStamp 底层采样,每一次触摸屏 采样时的时间戳, ms
     * @param opInputTimeStamp  底层输入到服务器的时间戳, ms
     */
    public String getOperationMsg(long sysInputTimeStamp, long opInputTimeStamp) {
        // Only the latest sample timestamp is kept, overwriting the previous one, while
        // opInputTimeStamp is added to the measurer's collected values.
        this.sysInputTimeStamp = sysInputTimeStamp;
        if (measureOperator != null) {
            measureOperator.put(opInputTimeStamp);
        }
        JSONObject operationJSON = new JSONObject();
        try {
            toJson(operationJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = operationJSON.toString();
        if (DLog.isDebug()) {
            DLog.e(TAG, "getOperationMsg" + result);
        }
        return result;
    }

    public static String getOperationMsg(AcgOpTimeDelay acgOpTimeDelay, long sysInputTimeStamp, long opInputTimeStamp) {
        if (acgOpTimeDelay == null) {
            DLog.e(TAG, "acgOpTimeDelay is NULL from #getOperation");
            // An empty JSON object keeps the return value parsable even without an instance.
            return "{}";
        }
        return acgOpTimeDelay.getOperationMsg(sysInputTimeStamp, opInputTimeStamp);
    }

    /**
     * 将数据信息写入到json中
     */
    public void toJson(JSONObject object) throws JSONException {
        // Written first, so it is present even if the measurer's own serialization fails.
        object.put("sysInputTimeStamp", sysInputTimeStamp);
        if (measureOperator != null) {
            measureOperator.toJson(object);
        }
    }

    /**
     * 将数据信息写入到map中
     */
    private void toMap(Map<String, String> map) {
        // A null map is logged and left untouched rather than throwing.
        if (map == null) {
            DLog.e(TAG, "map is NULL from #toMap");
            return;
        }
        // Values are stored as strings, with "-1" when no input has been recorded.
        map.put("sysInputTimeStamp", String.valueOf(sysInputTimeStamp));
        if (measureOperator != null) {
            measureOperator.toMap(map);
        }
    }

    public static void toMap(AcgOpTimeDelay acgOpTimeDelay, Map<String, String> map) {
        if (acgOpTimeDelay == null) {
            DLog.e(TAG, "acgOpTimeDelay is NULL from #toMap");
            return;
        }
        acgOpTimeDelay.toMap(map);
    }
}
