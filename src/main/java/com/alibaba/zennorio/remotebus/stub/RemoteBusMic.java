/*
 * Runs remote microphone capture for the bus. A server OPS_START request stores the audio
 * parameters, then a user prompt and the record-audio permission (request code 0) must both
 * succeed. sendResponseCode answers the server with 0 or -1 as an RBusAudioResp and, on 0,
 * switches recording on through the send listener; OPS_STOP switches it off. enableRemoteBusMic
 * records whether capture was granted, and onPause and onResume use it with the stored parameters
 * to stop and restart recording. Prompts reach the listener through a handler bound to the
 * constructing thread.
 */
package com.alibaba.zennorio.remotebus.stub;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.alibaba.zennorio.remotebus.RBusEnumOps;
import com.alibaba.zennorio.remotebus.RBusEventListener;
import com.alibaba.zennorio.remotebus.RBusNotifyType;
import com.alibaba.zennorio.remotebus.RBusPermissionUtils;
import com.alibaba.zennorio.remotebus.RBusStubSendListener;
import com.google.protobuf.InvalidProtocolBufferException;

public class RemoteBusMic implements RBusEventListener {

    private final String TAG = "RemoteBusMic";
    private Context mContext;
    private Handler mUIHandler;
    private RBusStubSendListener mRBusStubSendListener;

    /**
     * channel through buffersize are copied from the latest OPS_START request and passed unchanged
     * to setAudioRecording on grant and on resume. They stay 0 until a start request arrives.
     */
    private int channel;
    private int sampleRate;
    private int format;
    private int buffersize;
    /**
     * Set to 0 once a record-audio request is made and never reset here; onOpenSetting reacts only
     * when it matches.
     */
    private int permCode = -1;
    /**
     * Set to true by the first accepted prompt and never cleared, so later OPS_START requests go
     * straight to the permission request.
     */
    private boolean userAgreed = false;
    /**
     * True from a granted response until OPS_STOP or a refusal; it gates onPause and onResume.
     */
    private boolean enableRemoteBusMic;

    public RemoteBusMic(Context context, RBusStubSendListener listener) {
        com.alibaba.zennorio.base.utils.LogUtil.e(TAG, " new RemoteBusMic");
        this.mContext = context;
        this.mUIHandler = new Handler();
        this.mRBusStubSendListener = listener;

        enableRemoteBusMic = false;
    }

    @Override
    public void onCmd(byte[] data) {
        RBusMicMsg.RBusAudioReq audioReq = null;
        try {
            audioReq = RBusMicMsg.RBusAudioReq.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            com.alibaba.zennorio.base.utils.LogUtil.e(TAG, "parseRemoteLog err:" + e.toString());
            // A malformed request is logged and ignored, and no response goes back to the server.
            return;
        }

        if (audioReq != null) {
            com.alibaba.zennorio.base.utils.LogUtil.e(TAG, "parseMick cmd.getOps():" + audioReq.getOps());
            switch (audioReq.getOps()) {
                case OPS_START:
                    // The parameters are stored before asking, so the grant path in
                    // sendResponseCode can start recording with them later.
                    channel = audioReq.getChannel();
                    sampleRate = audioReq.getSampleRate();
                    format = audioReq.getFormat();
                    buffersize = audioReq.getBuffersize();
                    if (!userAgreed) {
                        notifyUser(RBusNotifyType.TYPE_USE_AUDIO, "");
                    } else {
                        // 0: record audio request code
                        permCode = 0;
                        RBusPermissionUtils.requestPermission(((Activity) mContext),
                                0, this);
                    }
                    break;
                case OPS_STOP:
                    // Clearing the flag first stops a later onResume from restarting capture. The
                    // single-argument setAudioRecording overload is used here.
                    enableRemoteBusMic = false;
                    mRBusStubSendListener.setAudioRecording(false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public RBusEnumOps.RBusStubType getType() {
        return RBusEnumOps.RBusStubType.STUB_MIC;
    }

    @Override
    public void onPause() {
        // Stops capture only if it was granted. The flag stays set, so onResume restarts capture
        // with the same parameters.
        if (enableRemoteBusMic) {
            if (mRBusStubSendListener != null) {
                mRBusStubSendListener.setAudioRecording(false, sampleRate, buffersize, format, channel);
            }
        }
    }

    @Override
    public void onResume() {
        if (enableRemoteBusMic) {
            if (mRBusStubSendListener != null) {
                mRBusStubSendListener.setAudioRecording(true, sampleRate, buffersize, format, channel);
            }
        }
    }

    @Override
    public void onDestroy() {// do nothing
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // A grant of the record-audio request answers 0 to the server and starts recording.
        if (requestCode == 0) {
            java.util.Map<String, Object> params = new java.util.HashMap<>();
            params.put("method", "onPermissionGranted");
            params.put("requestCode", "CODE_RECORD_AUDIO");
            com.alibaba.zennorio.service.event.CGGameEventUtil.reportISVEvent("running", "remoteBusMic", null, null, null, params);
            com.alibaba.zennorio.base.utils.LogUtil.e(TAG, "onPermissionGranted"
                    + " channel:" + channel
                    + " sampleRate : " + sampleRate
                    + " format : " + format
                    + " buffersize : " + buffersize);
            sendResponseCode(0);
        }
    }

    @Override
    public void onPermissionRefused(int requestCode) {
        if (requestCode == 0) {
            java.util.Map<String, Object> params = new java.util.HashMap<>();
            params.put("method", "onPermissionRefused");
            params.put("requestCode", "CODE_RECORD_AUDIO");
            com.alibaba.zennorio.service.event.CGGameEventUtil.reportISVEvent("running", "remoteBusMic", null, null, null, params);
            com.alibaba.zennorio.base.utils.LogUtil.e(TAG, "onPermissionRefused:" + requestCode);
            // A refusal answers -1 and leaves the mic disabled.
            sendResponseCode(-1);
        }
    }

    @Override
    public void onOpenSetting(int requestCode, String detail) {
        // Ignores the call unless permCode equals requestCode, which here means 0 after a request
        // has been made.
        if (permCode == requestCode) {
            com.alibaba.zennorio.base.utils.LogUtil.i(TAG, "onOpenSetting :" + requestCode + " detail:" + detail);
            java.util.Map<String, Object> params = new java.util.HashMap<>();
            params.put("method", "onOpenSetting");
            params.put("code", requestCode);
            com.alibaba.zennorio.service.event.CGGameEventUtil.reportISVEvent("running", "remoteBusMic", null, null, null, params);
            notifyUser(RBusNotifyType.TYPE_OPEN_SETTING, detail);
        }
    }

    private void notifyUser(final RBusNotifyType type, final String detail) {
        com.alibaba.zennorio.base.utils.LogUtil.i(TAG, "notifyUser:" + type + " detail:" + detail);
        // Posting means onNotify runs on the handler's thread; the notification is dropped when
        // there is no listener.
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
    public void onUserAgree(RBusNotifyType id, boolean agree) {
        com.alibaba.zennorio.base.utils.LogUtil.i(TAG, "onUserAgree : id = " + id + " agree:" + agree);
        switch (id) {
            case TYPE_USE_AUDIO:
                java.util.Map<String, Object> params = new java.util.HashMap<>();
                params.put("method", "onUserAgree");
                params.put("type", "TYPE_USE_AUDIO");
                params.put("agree", agree);
                com.alibaba.zennorio.service.event.CGGameEventUtil.reportISVEvent("running", "remoteBusMic", null, null, null, params);
                // Acceptance requests the permission. Refusal answers -1 to the server right away,
                // without any permission request.
                if (agree) {
                    userAgreed = true;
                    permCode = 0;
                    RBusPermissionUtils.requestPermission(((Activity) mContext),
                            0, this);
                } else {
                    sendResponseCode(-1);
                }
                break;
            default:
                break;
        }
    }

    // code 0 means granted, anything else disables the remote mic
    private void sendResponseCode(int code) {
        RBusMicMsg.RBusAudioResp.Builder resp = RBusMicMsg.RBusAudioResp.newBuilder();
        resp.setCode(code);
        // The response is sent before recording starts. For example, code 0 sends RBusAudioResp
        // with code 0, then calls setAudioRecording(true, ...) with the stored parameters.
        sendCmd(resp.build().toByteString().toByteArray());

        if (code == 0) {
            enableRemoteBusMic = true;
            mRBusStubSendListener.setAudioRecording(true, sampleRate, buffersize, format, channel);
        } else {
            enableRemoteBusMic = false;
        }
    }

    private void sendCmd(byte[] data) {
        if (mRBusStubSendListener != null) {
            // Tags the outgoing bytes with STUB_MIC; nothing is sent without a listener.
            mRBusStubSendListener.onSendCmdToServer(data, RBusEnumOps.RBusStubType.STUB_MIC);
        }
    }
}
