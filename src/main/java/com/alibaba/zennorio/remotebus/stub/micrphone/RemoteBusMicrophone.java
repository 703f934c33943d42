/*
 * Runs the client side of remote microphone capture that the server requests. onCmd parses
 * RBusAudioReq. A start stores the audio parameters and then either asks the app for user consent
 * through TYPE_USE_AUDIO or, once consent is known, requests the record permission with code 0.
 * Consent comes back through onUserAgree and permission results through onPermissionGranted and
 * onPermissionRefused. Each of these paths ends in sendResponseCode, which replies with
 * RBusAudioResp and, for code 0, starts recording with the stored parameters. enableRemoteBusMic
 * then lets onPause and onResume stop and restart recording. Steps are reported as events, and
 * notifications are posted to the main thread.
 */
package com.alibaba.zennorio.remotebus.stub.micrphone;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.zennorio.base.analytics.model.CGMonitorType;
import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.remotebus.RBusEnumOps;
import com.alibaba.zennorio.remotebus.RBusEventListener;
import com.alibaba.zennorio.remotebus.RBusNotifyType;
import com.alibaba.zennorio.remotebus.RBusPermissionUtils;
import com.alibaba.zennorio.remotebus.RBusStubSendListener;
import com.alibaba.zennorio.service.event.CGGameEventUtil;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.HashMap;
import java.util.Map;

public class RemoteBusMicrophone implements RBusEventListener {

    private final String                       TAG          = "RemoteBusMic";
    private Handler                            mUIHandler;
    private RBusStubSendListener               mRBusStubSendListener;
    /**
     * The four audio parameters below come from the latest OPS_START. They are reused whenever
     * recording is started, paused or resumed.
     */
    private int                                sampleRate;
    private int                                channel;
    private int                                format;
    private int                                buffersize;
    /**
     * Stays -1 until a permission request is made. onOpenSetting ignores request codes that do not
     * match it.
     */
    private int                                permCode     = -1;
    /**
     * Only onUserAgree sets this, and nothing resets it. After one agreement, every later start
     * skips the consent prompt.
     */
    private boolean                            userAgreed   = false;
    /**
     * True only after a code 0 response. A stop or a failed response clears it, and onResume
     * restarts recording only while it is set.
     */
    private boolean                            enableRemoteBusMic;
    private Context                            mContext;
    private String                             mBizId;

    public RemoteBusMicrophone(Context context, RBusStubSendListener listener, String bizId) {
        LogUtil.e(TAG, " new RemoteBusMic");
        mContext              = context;
        mUIHandler            = new Handler(Looper.getMainLooper());
        mRBusStubSendListener = listener;
        enableRemoteBusMic    = false;
        mBizId                = bizId;
    }

    @Override
    public void onCmd(byte[] data) {
        RemoteBusMicrophoneMsg.RBusAudioReq             cmd = null;
        // No null check is made on data here. A parse failure returns without any reply to the
        // server.
        try {
            cmd = RemoteBusMicrophoneMsg.RBusAudioReq.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "parseRemoteLog err:" + e.toString());
            return;
        }
        if (cmd != null) {
            LogUtil.e(TAG, "parseMick cmd.getOps():" + cmd.getOps());
            // Only OPS_START and OPS_STOP are handled. Any other op is logged and ignored.
            switch (cmd.getOps()) {
                case OPS_START:
                    // Each start overwrites the previous parameters, even if a recording is
                    // already running.
                    channel    = cmd.getChannel();
                    sampleRate = cmd.getSampleRate();
                    format     = cmd.getFormat();
                    buffersize = cmd.getBuffersize();
                    // 用户尚未同意时先通知 app
                    if (!userAgreed) {
                        notifyUser(RBusNotifyType.TYPE_USE_AUDIO, "");
                    } else {
                        permCode = 0;
                        // Context is cast to Activity on this path, so it must be an Activity here
                        // or the cast throws ClassCastException.
                        RBusPermissionUtils.requestPermission((Activity) mContext, permCode, this);
                    }
                    break;
                case OPS_STOP:
                    // 停止录音
                    mRBusStubSendListener.setAudioRecording(false);
                    // Clearing the flag stops onResume from restarting recording. The app then
                    // receives status 101.
                    enableRemoteBusMic = false;
                    JSONObject info = new JSONObject();
                    info.put("status", 101);
                    info.put("message", "录音结束");
                    notifyUser(RBusNotifyType.TYPE_OPEN_MIC_INFO, info.toJSONString());
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        // The flag is left set, so the next onResume restarts recording with the same parameters.
        if (enableRemoteBusMic && mRBusStubSendListener != null) {
            mRBusStubSendListener.setAudioRecording(false, sampleRate, buffersize, format, channel);
        }
    }

    @Override
    public void onResume() {
        if (enableRemoteBusMic && mRBusStubSendListener != null) {
            mRBusStubSendListener.setAudioRecording(true, sampleRate, buffersize, format, channel);
        }
    }

    @Override
    public void onDestroy() {}

    @Override
    public void startGameScreen() {

    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Only request code 0 is handled, which is the code that onCmd and onUserAgree use for
        // their permission requests.
        switch (requestCode) {
            case 0: {
                Map<String, Object> kvs = new HashMap<String, Object>();
                kvs.put("method", "onPermissionGranted");
                kvs.put("requestCode", "CODE_RECORD_AUDIO");
                kvs.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
                CGGameEventUtil.reportISVEvent("running",
                        "RemoteBusMic", null, null, null, kvs, mBizId);
                LogUtil.e(TAG, "onPermissionGranted channel:" + channel + " sampleRate : " + sampleRate + " format : " + format + " buffersize : " + buffersize);
                // Granting leads to response code 0, which starts recording.
                sendResponseCode(0);
            }
            break;
        }
    }

    @Override
    public void onPermissionRefused(int requestCode) {
        switch (requestCode) {
            case 0: {
                Map<String, Object> kvs = new HashMap<String, Object>();
                kvs.put("method", "onPermissionRefused");
                kvs.put("requestCode", "CODE_RECORD_AUDIO");
                kvs.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
                CGGameEventUtil.reportISVEvent("running",
                        "RemoteBusMic", null, null, null, kvs, mBizId);
                LogUtil.e(TAG, "onPermissionRefused:" + requestCode);
                // Refusal replies -1 to the server and sends status 0 to the app.
                sendResponseCode(-1);
            }
            break;
        }
    }

    @Override
    public void onOpenSetting(int requestCode, String detail) {
        // Acts only when requestCode matches the last request code. Before any request, permCode
        // is -1, so code 0 is ignored.
        if (permCode == requestCode) {
            LogUtil.i(TAG, "onOpenSetting :" + requestCode + " detail:" + detail);
            Map<String, Object> kvs = new HashMap<String, Object>();
            kvs.put("method", "onOpenSetting");
            kvs.put("code", requestCode);
            kvs.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
            CGGameEventUtil.reportISVEvent("running",
                    "RemoteBusMic", null, null, null, kvs, mBizId);
            notifyUser(RBusNotifyType.TYPE_OPEN_SETTING, detail);
        }
    }

    /**
     * The report is made synchronously on the calling thread, and the listener call is posted. The
     * listener is null-checked when the runnable runs.
     */
    private void notifyUser(final RBusNotifyType type, final String detail) {
        LogUtil.i(TAG, "notifyUser:" + type + " detail:" + detail);
        LogUtil.e(TAG, "notifyUser:" + type + " detail:" + detail);
        Map<String, Object> kvs = new HashMap<String, Object>();
        kvs.put("method", "notifyUser");
        kvs.put("type", type);
        kvs.put("detail", detail);
        kvs.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
        CGGameEventUtil.reportISVEvent("running",
                "RemoteBusMic", null, null, null, kvs, mBizId);
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRBusStubSendListener != null) {
                    mRBusStubSendListener.onNotify(type, detail);
                }
            }
        });
    }

    @Override
    public void onUserAgree(RBusNotifyType type, boolean agree) {
        LogUtil.i(TAG, "onUserAgree : id = " + type + " agree:" + agree);
        // Only TYPE_USE_AUDIO is handled. Other types are logged and ignored.
        switch (type) {
            case TYPE_USE_AUDIO: {
                Map<String, Object> kvs = new HashMap<String, Object>();
                kvs.put("method", "onUserAgree");
                kvs.put("type", "TYPE_USE_AUDIO");
                kvs.put("agree", agree);
                kvs.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
                CGGameEventUtil.reportISVEvent("running",
                        "RemoteBusMic", null, null, null, kvs, mBizId);
                // Agreeing records consent and requests the permission. Declining replies -1 at
                // once, with no permission request.
                if (agree) {
                    userAgreed   = true;
                    permCode     = 0;
                    RBusPermissionUtils.requestPermission((Activity) mContext, permCode, this);
                } else {
                    sendResponseCode(-1);
                }
            }
            break;
        }
    }

    @Override
    public RBusEnumOps.RBusStubType getType() {
        return RBusEnumOps.RBusStubType.STUB_MIC;
    }

    /**
     * Code 0 sends the reply, sets the flag, starts recording and notifies status 100. Any other
     * code, for example -1, clears the flag and notifies status 0.
     */
    private void sendResponseCode(int code) {
        RemoteBusMicrophoneMsg.RBusAudioResp.Builder builder = RemoteBusMicrophoneMsg.RBusAudioResp.newBuilder();
        builder.setCode(code);
        // The response is serialized to a ByteString, then copied to the byte array that the
        // transport takes.
        sendCmd(builder.build().toByteString().toByteArray());
        if (code == 0) {
            enableRemoteBusMic = true;
            // 回复服务端之后开启录音
            mRBusStubSendListener.setAudioRecording(true, sampleRate, buffersize, format, channel);

            // The app receives the status as a JSON string in the notification detail.
            JSONObject data = new JSONObject();
            data.put("status", 100);
            data.put("message", "开始录音");
            notifyUser(RBusNotifyType.TYPE_OPEN_MIC_INFO, data.toJSONString());
        } else {
            enableRemoteBusMic = false;
            JSONObject data = new JSONObject();
            data.put("status", 0);
            data.put("message", "录音失败");
            notifyUser(RBusNotifyType.TYPE_OPEN_MIC_INFO, data.toJSONString());
        }
    }

    /**
     * Messages are dropped silently when there is no listener. They are tagged STUB_MIC directly
     * rather than through getType().
     */
    private void sendCmd(byte[] data) {
        if (mRBusStubSendListener != null) {
            mRBusStubSendListener.onSendCmdToServer(data, RBusEnumOps.RBusStubType.STUB_MIC);
        }
    }
}
