/*
 * Bridges remote log capture between this client and the server side of the bus. enableRemoteLog
 * reports the choice, encodes a start or stop request with optional package names as an
 * RBusLogcatUp message, and sends it through the listener tagged STUB_LOGCAT. In the other
 * direction, onCmd decodes RBusLogcatDown messages and hands their log data to the
 * CGISVCallBackProtocol service. The lifecycle, permission and prompt callbacks do nothing.
 */
package com.alibaba.zennorio.remotebus.stub;

import android.content.Context;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.remotebus.RBusEnumOps;
import com.alibaba.zennorio.remotebus.RBusEventListener;
import com.alibaba.zennorio.remotebus.RBusNotifyType;
import com.alibaba.zennorio.remotebus.RBusStubSendListener;
import com.google.protobuf.InvalidProtocolBufferException;

public class RemoteBusLogcat implements RBusEventListener {

    private final String TAG = "RemoteBusLogcat";
    /**
     * May be null; sendCmd then drops outgoing requests without error.
     */
    private RBusStubSendListener mRBusStubSendListener;

    public RemoteBusLogcat(Context context, RBusStubSendListener listener) {
        com.alibaba.zennorio.base.utils.LogUtil.e(TAG, " new RemoteBusLogcat");
        this.mRBusStubSendListener = listener;
    }

    @Override
    public RBusEnumOps.RBusStubType getType() {
        return RBusEnumOps.RBusStubType.STUB_LOGCAT;
    }

    @Override
    public void onPause() {// do nothing
    }

    @Override
    public void onResume() {// do nothing
    }

    @Override
    public void onDestroy() {// do nothing
    }

    @Override
    public void onUserAgree(RBusNotifyType id, boolean agree) {
        // do nothing
    }

    @Override
    public void onPermissionGranted(int requestCode) {// do nothing
    }

    @Override
    public void onPermissionRefused(int requestCode) {// do nothing
    }

    @Override
    public void onOpenSetting(int code, String detail) {// do nothing
    }

    @Override
    public void onCmd(byte[] data) {
        try {
            // A malformed message is caught below and only logged; it has no other effect.
            RBusLogcatMsg.RBusLogcatDown cmd = RBusLogcatMsg.RBusLogcatDown.parseFrom(data);
            if (cmd != null) {
                // Only STATE_START passes its data on; every other state is ignored.
                switch (cmd.getState()) {
                    case STATE_START: {
                        com.alibaba.zennorio.base.utils.LogUtil.e(TAG, "parseRemoteLog data :" + cmd.getData());
                        // Looked up again for each message. When no implementation is registered,
                        // the data is dropped.
                        com.alibaba.zennorio.service.protocol.CGISVCallBackProtocol protocol =
                                (com.alibaba.zennorio.service.protocol.CGISVCallBackProtocol) com.alibaba.zennorio.service.ZennoRioService
                                        .getService(com.alibaba.zennorio.service.protocol.CGISVCallBackProtocol.class);
                        if (protocol != null) {
                            protocol.sendRemoteLog(cmd.getData());
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            com.alibaba.zennorio.base.utils.LogUtil.e(TAG, "parseRemoteLog err:" + e.toString());
        }
    }

    private void sendCmd(byte[] data) {
        if (mRBusStubSendListener != null) {
            mRBusStubSendListener.onSendCmdToServer(data, RBusEnumOps.RBusStubType.STUB_LOGCAT);
        }
    }

    public void enableRemoteLog(boolean enable, String[] packageNames) {
        com.alibaba.zennorio.base.utils.LogUtil.e(TAG, "enableRemoteLog : " + enable);
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("method", "enableRemoteLog");
        params.put("enableLogcat", enable);
        com.alibaba.zennorio.service.event.CGGameEventUtil.reportISVEvent("running", "RemoteBusLogcat", null, null, null, params);

        RBusLogcatMsg.RBusLogcatUp.Builder up = RBusLogcatMsg.RBusLogcatUp.newBuilder();
        // enable selects OPS_START or OPS_STOP. A null or empty packageNames leaves the name list
        // empty, and any given names are added in order.
        up.setOps(enable ? RBusLogcatMsg.RBusLogcatUp.EnumOps.OPS_START : RBusLogcatMsg.RBusLogcatUp.EnumOps.OPS_STOP);
        if (packageNames != null && packageNames.length > 0) {
            for (String app : packageNames) {
                LogUtil.d(TAG, "enableRemoteLog packageName index : " + app);
                up.addNames(app);
            }
        }

        // Serialises the request and sends it; nothing is sent if no listener was supplied.
        sendCmd(up.build().toByteArray());
    }
}
