/*
 * Carries input-method messages between the remote server and the local app. Incoming bytes reach
 * onCmd and are parsed as RBusImeMsgToClient; a mode-changed message becomes a TYPE_METHOD_CHANGE
 * notification. notifyUser reports that notification as an event and then hands it to the send
 * listener on the main thread. In the other direction, remoteBusSetInput turns a CGInputConfig
 * into an RBusImeMsgToServer and sends its bytes through the same listener, tagged with
 * STUB_INPUTMETHOD. The lifecycle, permission and consent callbacks do nothing here.
 */
package com.alibaba.zennorio.remotebus.stub.input;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.remotebus.RBusEnumOps;
import com.alibaba.zennorio.remotebus.RBusEventListener;
import com.alibaba.zennorio.remotebus.RBusNotifyType;
import com.alibaba.zennorio.remotebus.RBusStubSendListener;
import com.alibaba.zennorio.service.event.CGGameEventUtil;
import com.alibaba.zennorio.service.model.CGInputConfig;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.HashMap;
import java.util.Map;

public class RemoteBusInputMethod implements RBusEventListener {

    private RBusStubSendListener    sendInstance;
    private String                  TAG = "RemoteBusInputMethod";
    private Context                 context;
    /**
     * Bound to the main looper, so listener notifications run on the UI thread whichever thread
     * calls notifyUser.
     */
    private Handler                 uiHandler = new Handler(Looper.getMainLooper());
    private String                  mBizId;

    public RemoteBusInputMethod(Context context, RBusStubSendListener sendInstance, String bizId) {
        this.context      = context;
        this.sendInstance = sendInstance;
        this.mBizId       = bizId;
    }

    @Override
    public void onCmd(byte[] data) {
        // Null input is logged and dropped. A parse failure also returns early, so the listener
        // hears nothing in either case.
        if (data != null) {
            RemoteBusInputMethodMsg.RBusImeMsgToClient msgRBusInputMethod = null;
            try {
                msgRBusInputMethod = RemoteBusInputMethodMsg.RBusImeMsgToClient.parseFrom(data);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                LogUtil.e(TAG, "parseRBusImeMsgToClient err:" + e.toString());
                return;
            }
            if (msgRBusInputMethod != null) {
                // Only MSG_IME_MODE_CHANGED produces a notification, always with the fixed detail
                // "0". Other message types are parsed and then ignored.
                if (msgRBusInputMethod.getDefaultInstanceForType() != null
                        && RemoteBusInputMethodMsg.RBusImeMsgToClient.MsgType.MSG_IME_MODE_CHANGED
                        == msgRBusInputMethod.getWhat()) {
                    notifyUser(RBusNotifyType.TYPE_METHOD_CHANGE, "0");
                }
            }
        } else {
            LogUtil.e(TAG, "parseRBusImeMsgToClient data is null");
        }
    }

    @Override
    public void onPause() {}

    @Override
    public void onResume() {}

    @Override
    public void onDestroy() {}

    @Override
    public void startGameScreen() {

    }

    @Override
    public void onPermissionGranted(int requestCode) {

    }

    @Override
    public void onPermissionRefused(int requestCode) {

    }

    @Override
    public void onOpenSetting(int requestCode, String detail) {

    }

    @Override
    public void onUserAgree(RBusNotifyType type, boolean agree) {

    }

    /**
     * The event report runs on the calling thread before the post. The report therefore always
     * happens before the listener sees the notification. sendInstance is read when the runnable
     * runs, not when it is posted.
     */
    public void notifyUser(final RBusNotifyType type, final String detail) {
        LogUtil.e(TAG, "notifyUser:" + type + " ,detail:" + detail);
        Map<String, Object> kvs = new HashMap<String, Object>();
        kvs.put("method", type.name());
        kvs.put("detail", detail);
        CGGameEventUtil.reportISVEvent("running",
                "RemoteBusInputMethod", null, null, null, kvs, mBizId);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG, "notifyUser sendInstance :" + sendInstance);
                if (sendInstance != null) {
                    LogUtil.e(TAG, "notifyUser sendInstance.onNotify");
                    sendInstance.onNotify(type, detail);
                }
            }
        });
    }

    @Override
    public RBusEnumOps.RBusStubType getType() {
        return RBusEnumOps.RBusStubType.STUB_INPUTMETHOD;
    }

    /**
     * 请求设置输入法模式
     *
     * @param config: 输入法配置
     */
    public void remoteBusSetInput(CGInputConfig config) {
        LogUtil.e(TAG, "remoteBusSetInput  inputType :" + config);
        RemoteBusInputMethodMsg.RBusImeMsgToServer.Builder builder = RemoteBusInputMethodMsg.RBusImeMsgToServer.newBuilder();
        // If config.what matches none of the three types, setWhat is never called and the message
        // carries the builder's default type.
        if (config.what == CGInputConfig.ImeModeType.MSG_IME_MODE_SWITCH) {
            builder.setWhat(RemoteBusInputMethodMsg.MsgType.MSG_IME_MODE_SWITCH);
        } else if (config.what == CGInputConfig.ImeModeType.MSG_IME_CLIENT_INFO) {
            builder.setWhat(RemoteBusInputMethodMsg.MsgType.MSG_IME_CLIENT_INFO);
        } else if (config.what == CGInputConfig.ImeModeType.MSG_IME_CLIENT_HIDE){
            builder.setWhat(RemoteBusInputMethodMsg.MsgType.MSG_IME_CLIENT_HIDE);
        }

        // The data field is filled only for a non-empty input type. Otherwise it keeps its
        // protobuf default.
        if (!TextUtils.isEmpty(config.mInputType)) {
            builder.setData(CGInputConfig.transformInputType(config.mInputType));
        }

        // Keyboard height and screen size are copied on every call, whatever the message type.
        builder.setKeyboardHeight(config.mKeyboardHeight).setScreenWidth(config.mScreenWidth).setScreenHeight(config.mScreenHeight);

        // The event below is reported even when sendCmd drops the message because sendInstance is
        // null.
        sendCmd(builder.build().toByteArray());

        Map<String, Object> kvs = new HashMap<String, Object>();
        kvs.put("method", "remoteBusSetInput");
        kvs.put("inputType", config.mInputType);
        CGGameEventUtil.reportISVEvent("running",
                "RemoteBusInputMethod", null, null, null, kvs, mBizId);
    }

    /**
     * The message is tagged with getType(), so the receiver can route it to this input-method
     * stub.
     */
    private void sendCmd(byte[] data) {
        if (sendInstance == null) {
            return;
        }
        sendInstance.onSendCmdToServer(data, getType());
    }

}
